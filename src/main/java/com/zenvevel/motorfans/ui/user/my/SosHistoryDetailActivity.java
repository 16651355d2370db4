/*
 * Shows one rescue record. start() passes a rescue id and a type in the intent extras. onCreate
 * reads them back, with type defaulting to 1, and query() shows a loading view and asks
 * RescueLogic for the record. On success the record and the type go to the delegate; on failure an
 * error view offers a retry that runs query() again.
 */
package com.zenvevel.motorfans.ui.user.my;

import android.app.Activity;
import android.os.Bundle;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.SosHistory;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.RescueLogic;
import com.zenvevel.motorfans.ui.user.my.view.SosHistoryDetailDelegate;

import library.common.util.IntentUtils;

/**
 * SOS详情
 */
public class SosHistoryDetailActivity extends BaseActivity<SosHistoryDetailDelegate> {

    /**
     * The extra keys must match the ones onCreate reads. type is not sent to the server; it only
     * reaches the delegate's init.
     */
    public static void start(Activity context, String rescueId, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("rescueId", rescueId);
        bundle.putInt("type", type);
        IntentUtils.startActivity(context, SosHistoryDetailActivity.class, bundle);
    }

    RescueLogic rescueLogic;

    String rescueId;
    int type;

    @Override
    protected Class<SosHistoryDetailDelegate> getDelegateClass() {
        return SosHistoryDetailDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        rescueId = getIntent().getStringExtra("rescueId");
        type = getIntent().getIntExtra("type", 1);
        // Must come before query(), which calls rescueLogic.
        rescueLogic = findLogic(new RescueLogic(this));
        query();
    }

    void query() {
        // Each call, including a retry, shows the loading view again until a result arrives.
        viewDelegate.showLoadView();
        rescueLogic.queryMyRescueInfo(rescueId);
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if (R.id.queryMyRescueInfo == requestId) {
            viewDelegate.hideLoadView();
            viewDelegate.init((SosHistory) response, type);
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        if (R.id.queryMyRescueInfo == requestId) {
            // The retry runs query() again, so repeated failures come back to this branch each
            // time.
            viewDelegate.showLoadError(errmsg, v -> query());
        }
    }
}
