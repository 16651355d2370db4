/*
 * Opens and runs a one-to-one chat screen for the pair of users carried in the launch extras.
 * start waits on a 100 ms tick for the chat manager's destroyed flag, forcing a teardown once the
 * wait runs long, and only then launches the activity with both signatures and an optional
 * greeting. onCreate reads those extras back, hands the peer's conversation and greeting to the
 * delegate, and clears the peer's notification. The static disposable ties start and onDestroy
 * together.
 */
package com.zenvevel.motorfans.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenvevel.motorfans.IMView;
import com.zenvevel.motorfans.TIM;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import library.common.framework.notification.NotifyManager;
import library.common.util.IntentUtils;
import library.common.util.LogUtils;

public class PersonalChatActivity extends BaseActivity<PersonalChatDelegate> implements IMView {

    UserSignature mySignature;
    UserSignature otherSignature;
    String helloMessage;

    public static void start(Activity activity, UserSignature mySignature, UserSignature otherSignature, String helloMessage) {
        // Dropping an earlier wait first means that two quick calls launch only one chat screen,
        // the later call's, as long as the first wait has not fired yet.
        if (mDisposable != null && !mDisposable.isDisposed()){
            mDisposable.dispose();
        }
        mDisposable = Observable.interval(100, TimeUnit.MILLISECONDS).filter(aLong -> {
            LogUtils.i("exitChat check :" + aLong + " : " + C2CChatManager.IS_DESTROYED);
            if (C2CChatManager.IS_DESTROYED){
                return true;
            }

            // aLong counts ticks from 0, so the first value above 20 arrives about 2.2 s after
            // start; from then on every tick asks the manager to destroy the previous chat until
            // the flag turns true.
            if (aLong > 20) {
                C2CChatManager.getInstance().destroyC2CChat();
            }
            return false;
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(aLong -> {
                    // Disposing before launching stops further ticks, so each wait starts the
                    // activity at most once.
                    mDisposable.dispose();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mySignature", mySignature);
                    bundle.putSerializable("otherSignature", otherSignature);
                    bundle.putString("helloMessage", helloMessage);
                    IntentUtils.startActivity(activity, PersonalChatActivity.class, bundle);
                });
    }

    @Override
    protected Class<PersonalChatDelegate> getDelegateClass() {
        return PersonalChatDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Intent intent = getIntent();
        // The extras must hold otherSignature, because login and the notification call below
        // dereference it without a null check.
        mySignature = (UserSignature) intent.getSerializableExtra("mySignature");
        otherSignature = (UserSignature) intent.getSerializableExtra("otherSignature");
        helloMessage = intent.getStringExtra("helloMessage");

        login();
        //消除该联系人的通知
        new NotifyManager(this).cancelNotify(otherSignature.appUserId);
    }

    void login() {
        viewDelegate.showProgress(null, true);
        // The delegate binds the panel and queues any greeting before the progress is hidden, so
        // the send itself completes later through its own callback.
        TIMConversation conversation = TIM.getC2CConversation(otherSignature.userKey);
        viewDelegate.init(conversation, helloMessage);
        viewDelegate.hideProgress();
    }

    IUIKitCallBack iuiKitCallBack = new IUIKitCallBack() {
        @Override
        public void onSuccess(Object data) {
            viewDelegate.hideProgress();

            TIMConversation conversation = TIM.getC2CConversation(otherSignature.userKey);
            viewDelegate.init(conversation, helloMessage);
        }

        @Override
        public void onError(String module, int errCode, String errMsg) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(errMsg);
            finish();
        }
    };

    /**
     * This is static, so all instances share one wait. A new start cancels and replaces it, and destroying
     * any instance cancels a pending open.
     */
    static Disposable mDisposable;

    @Override
    public boolean chatVisible() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null && !mDisposable.isDisposed()){
            mDisposable.dispose();
        }
    }
}
