package pridelio.ads.libpangolin.config;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes in dp, as AdSlot's express view size takes them.
 */
public class UIUtils {

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }

    public static float getHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }
}
