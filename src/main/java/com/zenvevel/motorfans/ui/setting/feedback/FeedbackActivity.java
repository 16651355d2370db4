/*
 * Sends user feedback. A submit tap trims the two input fields. Only when both are non-empty does
 * it show a blocking progress and call MyLogic.suggest. The logic layer's result returns through
 * onSuccess or onFailure, which hide that progress. Success toasts and closes the screen, and
 * failure shows the server message and keeps the input.
 */
package com.zenvevel.motorfans.ui.setting.feedback;

import android.text.TextUtils;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.MyLogic;

public class FeedbackActivity extends BaseActivity<FeedbackDelegate> {
    MyLogic myLogic;

    @Override
    protected Class<FeedbackDelegate> getDelegateClass() {
        return FeedbackDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The logic object is registered through findLogic so its responses come back to this
        // activity's callbacks.
        myLogic = findLogic(new MyLogic(this));

        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = viewDelegate.etContent.getText().toString().trim();
                String contact = viewDelegate.etContact.getText().toString().trim();
                // Checks run in order, so only one hint appears. Both fields empty gives the
                // content hint. For example, content "abc" with contact "   " trims to empty and
                // gives the contact hint.
                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(contact)) {
                    viewDelegate.showProgress(null, true);
                    myLogic.suggest(content,contact);
                } else if (TextUtils.isEmpty(content)) {
                    viewDelegate.showToast(getString(R.string.setting_feedback_hint));
                } else if (TextUtils.isEmpty(contact)) {
                    viewDelegate.showToast(getString(R.string.setting_feedback_contact_hint));
                }
            }
        }, R.id.tv_submit);
    }

    /**
     * requestId is not checked, so any successful request here toasts and closes the screen.
     */
    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        viewDelegate.hideProgress();

        viewDelegate.loadHelper.showSuccessToast(getString(R.string.setting_feedback_success));
        finish();
    }

    /**
     * The error text comes straight from the failure callback and the screen stays open for a
     * retry.
     */
    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        viewDelegate.hideProgress();
        viewDelegate.showToast(errmsg);
    }
}
