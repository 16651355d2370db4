/*
 * Sets up the whole app and holds its session state. onCreate prepares the local SQLite schema,
 * the MMKV store, crash reporting, push, the map SDK, location tracking, a notification channel,
 * IM and the toast style. The signed-in user is cached in userInfo and stored as JSON in MMKV.
 * setUserInfo writes it, posts logout or refresh events and rebinds push. Location fixes go from
 * locationListener through uploadLocation into LocationLogic, limited by distance from the last
 * uploaded point. SOS mode asks for location permissions and keeps locating, with a notification,
 * while the app is in the background.
 */
package com.zenvevel.motorfans;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.base.service.AppService;
import com.zenvevel.motorfans.base.util.EventUtils;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.logic.LocationLogic;
import com.zenvevel.motorfans.logic.PushLogic;
import com.zenvevel.motorfans.logic.RescueLogic;
import com.zenvevel.motorfans.logic.history.ForumHistoryDBHelper;
import com.zenvevel.motorfans.logic.history.PkHistoryDBHelper;
import com.zenvevel.motorfans.logic.history.SearchHistoryDBHelper;
import com.zenvevel.motorfans.logic.vo.CityPickBean;
import com.zenvevel.motorfans.ui.MainActivity;
import com.zenvevel.motorfans.ui.setting.message.MessageListActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.util.SchemeUtils;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.hjq.toast.style.ToastBlackStyle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.uikit.IMEventListener;
import com.tencent.qcloud.uikit.TUIKit;

import java.util.List;
import java.util.Map;

import library.common.App;
import library.common.framework.logic.LogicCallback;
import library.common.framework.logic.permissions.MPermissions;
import library.common.framework.notification.ChannelEntity;
import library.common.framework.notification.NotifyManager;
import library.common.framework.ui.activity.UIStateHelper;
import library.common.framework.ui.widget.ToastHelper;
import library.common.util.APKUtils;
import library.common.util.IntentUtils;

/**
 * Serves as the AppService for shared framework code: start, token and foreground/background
 * hooks. It is also the LogicCallback that LocationLogic reports its results to.
 */
public class AppDroid extends Application implements AppService, LogicCallback {
    /**
     * Assigned in onCreate after App.init, so getInstance returns null before that. The push
     * callbacks read it to reach the application context.
     */
    static AppDroid sInstance;

    /**
     * Held only in memory; nothing here persists it.
     */
    CityPickBean cityPickBean;
    /**
     * Captured once in onCreate and never updated afterwards.
     */
    int displayWidth;
    LocationLogic locationLogic;
    RescueLogic rescueLogic;
    PushLogic pushLogic;
    /**
     * Stays null until tracking starts, either at launch when permissions are already granted or
     * through startNotify. enterForeground and enterBackground do nothing while it is null.
     */
    LocationManager locationManager;
    /**
     * Cached signed-in user; null means signed out. getUserInfo fills it lazily from MMKV.
     */
    UserInfo userInfo;
    boolean sosMode;
    MMKV kv;
    /**
     * Position of the last successful upload. When either is null, the next fix is uploaded with
     * no distance check. Both are cleared on sign-in or sign-out and on return to the foreground.
     */
    Double lastLat, lastLng;
    LocationListener locationListener = new LocationListener() {

        @Override
        public void onSuccess(String city, double latitude, double longitude) {
            boolean success = false;
            if (lastLat == null || lastLng == null) {
                success = uploadLocation(latitude, longitude);
            } else {
                if (DistanceUtil.getDistance(new LatLng(lastLat, lastLng),
                        new LatLng(latitude, longitude)) > MIN_DISTANCE) {
                    success = uploadLocation(latitude, longitude);
                }
            }
            // The stored point moves only after an upload is started. While signed out,
            // uploadLocation returns false, so every fix is tried again and no location-changed
            // event is posted.
            if (success) {
                lastLat = latitude;
                lastLng = longitude;
                EventUtils.postMessage(R.id.notify_location_changed, new LatLng(latitude, longitude));
            }
        }

        @Override
        public void onFailure() {

        }
    };

    /**
     * Minimum movement, in metres as DistanceUtil measures it, before another upload.
     */
    static final int MIN_DISTANCE = 10;

    @Override
    public void onCreate() {
        super.onCreate();

        // App.init must run first so that the InnerDB registered next, and every later
        // App.getInstance() call, has an instance to use.
        App.init(this);
        // The schema is at version 3. Fresh installs get all three history tables. Upgrades are
        // handled only from 1 to 3 and from 2 to 3.
        App.getInstance().setInnerDB(new App.InnerDB() {

            @Override
            public void onDBUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // From 2 to 3: adds a type column and tags every existing search row as ALL. It
                // then copies each motor_history row into search_history tagged MOTOR and empties
                // motor_history; the table itself is kept.
                if (newVersion == 3 && oldVersion == 2) {
                    db.execSQL("ALTER TABLE search_history ADD type TEXT");
                    ContentValues values = new ContentValues();
                    values.put("type", SearchHistoryDBHelper.SearchHistoryType.ALL.getType());
                    db.update("search_history", values, null, null);
                    Cursor cursor = db.query("motor_history", new String[]{"keywords", "datetime"}, null, null, null, null, null);
                    while (cursor.moveToNext()) {
                        String keywords = cursor.getString(cursor.getColumnIndex("keywords"));
                        String datetime = cursor.getString(cursor.getColumnIndex("datetime"));
                        values = new ContentValues();
                        values.put("keywords", keywords);
                        values.put("datetime", datetime);
                        values.put("type", SearchHistoryDBHelper.SearchHistoryType.MOTOR.getType());
                        db.insert("search_history", null, values);
                    }
                    cursor.close();
                    db.delete("motor_history", null, null);
                } else if (newVersion == 3 && oldVersion == 1) {
                    db.execSQL("ALTER TABLE search_history ADD type TEXT");
                    ContentValues values = new ContentValues();
                    values.put("type", SearchHistoryDBHelper.SearchHistoryType.ALL.getType());
                    db.update("search_history", values, null, null);
                    db.execSQL(PkHistoryDBHelper.TABLE_CREATE_SQL);
                }
            }

            @Override
            public void onDBCreate(SQLiteDatabase db) {
                db.execSQL(SearchHistoryDBHelper.TABLE_CREATE_SQL);
                db.execSQL(ForumHistoryDBHelper.TABLE_CREATE_SQL);
                db.execSQL(PkHistoryDBHelper.TABLE_CREATE_SQL);
            }

            @Override
            public int getDataBaseVersion() {
                return 3;
            }
        });

        // Assigned before the push and IM listeners are registered, because they read sInstance.
        sInstance = this;
        displayWidth = getResources().getDisplayMetrics().widthPixels;

        // kv must be set before getUserInfo, since loadUserInfo reads from it.
        kv = MMKV.defaultMMKV();
        userInfo = getUserInfo();

        initBugly();
        UMApp.init(this, APKUtils.isDebug());

        // Created before initPush so that bindSuccess can bind the device right away.
        pushLogic = new PushLogic(null);
        UMApp.initPush(this, new UMApp.PushListener() {
            @Override
            public void bindSuccess() {
                // The registration id is bound only when someone is signed in. Otherwise
                // setUserInfo binds it later, at sign-in.
                String registrationId = UMApp.getRegistrationId(sInstance.getApplicationContext());
                if (!TextUtils.isEmpty(registrationId) && userInfo != null) {
                    pushLogic.bind(registrationId);
                }
            }

            @Override
            public void onNotificationReceived(final Context context, final Map<String, String> map) {
                // The url in the payload is parsed into scheme params, and its action picks the
                // event to post. Any action other than the three SOS ones sets has_new_message in
                // an MMKV store keyed by the user's uid and posts notify_newMessage. This is
                // skipped when MessageListActivity is already on top or nobody is signed in.
                Map<String, String> params = SchemeUtils.dealWith(map.get("url"));
                if (params != null) {
                    String action = params.get("action");
                    if ("SOS_Join".equals(action)) {
                        EventUtils.postMessage(R.id.notify_sos_join);
                    } else if ("SOS_Request".equals(action)) {
                        EventUtils.postMessage(R.id.notify_sos_request);
                    } else if ("SOS_Finish".equals(action)) {
                        String myId = params.get("userId");
                        EventUtils.postMessage(R.id.notify_sos_finish, myId);
                    } else if (!(App.getInstance().getUiStateHelper().getTopActivity() instanceof MessageListActivity)) {
                        if (userInfo != null) {
                            MMKV.mmkvWithID(userInfo.getUid()).encode("has_new_message", true);
                            EventUtils.postMessage(R.id.notify_newMessage);
                        }
                    }
                }
            }

            @Override
            public void onNotificationClick(final Context context, final Map<String, String> map) {
                // Runs on the main thread, where goInner opens the target screen and the logic
                // calls are made.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        String url = map.get("url");
                        SchemeUtils.goInner(context, url, true);
                        String noticeId = map.get("noticeId");
                        Map<String, String> params = SchemeUtils.dealWith(url);
                        if (params != null) {
                            String action = params.get("action");
                            // SOS requests mark the rescue message as viewed; every other action
                            // reports the notice as opened through PushLogic.
                            if ("SOS_Request".equals(action)) {
                                rescueLogic.updateMessageViewStatus(noticeId);
                            } else {
                                pushLogic.updateOpenFlag(noticeId);
                            }
                        }
                    }
                });
            }
        });
        BaiduMap.init(this);
        // start locating service
        locationLogic = new LocationLogic(this);
        rescueLogic = new RescueLogic(null);
        // Tracking starts at launch only if all four permissions are already granted. Otherwise it
        // waits until setSosMode's request succeeds and calls startNotify.
        if (MPermissions.hasAllPermissionsGranted(this,
                new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})) {
            locationManager = LocationManager.newInstance(this);
            locationManager.startNotify(locationListener);
        }
        //创建通知渠道
        NotifyManager notifyManager = new NotifyManager(this);
        // enterBackground builds its SOS notification on this channel_id_sos channel. On Android 8
        // and later, a channel must exist before a notification can be posted to it.
        notifyManager.createNotificationChannel(new ChannelEntity("channel_id_sos", "\u7d27\u6025\u6551\u63f4", 3));

        // Only the main process attaches the IM UI kit and its listener; other processes of the
        // app skip this.
        if (APKUtils.isMainProcess(getApplicationContext())) {
            TUIKit.attachApplication(this);
            TIM.init(getApplicationContext(), new IMEventListener() {
                @Override
                public void onForceOffline() {
                    super.onForceOffline();
                    IMUtils.clear();
                    restart();
                    ToastHelper.showToast(App.getInstance().getApplicationContext(), "您的账号在其它设备登录，请重新登录！");
                }

                @Override
                public void onUserSigExpired() {
                    super.onUserSigExpired();
                    IMUtils.clear();
                    restart();
                    ToastHelper.showToast(App.getInstance().getApplicationContext(), "登录过期，请重新登录！");
                }
            });
        }

        ToastUtils.init(this);
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        // The 15sp text size is converted to pixels, then the int cast cuts it to a whole pixel.
        ToastUtils.initStyle(new ToastBlackStyle(this) {

            @Override
            public float getTextSize() {
                return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        15, getResources().getDisplayMetrics());
            }
        });
    }

    /**
     * Signs out, which posts notify_logout, then unwinds the UI. If MainActivity is at the bottom
     * of the stack, every activity above it is finished; the loop stops before index 0, so
     * MainActivity stays. Otherwise all activities are finished and MainActivity is started from
     * the old top activity. Nothing happens to the UI when there is no top activity.
     */
    void restart() {
        setUserInfo(null);
        UIStateHelper uiStateHelper = App.getInstance().getUiStateHelper();
        if (uiStateHelper != null) {
            Activity top = uiStateHelper.getTopActivity();
            Activity bottom = uiStateHelper.getBottomActivity();
            if (top != null) {
                if (bottom instanceof MainActivity) {
                    List<Activity> allActivity = uiStateHelper.activityStack;
                    for (int i = allActivity.size() - 1; i > 0; i--) {
                        allActivity.get(i).finish();
                    }
                } else {
                    uiStateHelper.finishAll();
                    IntentUtils.startActivity(top, MainActivity.class);
                }
            }
        }
    }

    public static AppDroid getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // MultiDex has to be installed here, before onCreate, so that classes in secondary dex
        // files can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees image memory caches when the system runs low.
        ImageUtils.clearMemory(getApplicationContext());
    }

    /**
     * Restores the session from the stored JSON on first use. Once the cache is set it is returned
     * without reading storage again. After sign-out the stored value is Gson's null literal: the
     * text is not empty, but Gson parses it back to null, so the user stays signed out.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            String jsonStr = loadUserInfo();
            if (!TextUtils.isEmpty(jsonStr)) {
                userInfo = new Gson().fromJson(jsonStr, UserInfo.class);
            }
        }
        return userInfo;
    }

    /**
     * A null user is stored as Gson's null literal. Signing in posts notify_userInfoRefresh and
     * rebinds the push id when one exists. Clearing the last point at the end makes the next fix
     * upload whatever the distance.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        String jsonStr = new Gson().toJson(userInfo);
        kv.encode("userInfo", jsonStr);
        if (userInfo == null) {
            EventUtils.postMessage(R.id.notify_logout);
        } else {
            EventUtils.postMessage(R.id.notify_userInfoRefresh);
            String registrationId = UMApp.getRegistrationId(sInstance.getApplicationContext());
            if (!TextUtils.isEmpty(registrationId)) {
                pushLogic.bind(registrationId);
            }
        }
        lastLat = null;
        lastLng = null;
    }

    String loadUserInfo() {
        return kv.decodeString("userInfo", null);
    }

    public CityPickBean getCityPickBean() {
        return cityPickBean;
    }

    public void setCityPickBean(CityPickBean cityPickBean) {
        this.cityPickBean = cityPickBean;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    @Override
    public void startApp(Activity activity) {
        // Starts MainActivity only if it is not already the root of the stack, so no second copy
        // is opened.
        if (!(App.getInstance().getUiStateHelper().getBottomActivity() instanceof MainActivity)) {
            IntentUtils.startActivity(activity, MainActivity.class);
        }
    }

    @Override
    public void tokenExpired(Activity activity) {
        // Signs out, which posts notify_logout, then opens the sign-in screen single-top.
        getInstance().setUserInfo(null);
        IntentUtils.startSingleTopActivity(activity, SignInActivity.class);
    }

    @Override
    public String getToken() {
        // Reads through getUserInfo, so the token is available even before the cache is filled;
        // returns null when signed out.
        return getUserInfo() == null ? null : getUserInfo().getAccessToken();
    }

    @Override
    public void enterForeground() {
        // Clearing the last point forces an upload on the first fix after return. In SOS mode, the
        // foreground location that enterBackground set up is turned off here.
        if (locationManager == null) {
            return;
        }
        lastLat = null;
        lastLng = null;
        if (isSosMode()) {
            locationManager.disableLocInForeground();
        }
    }

    @Override
    public void enterBackground() {
        if (locationManager == null) {
            return;
        }
        // Only in SOS mode does the app keep locating in the background. It passes
        // enableLocInForeground a notification on the SOS channel that opens MainActivity.
        if (isSosMode()) {
            NotifyManager notifyManager = new NotifyManager(this);
            NotificationCompat.Builder builder = notifyManager
                    .getDefaultBuilder("channel_id_sos", R.drawable.default_logo, ContextCompat.getColor(getApplicationContext(), R.color.c_2873FF));
            UIStateHelper uiStateHelper = App.getInstance().getUiStateHelper();
            Activity activity = uiStateHelper.getBottomActivity();
            builder.setContentIntent(PendingIntent.getActivity(activity, 0, new Intent(getApplicationContext(), MainActivity.class), 0))
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_web))
                    .setContentTitle(getString(R.string.sos_notification_title))
                    .setContentText(getString(R.string.sos_notification_content))
                    .setAutoCancel(true).setWhen(System.currentTimeMillis());
            locationManager.enableLocInForeground(R.id.notify_id_sos_location,
                    builder.build());
        }
    }

    public boolean isSosMode() {
        return sosMode;
    }

    /**
     * Turning SOS on requests location and storage permissions from the top activity, which must
     * be a FragmentActivity or the cast throws. startNotify runs once they are granted. Turning it
     * off only clears the flag; tracking is not stopped here.
     */
    public void setSosMode(boolean sosMode) {
        this.sosMode = sosMode;
        if (sosMode) {
            new MPermissions((FragmentActivity) App.getInstance().getUiStateHelper().getTopActivity())
                    .request("获取地理位置、访问存储卡", new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"}, new MPermissions.PermissionsCallback() {

                        @Override
                        public void onGranted() {
                            startNotify();
                        }

                        @Override
                        public void onDenied() {

                        }
                    });
        }
    }

    /**
     * Creates the manager on first use, for example when permissions were missing at launch, and
     * registers the shared listener.
     */
    public void startNotify() {
        if (locationManager == null) {
            locationManager = LocationManager.newInstance(this);
        }
        locationManager.startNotify(locationListener);
    }

    /**
     * Saves only when signed in. A true result means the save was started, not that it succeeded;
     * call() posts the confirmation.
     */
    boolean uploadLocation(double latitude, double longitude) {
        if (userInfo != null) {
            locationLogic.saveLocation(latitude, longitude);
            return true;
        }
        return false;
    }

    @Override
    public void call(Message msg) {
        // Only a successful saveLocation result posts notify_location_uploaded. Other messages and
        // failures are ignored.
        if (msg.obj instanceof InfoResult) {
            InfoResult result = (InfoResult) msg.obj;
            if (result.isSuccess() && msg.what == R.id.saveLocation) {
                EventUtils.postMessage(R.id.notify_location_uploaded);
            }
        }
    }

    static {
        // Runs once when the class loads, before any SmartRefreshLayout is built. It sets the
        // global text shown when no more content remains. It also sets default classic headers and
        // footers with a white primary colour and no last-refresh time.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "内容已全部加载~";
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context).setEnableLastTime(false).setPrimaryColor(ContextCompat.getColor(context, R.color.c_ffffff));
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setPrimaryColor(ContextCompat.getColor(context, R.color.c_ffffff));
            }
        });
    }

    /**
     * Registers crash reporting with the debug or release app id according to the build type, and
     * records whether the build is a debug build.
     */
    private void initBugly() {
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        if (APKUtils.isDebug()) {
            // 参数：App ID
            CrashReport.initCrashReport(context, "BUGLY_DEBUG_APP_ID", !APKUtils.isDebug(), strategy);
        } else {
            CrashReport.initCrashReport(context, "BUGLY_RELEASE_APP_ID", APKUtils.isDebug(), strategy);
        }
        CrashReport.setIsDevelopmentDevice(context, APKUtils.isDebug());
        CrashReport.putUserData(context, "isDebug", APKUtils.isDebug() + "");
    }
}
