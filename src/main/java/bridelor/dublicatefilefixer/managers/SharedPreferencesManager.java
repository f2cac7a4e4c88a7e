/*
 * Wraps one private preferences file that holds five settings: fast scan mode, whether the intro
 * was seen, an open counter, whether the app was rated and whether the scan mode was asked. init
 * must run before getInstance, which returns null until then. Every setter writes with apply, so
 * the value is visible to later reads at once and reaches the file in the background.
 */
package bridelor.dublicatefilefixer.managers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its SharedPreferences. init is called once by the Application class.
 */
public class SharedPreferencesManager {

    /**
     * Tests open the preferences file directly under this name, so it and the keys below are what
     * they read.
     */
    private static final String PREF_NAME = "dublicatefilefixer";
    private static final String KEY_FAST_SCANNING_MODE = "fast_scanning_mode";
    private static final String KEY_VIEW_INTRO = "view_intro";
    private static final String KEY_OPEN_COUNT = "open_count";
    private static final String KEY_RATE_APP = "rate_app";
    private static final String KEY_ASKED_SCAN_MODE = "asked_scan_mode";

    private static SharedPreferencesManager instance;
    private final SharedPreferences preferences;

    private SharedPreferencesManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Replaces any earlier instance, so calling it again rebinds the settings to the new
        // context.
        instance = new SharedPreferencesManager(context);
    }

    public static SharedPreferencesManager getInstance() {
        return instance;
    }

    public boolean isFastScanningMode() {
        // Defaults to true, so fast mode holds until something stores false.
        return preferences.getBoolean(KEY_FAST_SCANNING_MODE, true);
    }

    public void setIsFastScanningMode(boolean isFastScanningMode) {
        preferences.edit().putBoolean(KEY_FAST_SCANNING_MODE, isFastScanningMode).apply();
    }

    public boolean getISViewIntro() {
        return preferences.getBoolean(KEY_VIEW_INTRO, false);
    }

    public void setISViewIntro(boolean isViewIntro) {
        preferences.edit().putBoolean(KEY_VIEW_INTRO, isViewIntro).apply();
    }

    // Adds one to the number of times the app was opened.
    public void setCountNumberOfTimeOpen() {
        // Reads the stored count and writes it plus one: with nothing stored it becomes 1, and
        // with 8 stored it becomes 9.
        preferences.edit().putInt(KEY_OPEN_COUNT, getCountNumberOfTimeOpen() + 1).apply();
    }

    public int getCountNumberOfTimeOpen() {
        // Zero when no open has ever been recorded.
        return preferences.getInt(KEY_OPEN_COUNT, 0);
    }

    public void setIsRateApp(boolean isRateApp) {
        preferences.edit().putBoolean(KEY_RATE_APP, isRateApp).apply();
    }

    public boolean isFirstTimeAskScanMode() {
        // Reads the key that setIsForstTimeAskScanMode writes, and gives false while that key is
        // absent.
        return preferences.getBoolean(KEY_ASKED_SCAN_MODE, false);
    }

    public void setIsForstTimeAskScanMode(boolean isAsked) {
        preferences.edit().putBoolean(KEY_ASKED_SCAN_MODE, isAsked).apply();
    }
}
