/*
 * Shows another user's profile page, identified by the uid in the launch bundle. query asks
 * AccountLogic for the profile. onSuccess sorts results by request id, fills the delegate's header
 * and post tabs, then asks FansLogic for extended data by the user's app user id. The chat button
 * checks the signed-in account before asking IMLogic for both users' signatures, and that result
 * opens a personal chat. The loaded UserInfo stays in a field that the chat checks and the failure
 * handler both read.
 */
package com.zenvevel.motorfans.ui.user.third;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.IMLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.api.response.UserExtendResponse;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.im.PersonalChatActivity;
import com.zenvevel.motorfans.im.UserSignature;
import com.zenvevel.motorfans.logic.AccountLogic;
import com.zenvevel.motorfans.logic.FansLogic;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;

import library.common.util.IntentUtils;

public class UserHomeActivity extends BaseActivity<UserHomeDelegate> {

    /**
     * The uid is stored under the same "uid" key that onCreate reads back, so the two must change
     * together.
     */
    public static void start(Activity activity, String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        IntentUtils.startActivity(activity, UserHomeActivity.class, bundle);
    }

    String uid;
    AccountLogic accountLogic;
    IMLogic imLogic;

    @Override
    protected Class<UserHomeDelegate> getDelegateClass() {
        return UserHomeDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        uid = getIntent().getStringExtra("uid");
        accountLogic = findLogic(new AccountLogic(this));
        imLogic = findLogic(new IMLogic(this));
        fansLogic = findLogic(new FansLogic(this));
        // Pull-to-refresh repeats the first load's request without the loading view; onSuccess or
        // onFailure closes the spinner through finishRefresh.
        viewDelegate.smartRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            accountLogic.thirdUserHome(uid, 1, 1);
        });
        viewDelegate.setOnClickListener((view) -> {
            // Checks run in order: a visitor who is not signed in goes to sign-in; a target with
            // no app user id gets the low-version toast; the user's own page gets the self-chat
            // toast; otherwise a progress dialog shows while both signatures are fetched.
            if (AppDroid.getInstance().getUserInfo() == null) {
                IntentUtils.startActivity(this, SignInActivity.class);
            } else if (TextUtils.isEmpty(userInfo.getAppUserId())) {
                viewDelegate.showToast(getString(R.string.chat_app_low_version));
            } else if (userInfo.getAppUserId().equals(AppDroid.getInstance().getUserInfo().getAppUserId())) {
                viewDelegate.showToast(getString(R.string.chat_self_illegal));
            } else {
                if (view.getId() == R.id.iv_back) {
                    finish();
                } else {
                    viewDelegate.showProgress(null, true);
                    imLogic.getSignatureAllById(userInfo.getAppUserId());
                }
            }
        }, R.id.tv_chat);
        query();
    }

    FansLogic fansLogic;
    UserInfo userInfo;
    UserExtendResponse extendResponse;

    void query() {
        viewDelegate.showLoadView();
        accountLogic.thirdUserHome(uid, 1, 1);
    }

    @Override
    protected void onSuccess(int requestCode, Object response, String extra) {
        super.onSuccess(requestCode, response, extra);
        // Closes the refresh and loading view, then fills the header and tabs; the tabs are keyed
        // by uid, while the extended query uses the app user id.
        if (requestCode == R.id.thirdUserHome) {
            viewDelegate.smartRefreshLayout.finishRefresh(true);
            viewDelegate.hideLoadView();
            userInfo = (UserInfo) response;
            viewDelegate.initUserInfo(userInfo);
            viewDelegate.initPostList(userInfo.getUid());
            fansLogic.queryUserExtend(userInfo.getAppUserId());
        } else if (requestCode == R.id.getSignature) {
            viewDelegate.hideProgress();
            // The result is a two-element array, with the signed-in user's signature at index 0
            // and the target's at index 1; the chat opens only when the target has a non-empty
            // user key.
            Object[] signs = (Object[]) response;
            UserSignature mine = (UserSignature) signs[0];
            UserSignature other = (UserSignature) signs[1];
            if (other != null && !TextUtils.isEmpty(other.getUserKey())) {
                PersonalChatActivity.start(this, mine, other, null);
            } else {
                viewDelegate.showToast(getString(R.string.chat_app_low_version));
            }
        }
    }

    @Override
    protected void onFailure(int requestCode, Object response, String extra, String errormsg) {
        super.onFailure(requestCode, response, extra, errormsg);
        if (requestCode == R.id.thirdUserHome) {
            viewDelegate.hideLoadView();
            // userInfo stays null until the first profile load succeeds, so a failed first load
            // shows a full error view whose retry calls query, while a failed refresh keeps the
            // shown page and only reports the message.
            if (userInfo == null) {
                viewDelegate.showLoadError(errormsg, (view) -> {
                    query();
                });
            } else {
                viewDelegate.showToast(errormsg);
                viewDelegate.smartRefreshLayout.finishRefresh(false);
            }
        } else if (requestCode == R.id.getSignature) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(errormsg);
        }
    }

}
