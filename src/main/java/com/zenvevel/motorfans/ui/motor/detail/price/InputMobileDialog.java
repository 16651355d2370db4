/*
 * Confirms the phone number for a price inquiry. show passes the type in the fragment arguments,
 * and onCreate sets up the delegate, AccountLogic and the button clicks. The send and confirm
 * buttons both check the number's format before calling the logic. Results come back through
 * onSuccess and onFailure, told apart by request id. A sent code starts the countdown, and a
 * checked code passes the number to doCall and closes the dialog. A failure of either request
 * hides the progress and shows the returned message.
 */
package com.zenvevel.motorfans.ui.motor.detail.price;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.VCodeType;
import com.zenvevel.motorfans.base.framework.BaseDialog;
import com.zenvevel.motorfans.logic.AccountLogic;

import library.common.util.APKUtils;

/**
 * Asks for the phone number a price inquiry is answered on. The number is confirmed with an SMS
 * code of type TYPE_INQUIRE_PRICE; once the code checks out, the number goes to the callback and
 * the dialog closes. Type 1 changes the number shown, type 2 adds one.
 */
public class InputMobileDialog extends BaseDialog<InputMobileDelegate> {

    public static InputMobileDialog show(FragmentActivity activity, int type) {
        InputMobileDialog dialog = new InputMobileDialog();
        Bundle args = new Bundle();
        // The type travels in the arguments, which stay with the dialog when it is recreated.
        // onCreate reads it back with 1 as the default.
        args.putInt("type", type);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "InputMobileDialog");
        return dialog;
    }

    AccountLogic accountLogic;

    @Override
    protected Class<InputMobileDelegate> getDelegateClass() {
        return InputMobileDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setPercent(0.85f, 0, Gravity.CENTER);
        // Requests made through accountLogic report back to onSuccess and onFailure below, told
        // apart by request id.
        accountLogic = findLogic(new AccountLogic(this));
        viewDelegate.setType(getArguments().getInt("type", 1));
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vId = v.getId();
                if (vId == R.id.tv_sendVCode) {
                    sendVCode();
                } else if (vId == R.id.tv_confirm) {
                    confirm();
                } else if (vId == R.id.tv_cancel) {
                    dismiss();
                }
            }
        }, R.id.tv_sendVCode, R.id.tv_confirm, R.id.tv_cancel);
    }

    /**
     * The same format rule as the account screens: R.integer.mobile_fixed digits starting with 1.
     */
    boolean isMobileValid(String mobile) {
        // A number of the right length that starts with any digit but 1 fails, as does a number of
        // any other length.
        return mobile.length() == getResources().getInteger(R.integer.mobile_fixed) && mobile.startsWith("1");
    }

    void sendVCode() {
        String mobile = viewDelegate.etMobile.getText().toString().trim();
        if (!isMobileValid(mobile)) {
            viewDelegate.showToast(getString(R.string.register_mobile_format));
            return;
        }
        // Focus moves to the code field at once, ready for the code from the SMS.
        viewDelegate.etVCode.requestFocus();
        // The progress is hidden again in onSuccess or onFailure for the fetchVCode request.
        viewDelegate.showProgress(null, true);
        accountLogic.fetchVCode(mobile, VCodeType.TYPE_INQUIRE_PRICE);
    }

    void confirm() {
        String mobile = viewDelegate.etMobile.getText().toString().trim();
        String vcode = viewDelegate.etVCode.getText().toString().trim();
        if (!isMobileValid(mobile)) {
            viewDelegate.showToast(getString(R.string.register_mobile_format));
        } else if (TextUtils.isEmpty(vcode)) {
            viewDelegate.showToast(getString(R.string.register_vcode_format));
        } else {
            viewDelegate.showProgress(null, true);
            // The number passed on after success is read from the field again in onSuccess.
            accountLogic.checkVCode(mobile, vcode, VCodeType.TYPE_INQUIRE_PRICE);
        }
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if (requestId == R.id.fetchVCode) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(getString(R.string.login_send_vcode_success));
            viewDelegate.countdownVCode();
        } else if (requestId == R.id.checkVCode) {
            viewDelegate.hideProgress();
            // The keyboard is closed before the number is handed on and the dialog dismissed.
            APKUtils.hideSoftInputFromWindow(getActivity());
            doCall(viewDelegate.etMobile.getText().toString().trim());
            dismiss();
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        // Only the two requests started here are handled. Other request ids reach only the base
        // class.
        if (requestId == R.id.fetchVCode || requestId == R.id.checkVCode) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        }
    }
}
