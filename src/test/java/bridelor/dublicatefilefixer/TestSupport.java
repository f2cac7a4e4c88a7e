package bridelor.dublicatefilefixer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bridelor.dublicatefilefixer.managers.SharedPreferencesManager;
import bridelor.dublicatefilefixer.model.DuplicateFiles;
import bridelor.dublicatefilefixer.model.Lable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Shared steps of the tests: files in external storage, the app's own start, and waiting for its
 * background work while the main looper's clock moves on.
 */
public class TestSupport {

    /** The dashboard rows' tags, in row order. */
    public static final List<String> TAGS = Arrays.asList("all", "apk", "zip", "audio", "video", "images", "document", "other");

    /** Runs the main looper in steps of 100 ms of its clock until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("timed out");
    }

    /** Clicks the view and runs what the click posted, as a dialog's buttons do. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static File file(String path, byte[] content) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    public static byte[] bytes(int size, int seed) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 31 + seed);
        }
        return data;
    }

    /** The texts of every shown TextView under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Starts the manifest's launcher activity as Android does. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Opens Home past the intro and waits for its eight rows. */
    public static Home home() throws Exception {
        SharedPreferencesManager.getInstance().setISViewIntro(true);
        final Home home = (Home) launch().get();
        waitUntil(() -> rows(home).size() == 8);
        return home;
    }

    /**
     * Opens Home with both storage permissions and the scan mode already asked, taps the row of
     * the tag and starts the scanner it asks for.
     */
    public static ActivityController<DocumentScanner> scanner(String tag, boolean fast) throws Exception {
        // The scanner's bar animation restarts itself when it ends: frames must wait for the clock.
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SharedPreferencesManager.getInstance().setIsForstTimeAskScanMode(true);
        SharedPreferencesManager.getInstance().setIsFastScanningMode(fast);
        Home home = home();
        rows(home).get(TAGS.indexOf(tag)).performClick();
        return Robolectric.buildActivity(DocumentScanner.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** Scans the tag and returns the scanner once it asks for the list screen. */
    public static DocumentScanner scanned(String tag, boolean fast) throws Exception {
        final DocumentScanner scanner = scanner(tag, fast).get();
        waitUntil(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        return scanner;
    }

    /** Scans the tag and returns its results once the list screen is asked for. */
    public static List<String> scan(String tag, boolean fast) throws Exception {
        scanned(tag, fast);
        return results();
    }

    /** Scans the tag and opens the list screen that the scanner asks for. */
    public static DuplicateList list(String tag) throws Exception {
        Intent next = shadowOf(scanned(tag, true)).getNextStartedActivity();
        DuplicateList list = Robolectric.buildActivity(DuplicateList.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    /** The scan's results: each label, then each file as its flags (F, M or L) and name. */
    public static List<String> results() {
        List<String> results = new ArrayList<>();
        for (Object item : DocumentScanner.CMduplicateFilesData) {
            if (item instanceof Lable) {
                results.add(((Lable) item).getName());
            } else {
                DuplicateFiles file = (DuplicateFiles) item;
                results.add((file.isFirst() ? "F" : "") + (file.isMiddle() ? "M" : "") + (file.isLast() ? "L" : "")
                        + " " + file.getFile().getName());
            }
        }
        return results;
    }

    public static List<View> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }
}
