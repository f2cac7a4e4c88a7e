/*
 * Fills a screen's ad frame with a newly built banner when the device has a network. Otherwise it
 * leaves both the frame and the message view untouched and returns null.
 */
package bridelor.dublicatefilefixer.managers;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import bridelor.dublicatefilefixer.utils.Utility;

/**
 * Puts a banner into the screen's ad frame. Offline there is no banner and null is returned.
 */
public class AdsController {

    private final Context context;

    private AdsController(Context context) {
        this.context = context;
    }

    /**
     * Builds a new controller on every call and caches nothing, so each one keeps only the context
     * it was given.
     */
    public static AdsController getInstance(Context context) {
        return new AdsController(context);
    }

    public AdView AdaptivebannerAds(TextView txtMessageAds, FrameLayout frameLayout) {
        if (!Utility.isNetworkAvailable(context)) {
            return null;
        }
        txtMessageAds.setVisibility(View.GONE);
        AdView adView = new AdView(context);
        // Clearing the frame first keeps it to a single banner if this is called again for the
        // same screen.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
