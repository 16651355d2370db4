package com.zenvevel.motorfans.ui.user.account.view;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.zenvevel.motorfans.R;

/**
 * The 60-second wait before a verification code can be requested again. The send button is
 * disabled and shows the seconds left, then offers to send again.
 */
class VCodeCountDown {

    static final long TOTAL_MILLIS = 60 * 1000;

    final TextView tvSendVCode;
    CountDownTimer timer;

    VCodeCountDown(TextView tvSendVCode) {
        this.tvSendVCode = tvSendVCode;
    }

    void start() {
        cancel();
        tvSendVCode.setEnabled(false);
        timer = new CountDownTimer(TOTAL_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up, so the first tick shows 60 and the last one 1.
                long seconds = (millisUntilFinished + 999) / 1000;
                tvSendVCode.setText(tvSendVCode.getResources().getString(R.string.account_vcode_countdown, seconds));
            }

            @Override
            public void onFinish() {
                tvSendVCode.setEnabled(true);
                tvSendVCode.setText(R.string.account_vcode_resend);
            }
        };
        timer.start();
    }

    /**
     * Stops the count without touching the button, for when the screen goes away.
     */
    void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
