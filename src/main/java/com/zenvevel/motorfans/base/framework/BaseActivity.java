/*
 * Base activity for the app's screens. onCreate registers with EventUtils, reports the start to
 * UMApp and caches the application as AppService; later callbacks depend on that field being set
 * there. A static flag shared by all subclasses records when the app goes to the background in one
 * activity's onStop, so that the next onStart of any activity reports the return to the
 * foreground. onResponse turns result Messages into toasts for publish notifications, or into
 * onSuccess/onFailure callbacks for subclasses. finish and back both route through
 * appService.startApp.
 */
package com.zenvevel.motorfans.base.framework;

import android.os.Message;
import android.text.TextUtils;

import com.zenvevel.motorfans.UMApp;
import com.zenvevel.motorfans.base.R;
import com.zenvevel.motorfans.base.api.ErrorEnum;
import com.zenvevel.motorfans.base.service.AppService;
import com.zenvevel.motorfans.base.util.EventUtils;

import library.common.App;
import library.common.framework.ui.activity.presenter.ActivityPresenter;
import library.common.framework.ui.activity.view.AppDelegate;
import library.common.framework.ui.activity.view.IDelegate;

/**
 * Activity类基类，主要用于对Message消息的处理
 */
public abstract class BaseActivity<T extends IDelegate> extends ActivityPresenter<T> {

    AppService appService;
    /**
     * Static, so the background state set in one activity's onStop is read and cleared by
     * whichever activity starts next.
     */
    static boolean mInBackground;

    @Override
    protected void onCreate() {
        super.onCreate();
        EventUtils.register(this);
        UMApp.onAppStart(this);
        appService = (AppService) getApplication();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startApp();
    }

    /**
     * Every finish runs startApp first; finishActivity is the path that closes the screen without
     * it.
     */
    @Override
    public void finish() {
        startApp();
        finishActivity();
    }

    public void finishActivity() {
        super.finish();
    }

    void startApp() {
        appService.startApp(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared before notifying, so enterForeground fires once per return from the background.
        if (mInBackground) {
            mInBackground = false;
            //from background enter into foreground
            appService.enterForeground();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UMApp.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMApp.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Asked of App on every stop, so switching between the app's own activities leaves the
        // flag false.
        mInBackground = App.getInstance().isInBackground();
        if (mInBackground) {
            //from foreground enter into background
            appService.enterBackground();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtils.unregister(this);
    }

    /**
     * 发布帖子或回复的结果以及接口响应的通用处理
     */
    @Override
    protected void onResponse(Message msg) {
        super.onResponse(msg);
        // The four publish notifications are handled first and return, so they never reach
        // onSuccess or onFailure.
        if (msg.what == R.id.notify_publishPostSuccess) {
            ((MotorBaseDelegate) viewDelegate).loadHelper.showSuccessToast(getString(R.string.post_success));
            return;
        }
        if (msg.what == R.id.notify_publishReplySuccess) {
            ((MotorBaseDelegate) viewDelegate).loadHelper.showSuccessToast(getString(R.string.comment_success));
            return;
        }
        if (msg.what == R.id.notify_publishPostFailure) {
            //发帖失败，无消息时使用默认提示
            String errorMessage = TextUtils.isEmpty(msg.obj.toString()) ? getString(R.string.post_failure) : msg.obj.toString();
            ((AppDelegate) viewDelegate).showToast(errorMessage);
            return;
        }
        if (msg.what == R.id.notify_publishReplyFailure) {
            //回复失败，无消息时使用默认提示
            String errorMessage = TextUtils.isEmpty(msg.obj.toString()) ? getString(R.string.comment_failure) : msg.obj.toString();
            ((AppDelegate) viewDelegate).showToast(errorMessage);
            return;
        }

        // Only InfoResult and Throwable payloads produce callbacks; any other obj type is ignored.
        if (msg.obj instanceof InfoResult) {
            InfoResult infoResult = (InfoResult) msg.obj;
            //接口请求业务处理成功
            if (infoResult.isSuccess()) {
                onSuccess(msg.what, infoResult.getData(), infoResult.getCode());
            } else {
            //接口请求业务处理失败
                onFailure(msg.what, infoResult.getData(), infoResult.getCode(), infoResult.getErrmsg());
            }
        } else if (msg.obj instanceof Throwable) {
            // 网络异常
            Object result = msg.obj;
            // The response code is null here, so the token-expiry check in onFailure never matches
            // a network error.
            onFailure(msg.what, msg.obj, null,
                    NetworkError.errorMsg(getApplicationContext(), result));
        }
    }

    /**
     * Empty hook that subclasses override to handle a successful response for a given request id.
     */
    protected void onSuccess(int requestId, Object response, String responseCode) {

    }

    /**
     * Subclasses that override this should call super to keep the token-expiry handling; a code of
     * "25002" triggers appService.tokenExpired.
     */
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        //登录票据过期
        if (String.valueOf(ErrorEnum.LOGIN_TICKET_EXPIRED.getErrorCode()).equals(responseCode)) {
            appService.tokenExpired(this);
        }
    }
}
