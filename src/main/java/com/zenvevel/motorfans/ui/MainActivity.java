/*
 * Hosts the tabbed main screen through MainDelegate and ties it to account, push and
 * instant-messaging logic. onCreate sets up the logic objects, asks for a version check, binds the
 * push token for a signed-in user, shows the privacy dialog until it has been read and requests
 * location and storage permissions. onResume refreshes the draft dot and reloads user info. When
 * that succeeds and no IM user is logged in, it fetches a signature, and the signature response
 * then performs a delayed TIM login. App-wide notifications and new intents switch tabs, refresh
 * the dot, or log in to or out of IM.
 */
package com.zenvevel.motorfans.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.IMLogic;
import com.zenvevel.motorfans.IMUtils;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.TIM;
import com.zenvevel.motorfans.UMApp;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.api.bean.Version;
import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.base.util.EventUtils;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.im.UserSignature;
import com.zenvevel.motorfans.logic.AccountLogic;
import com.zenvevel.motorfans.logic.PushLogic;
import com.zenvevel.motorfans.ui.setting.version.NewVersionDialog;
import com.zenvevel.motorfans.ui.user.account.CompleteMobileActivity;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;

import library.common.framework.logic.permissions.MPermissions;
import library.common.util.IntentUtils;
import library.common.util.LogUtils;

public class MainActivity extends BaseActivity<MainDelegate> {
    /**
     * Window in milliseconds within which a second back press exits. See onBackPressed.
     */
    final int BACK_INTERVAL = 2000;
    /**
     * Time of the last back press that showed the exit toast. Zero means there has been none yet.
     */
    long lastBackTime;

    /**
     * Default MMKV store, set in onCreate. It is read here only for the privacy flag.
     */
    MMKV kv;
    /**
     * Logic helpers set in onCreate. Their results come back to onSuccess, keyed by request id.
     */
    AccountLogic accountLogic;
    PushLogic pushLogic;
    IMLogic imLogic;

    @Override
    protected Class<MainDelegate> getDelegateClass() {
        return MainDelegate.class;
    }

    /**
     * Runs on every return to this screen, so the draft dot and user info are refreshed after the
     * user leaves other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        initRedDot();
        queryUserInfo();

        // Builds a default request only to log its JSON form. The request is not passed to any
        // call here.
        BaseRequest request = new BaseRequest();
        LogUtils.i("sign json:" + new Gson().toJson(request));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        kv = MMKV.defaultMMKV();
        // Each new logic object goes through findLogic, and the returned reference is kept for the
        // calls below and in onSuccess.
        accountLogic = findLogic(new AccountLogic(this));
        pushLogic = findLogic(new PushLogic(this));
        imLogic = findLogic(new IMLogic(this));

        // The result arrives in onSuccess under R.id.checkVersion.
        accountLogic.checkVersion();

        UserInfo userInfo = AppDroid.getInstance().getUserInfo();

        String deviceToken = UMApp.getRegistrationId(this);
        // Binding needs both a stored user and a non-empty registration id. Otherwise it is
        // skipped, and nothing else in this class binds the token.
        if (userInfo != null && !TextUtils.isEmpty(deviceToken)) pushLogic.bind(deviceToken);

        setSwipeBackEnable(false);
        showAgreementAndPrivacyDialog();

        // Asks for coarse and fine location plus external storage read and write, with the first
        // argument as the prompt text. Only the granted path acts: it starts notifications on the
        // app object.
        new MPermissions(this, false).request("获取地理位置、访问存储卡", new String[]{
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"}, new MPermissions.PermissionsCallback() {
            @Override
            public void onGranted() {
                AppDroid.getInstance().startNotify();
            }

            @Override
            public void onDenied() {

            }
        });

        // A true sos extra on the launching intent opens the SOS tab right away. onNewIntent
        // handles the same extra for an instance that is already running.
        boolean sos = getIntent().getBooleanExtra("sos", false);
        if (sos) viewDelegate.switchToTab(R.id.tab_sos);
    }

    /**
     * Shows the dialog for as long as the key isReadPrivacyPolicyAndAgreement is absent from the
     * default store. Only the key's presence is checked, not its value, and this class never
     * writes the key.
     */
    private void showAgreementAndPrivacyDialog() {
        if (!kv.containsKey("isReadPrivacyPolicyAndAgreement")) {
            PrivacyPolicyDialog.newInstance().show(getSupportFragmentManager(), "PrivacyPolicyDialog");
        }
    }

    /**
     * Publishing a post or reply refreshes the draft dot, logout leaves IM, and login starts IM
     * sign-in. Other message ids are left to the superclass.
     */
    @Override
    protected void onResponse(Message message) {
        super.onResponse(message);
        if (message.what == R.id.notify_publishPostSuccess || message.what == R.id.notify_publishReplySuccess) {
            initRedDot();
        } else if (message.what == R.id.notify_logout) {
            logoutIM();
        } else if (message.what == R.id.notify_login) {
            loginIM();
        }
    }

    /**
     * Handles intents sent to the running instance. A true sos extra wins over type. For example,
     * type discovery selects the SOS tab, and an empty or unknown type leaves the current tab
     * unchanged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("sos", false)) {
            viewDelegate.switchToTab(R.id.tab_sos);
            // After the switch, notify_sos_join is posted through EventUtils so that listeners can
            // react.
            EventUtils.postMessage(R.id.notify_sos_join);
        } else {
            String type = intent.getStringExtra("type");
            if (!TextUtils.isEmpty(type)) {
                if ("home".equals(type)) {
                    viewDelegate.switchToTab(R.id.tab_home);
                } else if ("forum".equals(type)) {
                    viewDelegate.switchToTab(R.id.tab_forum);
                } else if ("discovery".equals(type)) {
                    viewDelegate.switchToTab(R.id.tab_sos);
                } else if ("motor".equals(type)) {
                    viewDelegate.switchToTab(R.id.tab_motor);
                } else if ("mine".equals(type)) {
                    viewDelegate.switchToTab(R.id.tab_me);
                }
            }
        }
    }

    /**
     * Two-press exit. A press at 10000 ms with lastBackTime 0 shows the toast and stores 10000. A
     * press at 11500 ms is within 2000 ms and finishes. A press at 12500 ms (2500 ms later) shows
     * the toast again and stores 12500.
     */
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if (lastBackTime == 0 || currentTime - lastBackTime > BACK_INTERVAL) {
            viewDelegate.showToast(getString(R.string.common_back_press_close_app));
            lastBackTime = currentTime;
        } else {
            finishActivity();
            // Clears the image memory cache using the application context, after the activity has
            // been asked to finish.
            ImageUtils.clearMemory(getApplicationContext());
        }
    }

    /**
     * Dispatches the logic requests' results by request id. Ids not listed here are left to the
     * superclass.
     */
    @Override
    protected void onSuccess(int requestId, Object response, String message) {
        super.onSuccess(requestId, response, message);
        if (requestId == R.id.checkVersion) {
            Version version = (Version) response;
            // Only the string 1 in needUpdate shows the update dialog. Any other value, including
            // null, shows nothing.
            if ("1".equals(version.getNeedUpdate())) NewVersionDialog.show(this, version);
        } else if (requestId == R.id.userInfo) {
            // Reads the user stored on the app object rather than the response. A blank mobile
            // number sends the user to the screen for completing it.
            UserInfo userInfo = AppDroid.getInstance().getUserInfo();
            if (TextUtils.isEmpty(userInfo.getMobile())) IntentUtils.startActivity(this, CompleteMobileActivity.class);

            // IM login starts only when TIM reports no logged-in user, so resuming while already
            // logged in does not request a new signature.
            String loginUser = TIMManager.getInstance().getLoginUser();
            if (TextUtils.isEmpty(loginUser)) loginIM();

            // accountImport runs on every user-info success, whether or not an IM login was
            // started.
            imLogic.accountImport();
        } else if (requestId == R.id.getSignature) {
            // The response carries the user key and signature that are passed to TIM.login.
            UserSignature signature = (UserSignature) response;
            if (signature != null) {
                // The login is posted to the main looper one second later. Both callbacks only log
                // the outcome.
                new Handler(Looper.getMainLooper()).postDelayed(() -> TIM.login(signature.getUserKey(), signature.getUserSign(), new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        LogUtils.d(data);
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        LogUtils.d(errMsg);
                    }
                }), 1000);
            }
        }
    }

    /**
     * Requests user info only when a user is stored on the app object. The result reaches
     * onSuccess as R.id.userInfo.
     */
    void queryUserInfo() {
        UserInfo userInfo = AppDroid.getInstance().getUserInfo();
        if (userInfo != null) accountLogic.userInfo();
    }

    /**
     * The dot on the Me tab shows when the stored user's draft store, named uid plus -drafts,
     * holds any key. For example, uid 42 reads store 42-drafts. No user, null keys or an empty key
     * list hide the dot.
     */
    void initRedDot() {
        UserInfo userInfo = AppDroid.getInstance().getUserInfo();
        if (userInfo != null) {
            MMKV kv = MMKV.mmkvWithID(userInfo.getUid() + "-drafts");
            String[] allKeys = kv.allKeys();
            if (allKeys != null && allKeys.length > 0) {
                viewDelegate.vMeRedDot.setVisibility(View.VISIBLE);
            } else {
                viewDelegate.vMeRedDot.setVisibility(View.GONE);
            }
        } else {
            viewDelegate.vMeRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * Starts IM login in two steps: this fetches the signature, then onSuccess for
     * R.id.getSignature calls TIM.login.
     */
    void loginIM() {
        imLogic.getMySignature();
    }

    /**
     * Clears IM data after a successful TIM logout, or at once when no IM user is logged in. On a
     * logout error the data is left as it is.
     */
    void logoutIM() {
        String loginUser = TIMManager.getInstance().getLoginUser();
        if (!TextUtils.isEmpty(loginUser)) {
            TIM.logout(new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onSuccess() {
                    IMUtils.clear();
                }
            });
        } else {
            IMUtils.clear();
        }
    }
}
