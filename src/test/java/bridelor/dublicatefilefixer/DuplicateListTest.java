/*
 * Robolectric tests of the duplicate list screen. Each test creates files through TestSupport,
 * opens the list for a scanning tag and checks the rows, check boxes, delete bar totals, delete
 * results, and the intent or toast that a tapped row produces. The helpers read the screen back as
 * short strings, so a whole list state fits in one assertion.
 */
package bridelor.dublicatefilefixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bridelor.dublicatefilefixer.model.DuplicateFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DuplicateListTest {

    /** Three identical 100-byte texts and two identical 200-byte pdfs. */
    private static List<File> documents() throws Exception {
        // The two sizes differ so the totals show which group a file came from. Keeping the first
        // file of each group checks two txt files and one pdf: 2 × 100 + 200 = 400 bytes.
        List<File> files = new ArrayList<>();
        for (String name : new String[]{"a.txt", "b.txt", "c.txt"}) {
            files.add(TestSupport.file(name, TestSupport.bytes(100, 1)));
        }
        for (String name : new String[]{"d.pdf", "e.pdf"}) {
            files.add(TestSupport.file(name, TestSupport.bytes(200, 2)));
        }
        return files;
    }

    /** The delete bar's totals (the rows hold a txtFileSize of their own). */
    private static TextView bar(DuplicateList list) {
        return list.findViewById(R.id.llDeleteNow).findViewById(R.id.txtFileSize);
    }

    /** Each row's check state: L for a label, x checked, o not. */
    private static String checks(DuplicateList list) throws Exception {
        TestSupport.waitUntil(() -> true);
        StringBuilder checks = new StringBuilder();
        for (View row : TestSupport.rows(list)) {
            CheckBox box = row.findViewById(R.id.isChecked);
            // Label rows have no isChecked view, which is how they are told apart from file rows.
            checks.append(box == null ? "L" : box.isChecked() ? "x" : "o");
        }
        return checks.toString();
    }

    private static CheckBox box(DuplicateList list, int row) {
        return TestSupport.rows(list).get(row).findViewById(R.id.isChecked);
    }

    @Test
    public void reviewShowsGroupsWithAllButTheFirstChecked() throws Exception {
        documents();
        DuplicateList list = TestSupport.list("document");
        List<View> rows = TestSupport.rows(list);
        // Row 0 is the first group's label, and the first file row follows at index 1.
        assertEquals("[Group: 1]", TestSupport.texts(rows.get(0)).toString());
        // The check box is a TextView too: then name, path and size.
        List<String> row = TestSupport.texts(rows.get(1));
        assertTrue(row.get(1).endsWith(".txt"));
        assertTrue(row.get(2).endsWith("/" + row.get(1)));
        assertEquals("100 Byte(s)", row.get(3));
        // Two labels, and in each group the first file is unchecked and the rest are checked:
        // three files in all.
        assertEquals("LoxxLox", checks(list));
        assertEquals("(3 File, 400 Byte(s))", bar(list).getText().toString());
        // The bar uses the accent colour while anything is checked and turns grey when nothing is.
        assertEquals(list.getResources().getColor(R.color.colorAccent), ((ColorDrawable) bar(list).getBackground()).getColor());
        shadowOf(list).clickMenuItem(R.id.action_unmark_all);
        assertEquals("(0 File, 0 Byte(s))", bar(list).getText().toString());
        assertEquals(Color.parseColor("#737373"), ((ColorDrawable) bar(list).getBackground()).getColor());
        // Rotation recreates the screen on the same groups.
        Configuration turned = new Configuration(list.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The new screen shows the default 400 bytes rather than the 0 left by unmarking on the
        // first screen.
        DuplicateList rotated = Robolectric.buildActivity(DuplicateList.class).setup().configurationChange(turned).get();
        assertEquals("(3 File, 400 Byte(s))", bar(rotated).getText().toString());
    }

    @Test
    public void menuRulesKeepTheFileTheirNameSays() throws Exception {
        documents();
        DuplicateList list = TestSupport.list("document");
        // This entry restores the default selection, the same state the screen opened with.
        shadowOf(list).clickMenuItem(R.id.action_ark_all_except_first);
        assertEquals("LoxxLox", checks(list));
        shadowOf(list).clickMenuItem(R.id.action_mark_all_except_last);
        // Keeping the last file of each group checks the same count and sizes, so the totals stay
        // at 400.
        assertEquals("LxxoLxo", checks(list));
        assertEquals("(3 File, 400 Byte(s))", bar(list).getText().toString());
        shadowOf(list).clickMenuItem(R.id.action_unmark_all);
        assertEquals("LoooLoo", checks(list));
        shadowOf(list).clickMenuItem(R.id.action_mark_all);
        assertEquals("LxxxLxx", checks(list));
        // Marking every file totals all five: 3 × 100 + 2 × 200 = 700 bytes.
        assertEquals("(5 File, 700 Byte(s))", bar(list).getText().toString());
    }

    @Test
    public void checkboxMovesTheTotalsByItsFile() throws Exception {
        documents();
        DuplicateList list = TestSupport.list("document");
        // Row 5 is the first pdf, unchecked by default. Checking it adds 1 file and 200 bytes (400
        // → 600), and a second click takes them back off.
        box(list, 5).performClick();
        assertEquals("(4 File, 600 Byte(s))", bar(list).getText().toString());
        box(list, 5).performClick();
        assertEquals("(3 File, 400 Byte(s))", bar(list).getText().toString());
    }

    private static AlertDialog deleteDialog(DuplicateList list) {
        // Tapping the delete bar opens the confirmation, which is read back as Robolectric's
        // latest dialog.
        list.findViewById(R.id.llDeleteNow).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The latest AlertDialog's message, or "" when there is none. */
    private static String dialogMessage() {
        // Also covers the case where no dialog exists yet, since null fails instanceof.
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog)) {
            return "";
        }
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    private static String deleted(DuplicateList list) throws Exception {
        // Confirms the deletion, then waits until the message reporting deleted files is showing.
        TestSupport.click(deleteDialog(list).getButton(AlertDialog.BUTTON_POSITIVE));
        TestSupport.waitUntil(() -> dialogMessage().contains("deleted"));
        return dialogMessage();
    }

    @Test
    public void deleteRemovesTheCheckedFiles() throws Exception {
        List<File> files = documents();
        DuplicateList list = TestSupport.list("document");
        // Cancelling the confirmation deletes nothing, so every file still exists.
        TestSupport.click(deleteDialog(list).getButton(AlertDialog.BUTTON_NEGATIVE));
        for (File file : files) {
            assertTrue(file.exists());
        }
        HashSet<String> checked = new HashSet<>();
        // Rows 2, 3 and 6 are the ones checked by default, and text 2 of a row is its path.
        for (int row : new int[]{2, 3, 6}) {
            checked.add(TestSupport.texts(TestSupport.rows(list).get(row)).get(2));
        }
        // The three checked files give 100 + 100 + 200 = 400 bytes recovered.
        assertEquals("3 File(s) was deleted. and You recovered 400 Byte(s) of space.", deleted(list));
        for (File file : files) {
            // Exactly the checked paths are gone, and every other file remains.
            assertEquals(!checked.contains(file.getPath()), file.exists());
        }
        // Each deleted path is reported to the media scanner, and no other path is.
        assertEquals(checked, new HashSet<>(ShadowMediaScannerConnection.getSavedPaths()));
        // Each group is left with one file and keeps only its label, with no file rows.
        assertEquals("LL", checks(list));
        assertEquals("(0 File, 0 Byte(s))", bar(list).getText().toString());
        ShadowDialog.reset();
        list.findViewById(R.id.llDeleteNow).performClick();
        // With nothing checked, tapping the bar opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deleteResetsTheFlagsOfTheLastGroup() throws Exception {
        for (String name : new String[]{"a.txt", "b.txt", "c.txt"}) {
            TestSupport.file(name, TestSupport.bytes(100, 1));
        }
        DuplicateList list = TestSupport.list("document");
        shadowOf(list).clickMenuItem(R.id.action_unmark_all);
        // Checking row 1 alone deletes the first file. The two files left still form a group, and
        // its default flags uncheck the first and check the second again, giving Lox and 1 file of
        // 100 bytes.
        box(list, 1).performClick();
        deleted(list);
        assertEquals("Lox", checks(list));
        assertEquals("(1 File, 100 Byte(s))", bar(list).getText().toString());
    }

    @Test
    public void aFileThatCannotBeDeletedKeepsItsRow() throws Exception {
        documents();
        TestSupport.scanned("document", true);
        // A folder that holds a file cannot be deleted, even by root.
        File kept = ((DuplicateFiles) DocumentScanner.CMduplicateFilesData.get(3)).getFile();
        assertTrue(kept.delete() && new File(kept, "x").mkdirs());
        DuplicateList list = Robolectric.buildActivity(DuplicateList.class).setup().get();
        assertEquals("2 File(s) was deleted. and You recovered 300 Byte(s) of space.", deleted(list));
        assertTrue(kept.exists());
        // The failed file stays as a checked row under its label. The pdf group, reduced to one
        // file, shows only its label.
        assertEquals("LoxL", checks(list));
    }

    /** Taps the first file of the tag's list: the intent it sends, or the toast it shows. */
    private static String openFirst(String tag) throws Exception {
        DuplicateList list = TestSupport.list(tag);
        // Row 1 is the first file of the list.
        TestSupport.rows(list).get(1).findViewById(R.id.RRclick).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Gives the started intent's action, scheme and MIME type, or the latest toast when no
        // activity was started.
        return intent == null ? ShadowToast.getTextOfLatestToast() : intent.getAction() + " " + intent.getScheme() + " " + intent.getType();
    }

    @Test
    public void tappingARowOpensTheFileByItsType() throws Exception {
        TestSupport.file("a.apk", TestSupport.bytes(10, 1));
        TestSupport.file("b.apk", TestSupport.bytes(10, 1));
        TestSupport.file("c.png", TestSupport.bytes(20, 2));
        TestSupport.file("d.png", TestSupport.bytes(20, 2));
        TestSupport.file("e.pdf", TestSupport.bytes(30, 3));
        TestSupport.file("f.pdf", TestSupport.bytes(30, 3));
        TestSupport.file("g.dat", TestSupport.bytes(40, 4));
        TestSupport.file("h.dat", TestSupport.bytes(40, 4));
        TestSupport.file("i.mp4", TestSupport.bytes(50, 5));
        TestSupport.file("j.mp4", TestSupport.bytes(50, 5));
        // Each tag opens a view intent on a file URI with the MIME type of the extension, and
        // video uses a wildcard type.
        assertEquals(Intent.ACTION_VIEW + " file application/vnd.android.package-archive", openFirst("apk"));
        assertEquals(Intent.ACTION_VIEW + " file image/png", openFirst("images"));
        assertEquals(Intent.ACTION_VIEW + " file application/pdf", openFirst("document"));
        assertEquals(Intent.ACTION_VIEW + " file video/*", openFirst("video"));
        // Files in the other category get a toast instead of an intent.
        assertEquals("Can't perform this action", openFirst("other"));
        // With activity resolution checked, nothing handles these intents, so the screen shows its
        // failure toasts instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("No handler for this type of file.", openFirst("document"));
        assertEquals("No player found.", openFirst("video"));
    }
}
