package bridelor.dublicatefilefixer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: mvn -q test -Dtest=RunApp. It launches the manifest's launcher activity, follows
 * the screens it opens and prints the one in front with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Activity front = TestSupport.launch().get();
        TestSupport.waitUntil(() -> true);
        for (Intent next = shadowOf(front).getNextStartedActivity(); next != null && front.isFinishing();
                next = shadowOf(front).getNextStartedActivity()) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            front = Robolectric.buildActivity(type, next).setup().get();
            TestSupport.waitUntil(() -> true);
        }
        final Activity shown = front;
        TestSupport.waitUntil(() -> !(shown instanceof Home) || TestSupport.rows(shown).size() == 8);
        System.out.println("Screen in front: " + front.getClass().getSimpleName());
        for (String text : TestSupport.texts(front.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
