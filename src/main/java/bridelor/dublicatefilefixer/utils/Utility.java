/*
 * Static helpers for an Android UI: formatting byte counts in binary units, checking connectivity,
 * looking up a MIME type from a file name or URL, turning any Drawable into a Bitmap, and
 * cross-fading an ImageView to a new bitmap. The only state held here is one shared
 * DuplicateByType instance.
 */
package bridelor.dublicatefilefixer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import bridelor.dublicatefilefixer.model.DuplicateByType;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class Utility {
    /**
     * Binary units: GB is 1024^3 bytes, and KB, MB and TB are 1024, 1024^2 and 1024^4.
     */
    public static final double SPACE_GB = 1.073741824E9d;
    public static final double SPACE_KB = 1024.0d;
    public static final double SPACE_MB = 1048576.0d;
    public static final double SPACE_TB = 1.099511627776E12d;
    /**
     * One static instance shared by every caller; its setters append rather than replace, so its
     * lists keep whatever earlier callers added.
     */
    public static DuplicateByType myRequiredContent = new DuplicateByType();

    /**
     * Picks the largest binary unit the size reaches and divides by it, keeping at most two
     * decimals: 1536 is under 1048576, so it returns 1536 / 1024 = 1.5 as "1.5 KB". Negative sizes
     * are below SPACE_KB and land in the Byte(s) branch.
     */
    public static String bytes2String(long sizeInBytes) {
        NumberFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(2);
        try {
            double size = sizeInBytes;
            if (size < SPACE_KB) {
                return format.format(sizeInBytes) + " Byte(s)";
            }
            if (size < SPACE_MB) {
                return format.format(size / SPACE_KB) + " KB";
            } else if (size < SPACE_GB) {
                return format.format(size / SPACE_MB) + " MB";
            } else if (size < SPACE_TB) {
                return format.format(size / SPACE_GB) + " GB";
            } else {
                return format.format(size / SPACE_TB) + " TB";
            }
        } catch (Exception e) {
            // Any formatting failure falls back to the raw count, with no rounding or grouping.
            return sizeInBytes + " Byte(s)";
        }
    }

    /**
     * True only when the connectivity service exists and reports an active network that is
     * connected; each missing piece yields false instead of throwing.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * Takes the extension from the URL or file name and maps it through the platform MimeTypeMap;
     * the result is null when no extension is found or the extension has no known type.
     */
    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return null;
    }

    /**
     * A BitmapDrawable that already holds a bitmap returns that bitmap as is, with no new drawing.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report zero or negative width or height, so a 1x1
        // bitmap is used instead to keep createBitmap from receiving an invalid size.
        Bitmap bitmap = drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 ? Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must cover the whole canvas, since a drawable draws only inside its bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Fades the view out and swaps in the new bitmap only when fade-out ends, so the old image
     * stays visible throughout it, then fades back in; the fade-in listener does nothing.
     */
    public static void ImageViewAnimatedChange(Context context, final ImageView imageView, final Bitmap bitmap) {
        Animation anim_out = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        final Animation anim_in = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setImageBitmap(bitmap);
                anim_in.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                imageView.startAnimation(anim_in);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        anim_out.setAnimationListener(fadeOutListener);
        imageView.startAnimation(anim_out);
    }
}
