/*
 * Keeps one shared progress dialog. Each show first dismisses the previous dialog, and hide
 * dismisses the current one if it is showing and then forgets it.
 */
package bridelor.dublicatefilefixer.managers;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows one progress dialog at a time.
 */
public class ProgressDialogManager {

    private static ProgressDialogManager instance;
    private ProgressDialog progressDialog;

    public static ProgressDialogManager getInstance() {
        if (instance == null) {
            instance = new ProgressDialogManager();
        }
        return instance;
    }

    public void showProgressDialog(Context context, String message, boolean cancelable) {
        // Dismissing the earlier dialog first means a second show never leaves the old dialog on
        // screen.
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when nothing was showing, so a repeated hide does nothing.
        progressDialog = null;
    }
}
