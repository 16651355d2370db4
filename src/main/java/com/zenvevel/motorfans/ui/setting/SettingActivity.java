/*
 * Controls the settings screen's network-backed actions: checking for a new app version, logging
 * out and switching the SOS location setting. Requests go through AccountLogic, PushLogic and
 * LocationLogic, and their replies return to onSuccess or onFailure keyed by request id, where the
 * progress indicator is hidden and SettingDelegate's views are updated. The version reply is
 * cached in a field, so a later tap on check update reuses it instead of asking again.
 * LocationLogic is created, and the SOS state fetched, only when a user is signed in.
 */
package com.zenvevel.motorfans.ui.setting;

import android.text.TextUtils;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.UMApp;
import com.zenvevel.motorfans.api.bean.Version;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.AccountLogic;
import com.zenvevel.motorfans.logic.LocationLogic;
import com.zenvevel.motorfans.logic.PushLogic;
import com.zenvevel.motorfans.ui.setting.version.NewVersionDialog;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity<SettingDelegate> {

    @Override
    protected Class getDelegateClass() {
        return SettingDelegate.class;
    }

    boolean opened;
    /**
     * Set only by a tap on check update, so the automatic check in onCreate shows no "already
     * newest" toast; it is cleared once that toast is shown.
     */
    boolean showNewTips;
    AccountLogic accountLogic;
    PushLogic pushLogic;
    Version version;
    LocationLogic locationLogic;

    @Override
    protected void onCreate() {
        super.onCreate();
        accountLogic = findLogic(new AccountLogic(this));
        pushLogic = findLogic(new PushLogic(this));
        accountLogic.checkVersion();
        viewDelegate.setOnClickListener(v -> {
            int vId = v.getId();
            if (vId == R.id.v_checkUpdate) {
                showNewTips = true;
                if (version == null) {
                    viewDelegate.showProgress(null,true);
                    accountLogic.checkVersion();
                } else {
                    checkVersion();
                }
            } else if (vId == R.id.v_openSos) {
                viewDelegate.showProgress(null,true);
                // Requests the opposite of the current state: with opened false it sends 1, and
                // the auth success branch then flips opened to true.
                locationLogic.auth(!opened ? 1 : 0);
            }
        }, R.id.v_checkUpdate, R.id.v_openSos);

        if (AppDroid.getInstance().getUserInfo() != null) {
            locationLogic = new LocationLogic(this);
            locationLogic.viewauth();
        }
    }

    public void logout() {
        // With a push registration, user info is cleared only after unbinding succeeds. Without
        // one, it is cleared at once and the screen closes.
        String registrationId = UMApp.getRegistrationId(this);
        if (!TextUtils.isEmpty(registrationId)) {
            viewDelegate.showProgress(null,true);
            pushLogic.unbind(registrationId);
        } else {
            AppDroid.getInstance().setUserInfo(null);
            finish();
        }
    }

    @Override
    protected void onSuccess(int requestId, Object data, String showMsg) {
        super.onSuccess(requestId, data, showMsg);
        viewDelegate.hideProgress();
        if (requestId == R.id.checkVersion) {
            version = (Version) data;
            checkVersion();
        } else if (requestId == R.id.unbindPush) {
            AppDroid.getInstance().setUserInfo(null);
            finish();
        } else if (requestId == R.id.viewauth) {
            // A reply value of 1 means on, and any other value means off.
            opened = (int) data == 1;
            viewDelegate.setSosOpened(opened);
        }else if (requestId == R.id.auth) {
            viewDelegate.hideProgress();
            opened = !opened;

            viewDelegate.setSosOpened(opened);
        }
    }

    @Override
    protected void onFailure(int requestId, Object model, String statusCode, String errMsg) {
        super.onFailure(requestId, model, statusCode, errMsg);
        viewDelegate.hideProgress();
        viewDelegate.showToast(errMsg);
    }

    void checkVersion() {
        // Compared as a string, so only exactly "1" counts as needing an update.
        if ("1".equals(version.getNeedUpdate())) {
            viewDelegate.tvNew.setVisibility(View.VISIBLE);
            NewVersionDialog.show(this, version);
        } else {
            viewDelegate.tvNew.setVisibility(View.INVISIBLE);
            if (showNewTips) {
                showNewTips = false;
                viewDelegate.showToast(getString(R.string.setting_current_newest_version));
            }
        }
    }
}
