/*
 * Submits a report about the item whose id arrives in the "tId" intent extra. It reuses
 * MyLogic.suggest, with the report text as content and a fixed prefix plus the id in the contact
 * slot. Progress, success toast and finish, or an error toast follow the same flow as feedback.
 */
package com.zenvevel.motorfans.ui.setting.feedback;

import android.text.TextUtils;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.MyLogic;
import com.tencent.qcloud.uikit.common.utils.UIUtils;

public class ReportActivity extends BaseActivity<ReportDelegate> {
    MyLogic myLogic;
    /**
     * Read once in onCreate. If the extra is missing it stays null and is sent as the text "null".
     */
    String tId;

    @Override
    protected Class<ReportDelegate> getDelegateClass() {
        return ReportDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tId = getIntent().getStringExtra("tId");
        myLogic = findLogic(new MyLogic(this));

        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = viewDelegate.etContent.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    viewDelegate.showProgress(null, true);
                    // The contact argument here carries the report target, not contact details.
                    myLogic.suggest(content, "举报：" + tId);
                } else {
                    viewDelegate.showToast(getString(R.string.setting_report_hint));
                }
            }
        }, R.id.tv_submit);
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        viewDelegate.hideProgress();

        // The success toast goes through UIUtils rather than the delegate's loadHelper, and the
        // screen then closes.
        UIUtils.showSuccessToast(getString(R.string.setting_report_success));
        finish();
    }

    /**
     * The progress is hidden and the server message is shown, and the typed report stays on
     * screen.
     */
    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        viewDelegate.hideProgress();
        viewDelegate.showToast(errmsg);
    }
}
