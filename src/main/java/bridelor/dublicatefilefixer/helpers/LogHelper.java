/*
 * Thin static wrappers that pass a tag and message to Android's debug and error logs.
 */
package bridelor.dublicatefilefixer.helpers;

import android.util.Log;

public class LogHelper {

    public static void logD(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logE(String tag, String message) {
        Log.e(tag, message);
    }
}
