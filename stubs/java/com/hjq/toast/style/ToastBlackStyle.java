package com.hjq.toast.style;

import android.content.Context;
import android.util.TypedValue;

/**
 * Stand-in for ToastUtils' ToastBlackStyle: white text on a rounded black background; the text
 * size (in pixels) can be overridden.
 */
public class ToastBlackStyle {

    private final Context context;

    public ToastBlackStyle(Context context) {
        this.context = context;
    }

    public float getTextSize() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
    }
}
