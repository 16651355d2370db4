package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng Share's UMShareAPI (WeChat sign-in is a sign-in service): no platform app
 * (WeChat, QQ) is installed here unless the system property "motorfans.installedApps" names it
 * (e.g. "WEIXIN,QQ"), so isInstall answers from that list. A WeChat profile request completes
 * with the WeChat user that the system property "motorfans.wechatUser" gives as comma-separated
 * key=value pairs of the keys the app reads (e.g. "uid=wx-1001,name=阿杰,iconurl=,gender=男,
 * province=重庆,city=重庆"), when WeChat is named installed; otherwise it fails. Removing an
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
                String user = System.getProperty("motorfans.wechatUser");
                if (platform != SHARE_MEDIA.WEIXIN || !installed(platform) || user == null) {
                    listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(
                            installed(platform) ? "no user signed in to " + platform.name() : notInstalled(platform)));
                    return;
                }
                Map<String, String> profile = new HashMap<String, String>();
                for (String pair : user.split(",")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        profile.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
                listener.onComplete(platform, ACTION_GET_PROFILE, profile);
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
