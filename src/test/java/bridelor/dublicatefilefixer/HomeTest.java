/*
 * Robolectric tests of the home screen and its dialogs. They cover the intro redirect,
 * per-category file counts, refresh, permission requests, the scan mode choice, the menu's
 * intents, the rate prompt on the tenth open, the exit dialog and the ad slot. Files are created
 * and the home screen is opened through TestSupport, and the app's preferences file is read
 * directly to see what each action stored. Each row becomes its texts joined by a bar, so one
 * assertion covers the whole dashboard.
 */
package bridelor.dublicatefilefixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import bridelor.dublicatefilefixer.managers.SharedPreferencesManager;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The application whose preferences and permissions the tests read and change.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static List<String> rowTexts(Activity home) {
        List<String> rows = new ArrayList<>();
        for (View row : TestSupport.rows(home)) {
            // Joins a row's texts with a bar, so a title and its count read as "Scan apk's|1
            // files".
            rows.add(String.join("|", TestSupport.texts(row)));
        }
        return rows;
    }

    private Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private SharedPreferences prefs() {
        // Same file name and mode as the preferences manager, so this reads the settings the app
        // wrote.
        return app.getSharedPreferences("dublicatefilefixer", Context.MODE_PRIVATE);
    }

    @Test
    public void introShowsUntilSeen() throws Exception {
        // On a first launch the intro has not been seen, so home finishes at once and starts the
        // intro.
        Activity home = TestSupport.launch().get();
        assertTrue(home.isFinishing());
        Intent intro = nextStarted(home);
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        Activity introActivity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        introActivity.findViewById(R.id.btnGetStarted).performClick();
        // The intro's button records the intro as seen before it reopens home.
        assertTrue(SharedPreferencesManager.getInstance().getISViewIntro());
        assertEquals(Home.class.getName(), nextStarted(introActivity).getComponent().getClassName());
        assertTrue(introActivity.isFinishing());
        Activity again = TestSupport.launch().get();
        // With the flag set, a second launch stays open and starts nothing.
        assertFalse(again.isFinishing());
        assertNull(nextStarted(again));
    }

    @Test
    public void dashboardCountsFilesByCategory() throws Exception {
        // One file per kind, each with different bytes, so none are duplicates of another.
        TestSupport.file("a.apk", new byte[]{1});
        TestSupport.file("Music/b.mp3", new byte[]{2});
        TestSupport.file("Music/c.flac", new byte[]{3});
        TestSupport.file("DCIM/d.png", new byte[]{4});
        TestSupport.file("DCIM/e.JPG", new byte[]{5});
        TestSupport.file("f.vcf", new byte[]{6});
        TestSupport.file("Docs/g.pdf", new byte[]{7});
        Home home = TestSupport.home();
        // The total equals the sum of the category counts, 1 + 2 + 1 + 1 = 5. Only one of the two
        // images is counted, the vcf file is in no category, and rows with no files show no count.
        assertEquals("[Scan all files|5 files, Scan apk's|1 files, Scan zip's, Scan audios|2 files, "
                + "Scan videos, Scan images|1 files, Scan documents|1 files, Scan others]", rowTexts(home).toString());
    }

    @Test
    public void swipeRefreshCountsFromZero() throws Exception {
        TestSupport.file("a.zip", new byte[]{1});
        final Home home = TestSupport.home();
        // Created after the first count, so only the refresh can find it.
        TestSupport.file("b.zip", new byte[]{2});
        home.onRefresh();
        // A total of 2 rather than 3 shows the refresh does not add to the earlier count.
        TestSupport.waitUntil(() -> rowTexts(home).contains("Scan zip's|2 files"));
        assertEquals("Scan all files|2 files", rowTexts(home).get(0));

        // A refresh while another scan still runs: scans run one at a time on AsyncTask's queue.
        Semaphore running = new Semaphore(0);
        Semaphore done = new Semaphore(0);
        // Holds AsyncTask's queue until running is released below, so both refreshes wait behind
        // it.
        AsyncTask.execute(running::acquireUninterruptibly);
        home.onRefresh();
        home.onRefresh();
        // Queued last, so it signals only after both refreshes have run.
        AsyncTask.execute(done::release);
        running.release();
        done.acquire();
        // Delivers to the main looper the results posted by the background work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Still eight rows and a total of 2, so the two queued refreshes neither duplicate rows
        // nor double the counts.
        assertEquals(8, ((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("Scan all files|2 files", rowTexts(home).get(0));
    }

    @Test
    public void rowAsksForPermissionsFirst() throws Exception {
        final Home home = TestSupport.home();
        // Without storage permission, tapping a category first asks for write access.
        TestSupport.rows(home).get(1).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // A denied result for request code 102 only shows a toast.
        home.onRequestPermissionsResult(102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission is required to next steps.", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.file("a.apk", new byte[]{1});
        // A grant with the permission now held starts a recount, which finds the newly created
        // apk.
        home.onRequestPermissionsResult(102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.waitUntil(() -> rowTexts(home).contains("Scan apk's|1 files"));
        TestSupport.rows(home).get(1).performClick();
        // With write access held, the next tap asks for read access.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** Picks "Deeply file scanning" in the scan-mode dialog and presses Ok. */
    private static void chooseDeepMode(AlertDialog dialog) {
        ListView modes = dialog.getListView();
        // Item 1 is the deep mode entry; clicking it through the ListView selects it before Ok is
        // pressed.
        modes.performItemClick(modes.getChildAt(1), 1, 1);
        TestSupport.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private AlertDialog tapRowForDialog(Home home, int row) {
        TestSupport.rows(home).get(row).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void scanModeDialogComesBeforeTheFirstScan() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Home home = TestSupport.home();
        // Cancel stores nothing and starts no scan, so neither key exists afterwards.
        TestSupport.click(tapRowForDialog(home, 1).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertNull(nextStarted(home));
        assertFalse(prefs().contains("asked_scan_mode"));
        assertFalse(prefs().contains("fast_scanning_mode"));

        // Choosing deep mode stores fast mode as false and starts the scanner for the tapped row,
        // which has tag apk.
        chooseDeepMode(tapRowForDialog(home, 1));
        assertFalse(SharedPreferencesManager.getInstance().isFastScanningMode());
        Intent scan = nextStarted(home);
        assertEquals(DocumentScanner.class.getName(), scan.getComponent().getClassName());
        assertEquals("apk", scan.getStringExtra("ScanningTag"));

        // Once the mode is chosen, the next row starts its scan with no dialog; row 3 is audio.
        TestSupport.rows(home).get(3).performClick();
        assertEquals("audio", nextStarted(home).getStringExtra("ScanningTag"));
    }

    private void menuEntry(Home home, int entry) {
        // The menu item opens a dialog whose entries are clicked by view id.
        shadowOf(home).clickMenuItem(R.id.actionmenu);
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
    }

    @Test
    public void menuEntries() throws Exception {
        Home home = TestSupport.home();
        menuEntry(home, R.id.LLscan);
        // From the menu, choosing a mode only stores it and starts no scan.
        chooseDeepMode((AlertDialog) ShadowDialog.getLatestDialog());
        assertFalse(SharedPreferencesManager.getInstance().isFastScanningMode());
        assertNull(nextStarted(home));

        menuEntry(home, R.id.LLshare);
        // Share goes through a chooser that wraps a send intent whose text ends with the app's
        // package id.
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=bridelor.dublicatefilefixer"));

        menuEntry(home, R.id.LLrate);
        // Rate from the menu sets the rated flag and opens the store page at once, with no prompt.
        assertTrue(prefs().getBoolean("rate_app", false));
        assertEquals("market://details?id=bridelor.dublicatefilefixer", nextStarted(home).getDataString());

        menuEntry(home, R.id.LLmore);
        assertEquals("market://search?q=pub:Example+Publisher", nextStarted(home).getDataString());

        menuEntry(home, R.id.LLpp);
        assertEquals("http://privacy.example/app_privacy/duplicate_file_fixer.html", nextStarted(home).getDataString());

        menuEntry(home, R.id.LLfeedback);
        Intent mail = nextStarted(home);
        assertEquals("mailto:", mail.getDataString());
        // Feedback opens a mailto intent addressed to the AppConstants feedback address.
        assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        shadowOf(app).checkActivities(true);
        // With activity resolution checked and no mail app, the same entry shows a toast instead.
        menuEntry(home, R.id.LLfeedback);
        assertEquals("No mail app found on your device!", ShadowToast.getTextOfLatestToast());
    }

    private boolean rateDialogShownOnOpen() {
        // Each build is one more open. The dialog is dismissed after the check so the next check
        // starts clean.
        Robolectric.buildActivity(Home.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        boolean shown = dialog != null && dialog.isShowing();
        if (shown) {
            dialog.dismiss();
        }
        return shown;
    }

    @Test
    public void rateDialogOnTheTenthOpenOnly() throws Exception {
        SharedPreferencesManager.getInstance().setISViewIntro(true);
        for (int i = 0; i < 8; i++) {
            SharedPreferencesManager.getInstance().setCountNumberOfTimeOpen();
        }
        // After eight recorded opens, this build is the ninth and shows no prompt, and the next
        // build is the tenth.
        assertFalse(rateDialogShownOnOpen());
        Home tenth = Robolectric.buildActivity(Home.class).setup().get();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Rate now records the flag and opens the store page.
        TestSupport.click(rate.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(prefs().getBoolean("rate_app", false));
        assertEquals("market://details?id=bridelor.dublicatefilefixer", nextStarted(tenth).getDataString());
        // The eleventh open, after rating, shows no prompt.
        assertFalse(rateDialogShownOnOpen());
    }

    @Test
    public void backShowsTheExitDialog() throws Exception {
        Home home = TestSupport.home();
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The dialog's special button opens the store page but leaves home running.
        exit.findViewById(R.id.btnSpicalClick).performClick();
        assertEquals("market://details?id=bridelor.dublicatefilefixer", nextStarted(home).getDataString());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // The exit button finishes home.
        exit.findViewById(R.id.btnExit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void adSlotOnlineAndOffline() throws Exception {
        Home online = TestSupport.home();
        FrameLayout frame = online.findViewById(R.id.adView);
        // Online, the frame's first child is the banner and the offline message is hidden.
        assertTrue(frame.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, online.findViewById(R.id.txtMessageAds).getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the ad controller returns before touching the frame, so the frame
        // stays empty.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<Home> offline = Robolectric.buildActivity(Home.class).setup();
        assertEquals(0, ((FrameLayout) offline.get().findViewById(R.id.adView)).getChildCount());
        // Drives the offline screen through pause, resume, stop and destroy with no banner
        // present.
        offline.pause().resume().pause().stop().destroy();
    }
}
