package bridelor.dublicatefilefixer.managers;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Tells the user how many files were deleted and how much space came back.
 */
public class SpaceRecoveredDialogManager {

    private static SpaceRecoveredDialogManager instance;

    public static SpaceRecoveredDialogManager getInstance() {
        if (instance == null) {
            instance = new SpaceRecoveredDialogManager();
        }
        return instance;
    }

    public void ShowDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
