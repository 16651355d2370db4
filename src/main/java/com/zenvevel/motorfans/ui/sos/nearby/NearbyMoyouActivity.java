/*
 * Hosts the nearby riders screen: it reads an optional rescue number from the launching intent and
 * hands it to the view delegate, which shows the list fragment. The right title-bar button opens
 * sign-in when no user is logged in; otherwise it asks IMLogic for the current user's signature.
 * When the getSignature request succeeds, it opens SessionActivity with that signature, and a
 * failure hides the progress and shows the error text.
 */
package com.zenvevel.motorfans.ui.sos.nearby;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.IMLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.im.SessionActivity;
import com.zenvevel.motorfans.im.UserSignature;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;

import library.common.util.IntentUtils;

/**
 * 周边车友页面
 */

public class NearbyMoyouActivity extends BaseActivity<NearbyMoyouDelegate> {

    @Override
    protected Class<NearbyMoyouDelegate> getDelegateClass() {
        return NearbyMoyouDelegate.class;
    }

    IMLogic imLogic;
    String rescueNo;

    @Override
    protected void onCreate() {
        super.onCreate();
        imLogic = findLogic(new IMLogic(this));

        setSwipeBackEnable(true);
        // Null when the extra is absent; the list fragment then treats it as empty and falls back
        // to a location-based search.
        rescueNo = getIntent().getStringExtra("rescueNo");

        viewDelegate.setRescueNo(rescueNo);
        viewDelegate.setRightListener(v -> {
            if (AppDroid.getInstance().getUserInfo() == null) {
                IntentUtils.startActivity(this, SignInActivity.class);
            } else {
                viewDelegate.showProgress(null, true);
                imLogic.getMySignature();
            }
        });
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if (requestId == R.id.getSignature) {
            viewDelegate.hideProgress();
            UserSignature mySignature = (UserSignature) response;
            SessionActivity.start(this, mySignature);
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        if (requestId == R.id.getSignature) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        }
    }
}
