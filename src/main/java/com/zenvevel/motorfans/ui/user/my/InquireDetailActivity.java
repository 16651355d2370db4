/*
 * Shows the details of one motor inquiry. start puts the inquiry id into the intent extras,
 * onCreate reads it back and asks MotorLogic for the record, and the success callback passes the
 * InquireHistory to the delegate. A failed query shows an error view with its message, and its
 * retry repeats the request.
 */
package com.zenvevel.motorfans.ui.user.my;

import android.app.Activity;
import android.os.Bundle;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.InquireHistory;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.MotorLogic;
import com.zenvevel.motorfans.ui.user.my.view.InquireDetailDelegate;

import library.common.util.IntentUtils;

public class InquireDetailActivity extends BaseActivity<InquireDetailDelegate> {

    MotorLogic motorLogic;

    String motorInquireId;

    /**
     * The "motorInquireId" key written here must match the one read in onCreate. A null id is
     * stored and queried as is.
     */
    public static void start(Activity activity,String inquireId){
        Bundle bundle = new Bundle();
        bundle.putString("motorInquireId",inquireId);

        IntentUtils.startActivity(activity,InquireDetailActivity.class,bundle);
    }

    @Override
    protected Class<InquireDetailDelegate> getDelegateClass() {
        return InquireDetailDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        motorLogic = findLogic(new MotorLogic(this));

        motorInquireId = getIntent().getStringExtra("motorInquireId");

        query();
    }

    void query(){
        viewDelegate.showLoadView();

        motorLogic.queryMyMotorInquireInfo(motorInquireId);
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);

        // The request id check keeps callbacks for any other request from being cast to
        // InquireHistory.
        if(requestId == R.id.queryMyMotorInquireInfo) {
            viewDelegate.hideLoadView();

            InquireHistory inquireHistory = (InquireHistory) response;
            viewDelegate.init(inquireHistory);
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);

        if(requestId == R.id.queryMyMotorInquireInfo)
            viewDelegate.showLoadError(errmsg,v-> query());
    }
}
