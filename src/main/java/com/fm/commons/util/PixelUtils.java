/*
 * Scales pixel sizes from a design screen, 1440 by 2390 unless setDefaultPixels changes it for all
 * later calls, to the current screen's width or height, and converts dp to pixels.
 */
package com.fm.commons.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scales sizes given for the design screen to this screen.
 */
public class PixelUtils {

    public static int defaultWidth = 1440;
    public static int defaultHeight = 2390;

    public static void setDefaultPixels(int width, int height) {
        defaultWidth = width;
        defaultHeight = height;
    }

    public static int getWidthPixels(Context context, int pixels) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // E.g. 100 design pixels on a 1080-pixel-wide screen: 100 * 1080 / 1440 = 75.
        return (int) (pixels * (float) dm.widthPixels / defaultWidth);
    }

    public static int getHeightPixels(Context context, int pixels) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (pixels * (float) dm.heightPixels / defaultHeight);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to nearest, e.g. 10 dp at density 2.625: 26.25 + 0.5 truncates to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }
}
