/*
 * Shows whether the account is bound to WeChat and lets the user bind or unbind it from one click
 * target. onCreate wires that click and then calls query(), whose result is stored in bindInfo and
 * decides which branch the click takes. Binding logs in through UMApp and passes the returned
 * profile to bindWx. Unbinding asks for confirmation, deletes the platform authorization, then
 * calls unbindWx. Results return through onSuccess/onFailure by request id: a successful bind or
 * unbind finishes the activity, and a failed bindInfo query shows an error view whose retry calls
 * query() again.
 */
package com.zenvevel.motorfans.ui.user.account;

import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.UMApp;
import com.zenvevel.motorfans.api.bean.BindInfo;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.AccountLogic;
import com.zenvevel.motorfans.ui.common.ConfirmDialog;
import com.zenvevel.motorfans.ui.user.account.view.AccountManagerDelegate;

import java.util.Map;

/**
 * 描述：账号管理，微信绑定与解绑
 */
public class AccountManagerActivity extends BaseActivity<AccountManagerDelegate> {

    AccountLogic accountLogic;
    /**
     * Null until the bindInfo request succeeds; it is set only in onSuccess and read by the click
     * handler.
     */
    BindInfo bindInfo;

    @Override
    protected Class<AccountManagerDelegate> getDelegateClass() {
        return AccountManagerDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        accountLogic = findLogic(new AccountLogic(this));
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The installed-platform check runs before both branches, since binding and
                // unbinding each go through UMApp.
                if (!UMApp.isInstall(AccountManagerActivity.this, 1)) {
                    viewDelegate.showToast(getString(R.string.post_social_platform_not_installed));
                    return;
                }
                // An existing binding selects the unbind confirmation; otherwise the click starts
                // a WeChat login to bind.
                if (bindInfo.isWechat()) {
                    ConfirmDialog.show(AccountManagerActivity.this)
                            .setMessage(getString(R.string.setting_account_unbind_wechat))
                            .setConfirmColor(ContextCompat.getColor(AccountManagerActivity.this, R.color.c_2873FF))
                            .setListener(new ConfirmDialog.DialogListener() {
                                @Override
                                public void onConfirm(DialogFragment dialog) {
                                    dialog.dismiss();
                                    // The server unbind is sent only from the completion callback,
                                    // after the platform authorization has been deleted.
                                    UMApp.deleteOauth(AccountManagerActivity.this, new UMApp.PlatformInfoListener() {
                                        @Override
                                        public void onComplete(Map<String, String> info) {
                                            // The callback can arrive while the view is hidden, so
                                            // the progress dialog is shown only if the delegate is
                                            // visible; the request is sent either way.
                                            if (viewDelegate.isVisible()) {
                                                viewDelegate.showProgress(null, true);
                                            }
                                            accountLogic.unbindWx();
                                        }
                                    });
                                }

                                @Override
                                public void onCancel(DialogFragment dialog) {
                                    dialog.dismiss();
                                }
                            });
                } else {
                    UMApp.loginWithWX(AccountManagerActivity.this, new UMApp.PlatformInfoListener() {
                        @Override
                        public void onComplete(Map<String, String> info) {
                            // Maps the gender text to a code: "男" gives "1", "女" gives "2", and
                            // anything else, including a missing key (null), gives "0". Calling
                            // equals on the literal keeps a null gender from throwing.
                            String sex = info.get("gender");
                            if ("男".equals(sex)) {
                                sex = String.valueOf(1);
                            } else if ("女".equals(sex)) {
                                sex = String.valueOf(2);
                            } else {
                                sex = String.valueOf(0);
                            }
                            if (viewDelegate.isVisible()) {
                                viewDelegate.showProgress(null, true);
                            }
                            // Values are read straight from the map, so any missing key is passed
                            // as null.
                            accountLogic.bindWx(info.get("uid"),
                                    info.get("name"),
                                    info.get("iconurl"),
                                    sex,
                                    info.get("province"),
                                    info.get("city"));
                        }
                    });
                }
            }
        }, R.id.v_changeWechat);
        // Runs after the listener is set; until its reply arrives, bindInfo stays null.
        query();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMApp share resources held for this activity.
        UMApp.releaseShare(this);
    }

    /**
     * Shows the full-page load view rather than the progress dialog. The error view's retry reuses
     * this method.
     */
    void query() {
        viewDelegate.showLoadView();
        accountLogic.bindInfo();
    }

    @Override
    protected void onSuccess(int requestId, Object object, String message) {
        super.onSuccess(requestId, object, message);
        if (requestId == R.id.bindInfo) {
            viewDelegate.hideLoadView();
            bindInfo = (BindInfo) object;
            // The delegate renders the binding state from the same object the click handler later
            // checks.
            viewDelegate.initBindInfo(bindInfo);
        } else if (requestId == R.id.bindWx) {
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.mine_bind_success));
            // The activity finishes after a change instead of updating bindInfo in place.
            finish();
        } else if (requestId == R.id.unBindWx) {
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.mine_unbind_success));
            finish();
        }
    }

    @Override
    protected void onFailure(int requestId, Object object, String error, String message) {
        super.onFailure(requestId, object, error, message);
        if (requestId == R.id.bindInfo) {
            viewDelegate.hideLoadView();
            // The retry listener calls query(), which shows the load view again and re-sends the
            // bindInfo request.
            viewDelegate.showLoadError(message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    query();
                }
            });
        } else if (requestId == R.id.bindWx) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(message);
        } else if (requestId == R.id.unBindWx) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(message);
        }
    }
}
