/*
 * Builds a rate prompt on the given context. Its positive button records in preferences that the
 * app was rated and then opens this app's store page, which is built from the package name. The
 * negative button only closes the prompt.
 */
package bridelor.dublicatefilefixer.managers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import bridelor.dublicatefilefixer.R;

/**
 * Asks the user to rate the app. Rate stores that the app was rated and opens its store page.
 */
public class RateDialogManager {

    private static RateDialogManager instance;

    public static RateDialogManager getInstance() {
        if (instance == null) {
            instance = new RateDialogManager();
        }
        return instance;
    }

    public void ShowDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.rate_title);
        builder.setMessage(R.string.rate_message);
        builder.setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Stored before the store is opened, so the flag is already set even if starting
                // the activity throws.
                SharedPreferencesManager.getInstance().setIsRateApp(true);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The context's package name is appended to the store's details scheme, so the
                // page opened is this app's own.
                intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                context.startActivity(intent);
            }
        });
        // A null listener means the button only dismisses the dialog.
        builder.setNegativeButton(R.string.rate_later, null);
        builder.show();
    }
}
