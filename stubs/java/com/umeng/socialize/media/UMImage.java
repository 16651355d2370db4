package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng Share's UMImage: a share image given as a drawable resource or a URL.
 */
public class UMImage {

    private final int resourceId;
    private final String url;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resourceId = 0;
        this.url = url;
    }
}
