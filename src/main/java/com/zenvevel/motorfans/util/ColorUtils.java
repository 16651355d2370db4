package com.zenvevel.motorfans.util;

import android.graphics.Color;

public class ColorUtils {

    /**
     * Keeps the RGB of color and sets its alpha to fraction (0 to 1) of fully opaque. Values
     * outside that range are clamped.
     */
    public static int changeAlpha(int color, float fraction) {
        if (fraction < 0) {
            fraction = 0;
        } else if (fraction > 1) {
            fraction = 1;
        }
        int alpha = Math.round(255 * fraction);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
