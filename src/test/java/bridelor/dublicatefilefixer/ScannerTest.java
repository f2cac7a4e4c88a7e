/*
 * These Robolectric tests write files into external storage, start a scan from the Home row of a
 * tag, and wait on the main looper's clock until the scanner asks for the list screen. Each test
 * then reads the scanner's shared result list through TestSupport.results(). In that list a group
 * label comes first and is followed by its files, each flagged F, M or L by its place in the
 * group. The last test instead stops three scanners in three ways and checks that none of them
 * opens the list.
 */
package bridelor.dublicatefilefixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    /**
     * Collects the file names of results from index from (inclusive) to to (exclusive) and skips
     * group labels. A set is used so that the order of files within a group does not matter.
     */
    private static HashSet<String> names(List<String> results, int from, int to) {
        HashSet<String> names = new HashSet<>();
        for (String result : results.subList(from, to)) {
            if (!result.startsWith("Group: ")) {
                // Drops the flags before the first space, so "FM b.txt" gives "b.txt" and an
                // unflagged " a.txt" gives "a.txt"; names carry no folder, so Docs/b.txt shows as
                // b.txt.
                names.add(result.substring(result.indexOf(' ') + 1));
            }
        }
        return names;
    }

    @Test
    public void scanGroupsIdenticalFilesAndOpensTheList() throws Exception {
        // a.txt, Docs/b.txt and Docs/c.txt share content across folders, so they form one group;
        // d.txt has the same length but a different seed and must stay out.
        byte[] text = TestSupport.bytes(100, 1);
        TestSupport.file("a.txt", text);
        TestSupport.file("Docs/b.txt", text);
        TestSupport.file("Docs/c.txt", text);
        TestSupport.file("d.txt", TestSupport.bytes(100, 2));
        TestSupport.file("e.pdf", TestSupport.bytes(200, 3));
        TestSupport.file("Docs/f.pdf", TestSupport.bytes(200, 3));
        final DocumentScanner scanner = TestSupport.scanner("document", true).get();
        long start = SystemClock.uptimeMillis();
        TestSupport.waitUntil(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        // The list may only be asked for after at least 4000 ms of the looper's clock has passed
        // since the scanner started.
        assertTrue(SystemClock.uptimeMillis() - start >= 4000);
        assertEquals(DuplicateList.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
        assertTrue(scanner.isFinishing());
        ImageView icon = scanner.findViewById(R.id.imgScanWithAnimation);
        assertEquals(R.drawable.ic_document, shadowOf(icon.getDrawable()).getCreatedFromResId());

        List<String> results = TestSupport.results();
        // Seven entries: two labels, the three text files and the two PDFs; d.txt has no copy and
        // so is not listed.
        assertEquals(7, results.size());
        assertEquals("Group: 1", results.get(0));
        // In a group of three, the first file is flagged F, the middle one M and the last L; the
        // two-file group below has no M.
        assertTrue(results.get(1).startsWith("F ") && results.get(2).startsWith("M ") && results.get(3).startsWith("L "));
        assertEquals(new HashSet<>(Arrays.asList("a.txt", "b.txt", "c.txt")), names(results, 1, 4));
        assertEquals("Group: 2", results.get(4));
        assertTrue(results.get(5).startsWith("F ") && results.get(6).startsWith("L "));
        assertEquals(new HashSet<>(Arrays.asList("e.pdf", "f.pdf")), names(results, 5, 7));
    }

    @Test
    public void allCombinesTheCategories() throws Exception {
        TestSupport.file("a.apk", TestSupport.bytes(10, 1));
        TestSupport.file("b.apk", TestSupport.bytes(10, 1));
        TestSupport.file("c.png", TestSupport.bytes(20, 2));
        TestSupport.file("d.png", TestSupport.bytes(20, 2));
        TestSupport.file("e.zip", TestSupport.bytes(30, 3));
        List<String> results = TestSupport.scan("all", true);
        // Two labels plus four files; e.zip is alone and is left out, while the apk and png pairs
        // are both reported under "all".
        assertEquals(6, results.size());
        assertEquals(new HashSet<>(Arrays.asList("a.apk", "b.apk", "c.png", "d.png")), names(results, 0, 6));
    }

    @Test
    public void sameLengthDuplicatesStayInTheirOwnGroups() throws Exception {
        TestSupport.file("a.zip", TestSupport.bytes(10, 1));
        TestSupport.file("b.zip", TestSupport.bytes(10, 1));
        TestSupport.file("c.zip", TestSupport.bytes(10, 2));
        TestSupport.file("d.zip", TestSupport.bytes(10, 2));
        List<String> results = TestSupport.scan("zip", true);
        assertEquals(6, results.size());
        // Each group of two occupies three entries (its label and two files), and comparing a set
        // of sets ignores which group comes first.
        HashSet<HashSet<String>> groups = new HashSet<>(Arrays.asList(names(results, 0, 3), names(results, 3, 6)));
        assertEquals(new HashSet<>(Arrays.asList(new HashSet<>(Arrays.asList("a.zip", "b.zip")),
                new HashSet<>(Arrays.asList("c.zip", "d.zip")))), groups);
    }

    @Test
    public void allStopsCyclingItsIconWhenDestroyed() throws Exception {
        ActivityController<DocumentScanner> scanner = TestSupport.scanner("all", true);
        scanner.pause().stop().destroy();
        // After destroy, ten seconds of the looper's clock are run; no task may then remain
        // scheduled, so the icon cycling must not keep reposting itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void noDuplicatesStillOpensTheEmptyList() throws Exception {
        // Same length but different content, so the scan finds no groups.
        TestSupport.file("a.zip", TestSupport.bytes(10, 1));
        TestSupport.file("b.zip", TestSupport.bytes(10, 2));
        DuplicateList duplicateList = TestSupport.list("zip");
        assertEquals(View.VISIBLE, duplicateList.findViewById(R.id.relnoanyfiles).getVisibility());
    }

    private static void largeFiles() throws Exception {
        byte[] same = TestSupport.bytes(5000, 1);
        TestSupport.file("a.dat", same);
        TestSupport.file("b.dat", same);
        byte[] endsDiffer = TestSupport.bytes(6000, 2);
        // c.dat is written with these bytes; the array is changed afterwards, so d.dat differs
        // from c.dat only at index 5800, near the end of the file.
        endsDiffer[5800] = (byte) 0xDA;
        endsDiffer[5801] = (byte) 0xE1;
        TestSupport.file("c.dat", endsDiffer);
        endsDiffer[5800] = (byte) 0xDB;
        TestSupport.file("d.dat", endsDiffer);
    }

    @Test
    public void fastModeTrustsTheLengthOfLargeFiles() throws Exception {
        largeFiles();
        // Six entries: two labels, with a/b and c/d grouped by their equal lengths alone.
        assertEquals(new HashSet<>(Arrays.asList("a.dat", "b.dat", "c.dat", "d.dat")), names(TestSupport.scan("other", true), 0, 6));
    }

    @Test
    public void deepModeComparesStartMiddleAndEnd() throws Exception {
        largeFiles();
        List<String> results = TestSupport.scan("other", false);
        // One label plus a and b; c and d are split apart because their end bytes differ.
        assertEquals(3, results.size());
        assertEquals(new HashSet<>(Arrays.asList("a.dat", "b.dat")), names(results, 1, 3));
    }

    @Test
    public void stopEndsTheScanWithoutTheList() throws Exception {
        TestSupport.file("a.apk", TestSupport.bytes(10, 1));
        TestSupport.file("b.apk", TestSupport.bytes(10, 1));
        final DocumentScanner stopped = TestSupport.scanner("apk", true).get();
        stopped.findViewById(R.id.btnStopeScanning).performClick();
        // Each of the three scanners reuses the same intent and is stopped in its own way: the
        // stop button, the toolbar's image buttons, and the back key.
        final DocumentScanner up = Robolectric.buildActivity(DocumentScanner.class, stopped.getIntent()).setup().get();
        Toolbar toolbar = up.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        final DocumentScanner back = Robolectric.buildActivity(DocumentScanner.class, stopped.getIntent()).setup().get();
        back.onBackPressed();
        final DocumentScanner[] scanners = {stopped, up, back};
        TestSupport.waitUntil(() -> Arrays.stream(scanners)
                .allMatch(scanner -> scanner.scanningDocumentAsyncTask.getStatus() == AsyncTask.Status.FINISHED));
        // Runs five more seconds of the clock after every task is finished, so that anything
        // posted at the end has had a chance to start an activity before the checks below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (DocumentScanner scanner : scanners) {
            assertTrue(scanner.isFinishing());
            assertNull(shadowOf(scanner).getNextStartedActivity());
        }
    }
}
