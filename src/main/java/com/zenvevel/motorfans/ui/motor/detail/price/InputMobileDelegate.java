/*
 * Holds the inquiry dialog's title, phone and code views, and runs the wait on the send button.
 * InputMobileDialog calls setType once and countdownVCode after each code has been sent.
 */
package com.zenvevel.motorfans.ui.motor.detail.price;

import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;

/**
 * Content of InputMobileDialog: the phone number, its SMS code and the send button with its
 * 60-second wait.
 */
public class InputMobileDelegate extends NoTitleBarDelegate {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_vcode)
    EditText etVCode;
    @BindView(R.id.tv_sendVCode)
    TextView tvSendVCode;

    /**
     * At most one countdown runs at a time. A new one cancels the old one, and onDestroy cancels
     * it so it no longer updates the views.
     */
    CountDownTimer timer;

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_input_mobile;
    }

    /**
     * 1 changes the number, 2 adds one; only the title differs.
     */
    void setType(int type) {
        tvTitle.setText(type == 2 ? R.string.inquire_mobile_add : R.string.inquire_mobile_change);
    }

    void countdownVCode() {
        if (timer != null) {
            timer.cancel();
        }
        tvSendVCode.setEnabled(false);
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounding up keeps the label from showing 0 while time remains. With 59001 ms
                // left it shows 60, and with 1 ms left it shows 1.
                tvSendVCode.setText(getString(R.string.account_vcode_countdown, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // The button is re-enabled only here, so it stays disabled for the full 60
                // seconds.
                tvSendVCode.setEnabled(true);
                tvSendVCode.setText(R.string.account_vcode_resend);
            }
        };
        timer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
