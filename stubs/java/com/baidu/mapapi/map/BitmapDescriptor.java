// Stand-in for the Baidu Map SDK's BitmapDescriptor: a marker image, a bitmap or a drawable resource.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /**
     * Width and height in pixels, 0 when the image has no size.
     */
    int[] size(Context context) {
        if (bitmap != null) {
            return new int[]{bitmap.getWidth(), bitmap.getHeight()};
        }
        try {
            Drawable drawable = context.getResources().getDrawable(resourceId, context.getTheme());
            return new int[]{Math.max(0, drawable.getIntrinsicWidth()), Math.max(0, drawable.getIntrinsicHeight())};
        } catch (RuntimeException e) {
            return new int[]{0, 0};
        }
    }
}
