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
     * bytes2String repeats these values as literals, so changing a constant here does not change
     * its thresholds.
     */
    public static final double SPACE_GB = 1.073741824E9d;
    public static final double SPACE_KB = 1024.0d;
    public static final double SPACE_MB = 1048576.0d;
    public static final double SPACE_TB = 1.099511627776E12d;
    /**
     * One shared instance for the whole process. Its lists keep growing across scans unless a
     * caller assigns a new DuplicateByType here.
     */
    public static DuplicateByType myRequiredContent = new DuplicateByType();

    /**
     * Picks the largest unit the size reaches and keeps at most two decimals. For example, 1536
     * gives "1.5 KB" and 2621440 gives "2.5 MB". Separators follow the default locale, so 1000 may
     * read "1,000 Byte(s)". Negative sizes fall into the byte branch.
     */
    public static String bytes2String(long sizeInBytes) {
        NumberFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(2);
        try {
            double size = (double) sizeInBytes;
            if (size < 1024.0d) {
                return format.format(sizeInBytes) + " Byte(s)";
            }
            if (size < 1048576.0d) {
                StringBuilder sb = new StringBuilder();
                sb.append(format.format(size / 1024.0d));
                sb.append(" KB");
                return sb.toString();
            } else if (size < 1.073741824E9d) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(format.format(size / 1048576.0d));
                sb2.append(" MB");
                return sb2.toString();
            } else if (size < 1.099511627776E12d) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(format.format(size / 1.073741824E9d));
                sb3.append(" GB");
                return sb3.toString();
            } else {
                StringBuilder sb4 = new StringBuilder();
                sb4.append(format.format(size / 1.099511627776E12d));
                sb4.append(" TB");
                return sb4.toString();
            }
        } catch (Exception e) {
            // If formatting fails, the raw count is returned without separators.
            return sizeInBytes + " Byte(s)";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        if (cm == null) {
            return false;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Having no active network and having one that is not connected both count as offline.
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return false;
        }
        return true;
    }

    public static String getMimeType(String url) {
        String type = null;
        // The result is null when no type is known for the extension.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // drawable must be non-null. A null fails the instanceof test and then throws at
        // getIntrinsicWidth below.
        if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, which report -1, get a 1x1 bitmap, because
        // createBitmap rejects a zero or negative width or height.
        Bitmap bitmap = drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 ? Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable paints into whatever bounds it already
        // had.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static void ImageViewAnimatedChange(Context context, ImageView imgBlurBackground, Bitmap new_image) {
        // Copied into finals so the anonymous listeners below can capture them.
        final ImageView imageView = imgBlurBackground;
        final Bitmap bitmap = new_image;
        Animation anim_out = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        final Animation anim_in = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        Animation.AnimationListener fadeOutListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The new bitmap is set only after the fade-out ends, so the old image stays
                // visible while it fades. The view then fades back in with the new one.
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
        imgBlurBackground.startAnimation(anim_out);
    }
}
