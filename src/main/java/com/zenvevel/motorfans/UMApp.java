/*
 * Wraps the Umeng SDK for analytics, push, WeChat login and social sharing behind static helpers,
 * so app code never touches SDK types directly. init must run first, because it sets the keys and
 * the WeChat and QQ credentials that login, share and the install check use. initPush keeps the
 * caller's PushListener in a shared static field and, once the device registers, installs handlers
 * that pass each notification's extra map to it. Login, share and de-authorization results come
 * back through the small listener interfaces at the end.
 */
package com.zenvevel.motorfans;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_LOGS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.SET_DEBUG_APP;
import static android.Manifest.permission.SYSTEM_ALERT_WINDOW;
import static android.Manifest.permission.WRITE_APN_SETTINGS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class UMApp {

    /**
     * Every handler installed in initPush reads this field when it fires, not when it is created,
     * so a second initPush call sends all later push events to the new listener.
     */
    public static PushListener sPushListener;

    public static void init(Context context, boolean showLog) {
        UMConfigure.setLogEnabled(showLog);
        // Inverted: with logging on, analytics does not capture crashes and they reach the system
        // as usual; with logging off, uncaught exceptions are collected.
        MobclickAgent.setCatchUncaughtExceptions(!showLog);
        // The arguments in order are app key, channel name, device type and the push message
        // secret used later by PushAgent.
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");

        PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");


        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * Fetches the WeChat user's profile and hands the key-value map to the listener. Only success
     * reaches the listener: errors are logged with their action code, and start and cancel do
     * nothing, so a caller gets no call when the user backs out.
     */
    public static void loginWithWX(Activity activity, PlatformInfoListener platformInfoListener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                platformInfoListener.onComplete(map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.d("onError", String.valueOf(i));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    /**
     * Removes the stored WeChat authorization. Callbacks mirror loginWithWX: only completion
     * reaches the listener.
     */
    public static void deleteOauth(Activity activity, PlatformInfoListener platformInfoListener) {
        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                platformInfoListener.onComplete(map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.d("onError", String.valueOf(i));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    /**
     * Pair with onPause in each activity, because analytics derives page and session durations
     * from resume and pause pairs.
     */
    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    /**
     * The listener is stored before registration starts, so it is set when the asynchronous
     * onSuccess fires. Message and click handlers are installed only inside onSuccess, so if
     * registration fails, no bindSuccess or notification callback comes from this call.
     */
    public static void initPush(Context context, PushListener pushListener) {
        sPushListener = pushListener;
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                sPushListener.bindSuccess();

                // super runs first, so the SDK still builds and shows the notification; the
                // listener then gets only the message's extra map.
                PushAgent.getInstance(context).setMessageHandler(new UmengMessageHandler() {
                    @Override
                    public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                        super.dealWithNotificationMessage(context, uMessage);
                        sPushListener.onNotificationReceived(context, uMessage.extra);
                    }
                });
                // Only custom-action clicks reach onNotificationClick; other click types keep the
                // SDK's default handling.
                PushAgent.getInstance(context).setNotificationClickHandler(new UmengNotificationClickHandler() {
                    @Override
                    public void dealWithCustomAction(Context context, UMessage uMessage) {
                        super.dealWithCustomAction(context, uMessage);
                        sPushListener.onNotificationClick(context, uMessage.extra);
                    }
                });

                PushAgent.getInstance(context).setDisplayNotificationNumber(0);
            }

            // Failure is silent: nothing is logged and the listener is not told.
            @Override
            public void onFailure(String s, String s1) {

            }
        });

        // The Mi and Huawei channels register right away, alongside the registration above, not
        // after its callback.
        MiPushRegistar.register(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        HuaWeiRegister.register(context);
    }

    public static void onAppStart(Context context) {
        PushAgent.getInstance(context).onAppStart();
    }

    /**
     * The application context is used, so any Context can be passed in.
     */
    public static String getRegistrationId(Context context) {
        return PushAgent.getInstance(context.getApplicationContext()).getRegistrationId();
    }

    /**
     * Despite the name, this forwards every activity result to the share API; call it from the
     * host activity's onActivityResult.
     */
    public static void onActivityResultByQQ(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    public static void releaseShare(Activity activity) {
        UMShareAPI.get(activity).release();
    }

    public static void requestPermission(Activity activity, int requestCode) {
        // Runtime permissions start at API 23. Below that they are granted at install and
        // Activity.requestPermissions does not exist, so nothing happens. The answers to all ten
        // permissions arrive in onRequestPermissionsResult under requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{
                    WRITE_EXTERNAL_STORAGE,
                    ACCESS_FINE_LOCATION,
                    CALL_PHONE,
                    READ_LOGS,
                    READ_PHONE_STATE,
                    READ_EXTERNAL_STORAGE,
                    SET_DEBUG_APP,
                    SYSTEM_ALERT_WINDOW,
                    GET_ACCOUNTS,
                    WRITE_APN_SETTINGS};
            activity.requestPermissions(mPermissionList, requestCode);
        }
    }

    /**
     * Code 1 checks WeChat and 2 checks QQ. These codes differ from share, where 2 means WeChat
     * Moments and QQ is 3. Any other value passes share_media as null.
     */
    public static boolean isInstall(Activity activity, int platform) {
        SHARE_MEDIA share_media = null;
        if (platform == 1) {
            share_media = SHARE_MEDIA.WEIXIN;
        } else if (platform == 2) {
            share_media = SHARE_MEDIA.QQ;
        }
        return UMShareAPI.get(activity).isInstall(activity, share_media);
    }

    public static void share(Activity activity, int platform, String title, String img_url, int img_res, String desc, String url, ShareListener shareListener) {
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);

        // TextUtils.isEmpty treats null and "" alike, so either one uses the drawable img_res. Any
        // non-empty string is loaded as an image URL and img_res is ignored.
        if (TextUtils.isEmpty(img_url)) {
            umWeb.setThumb(new UMImage(activity, img_res));
        } else {
            umWeb.setThumb(new UMImage(activity, img_url));
        }

        umWeb.setDescription(desc);

        // Codes: 1 WeChat chat, 2 WeChat Moments, 3 QQ, 4 QZone. Any other value leaves
        // share_media null when it is given to setPlatform.
        SHARE_MEDIA share_media = null;
        if (platform == 1) {
            share_media = SHARE_MEDIA.WEIXIN;
        } else if (platform == 2) {
            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (platform == 3) {
            share_media = SHARE_MEDIA.QQ;
        } else if (platform == 4) {
            share_media = SHARE_MEDIA.QZONE;
        }

        // Only success and error reach shareListener; start and cancel are empty, so a user who
        // cancels triggers neither method.
        new ShareAction(activity)
                .setPlatform(share_media)
                .withMedia(umWeb)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        shareListener.onShareSuccess();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        shareListener.onShareFailure();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                .share();
    }

    public interface PlatformInfoListener {
        void onComplete(Map<String, String> map);
    }

    /**
     * Held in sPushListener; extra is each message's custom key-value payload.
     */
    public interface PushListener {
        void bindSuccess();

        void onNotificationReceived(Context context, Map<String, String> extra);

        void onNotificationClick(Context context, Map<String, String> extra);
    }

    public interface ShareListener {
        void onShareSuccess();

        void onShareFailure();
    }
}
