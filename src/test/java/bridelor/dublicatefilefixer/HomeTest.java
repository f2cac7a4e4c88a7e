package bridelor.dublicatefilefixer;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void dashboardCountsFilesByCategory() throws Exception {
        TestSupport.file("a.apk", new byte[]{1});
        TestSupport.file("Music/b.mp3", new byte[]{2});
        TestSupport.file("Music/c.flac", new byte[]{3});
        TestSupport.file("DCIM/d.png", new byte[]{4});
        TestSupport.file("DCIM/e.JPG", new byte[]{5});
        TestSupport.file("f.vcf", new byte[]{6});
        TestSupport.file("Docs/g.pdf", new byte[]{7});
        Home home = TestSupport.home();
        List<String> rows = new ArrayList<>();
        for (View row : TestSupport.rows(home)) {
            rows.add(String.join("|", TestSupport.texts(row)));
        }
        assertEquals("[Scan all files|5 files, Scan apk's|1 files, Scan zip's, Scan audios|2 files, "
                + "Scan videos, Scan images|1 files, Scan documents|1 files, Scan others]", rows.toString());
    }
}
