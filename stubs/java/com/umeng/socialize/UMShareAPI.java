package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

/**
 * Stand-in for Umeng Share's UMShareAPI: no platform app (WeChat, QQ) is installed here unless
 * the system property "motorfans.installedApps" names it (e.g. "WEIXIN,QQ"), so isInstall
 * answers from that list, a profile request fails with "not installed", and removing an
 * authorisation completes at once since none is ever stored. Callbacks come on the main thread.
 */
public class UMShareAPI {

    static final int ACTION_DELETE = 1;
    static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private int generation;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return installed(platform);
    }

    /** Whether the app behind a platform is installed; Moments is WeChat's, QZone is QQ's. */
    static boolean installed(SHARE_MEDIA platform) {
        if (platform == null) {
            return false;
        }
        String app = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? "WEIXIN" : platform == SHARE_MEDIA.QZONE ? "QQ" : platform.name();
        return java.util.Arrays.asList(System.getProperty("motorfans.installedApps", "").split(",")).contains(app);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(notInstalled(platform)));
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No platform app is ever opened, so no result belongs to this API.
    }

    /**
     * Drops the callbacks not yet delivered.
     */
    public synchronized void release() {
        generation++;
    }

    /**
     * Runs the callback on the main thread unless release() is called before it gets there.
     */
    synchronized void deliver(final Runnable callback) {
        final int posted = generation;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (UMShareAPI.this) {
                    if (posted != generation) {
                        return;
                    }
                }
                callback.run();
            }
        });
    }

    static String notInstalled(SHARE_MEDIA platform) {
        return (platform != null ? platform.name() : "platform") + " app is not installed";
    }
}
