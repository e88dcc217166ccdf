/*
 * Converts density-independent values to pixels and reads the screen width, using the system
 * display metrics. Those metrics do not depend on any particular activity.
 */
package com.brivifen.xuanshangmao.util2;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DisplayUtils {
    public static final DisplayUtils INSTANCE;

    public final  int getScreenWidth() {
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int dpToPx(float dp) {
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values. For
        // example, 15 dp at density 2.75 gives 41.25 + 0.5 = 41.75, which becomes 41.
        return (int)(dp * metrics.density + 0.5F);
    }

    public static int dp2px(int dp) { return dpToPx(dp); }

    /**
     * The int overloads widen to float and share the same rounding.
     */
    public static int dpToPx(int dp) {
        float dpValue = (float)dp;
        return dpToPx(dpValue);
    }

    private DisplayUtils() {
    }
    static {
        DisplayUtils instance = new DisplayUtils();
        INSTANCE = instance;
    }

    public static final DisplayUtils Companion = INSTANCE;
}
