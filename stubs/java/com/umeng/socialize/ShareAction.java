package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng Share's ShareAction: a share to the platform set. share() reports onStart
 * and then, on the main thread, onResult when the platform's app is installed (see
 * UMShareAPI), else onError.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        if (listener == null) {
            return;
        }
        UMShareAPI.get(activity).deliver(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                if (UMShareAPI.installed(target)) {
                    listener.onResult(target);
                } else {
                    listener.onError(target, new IllegalStateException(UMShareAPI.notInstalled(target)));
                }
            }
        });
    }
}
