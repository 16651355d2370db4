/*
 * Draws the payment-method screen, with the formatted price, the two method rows and a countdown.
 * initWidget points the title-bar back at the order's detail screen and wires the rows so that
 * tapping one updates payType and swaps the tick icons. It then starts a 30-minute countdown, and
 * reaching zero closes the screen with a timeout toast. PayTypeActivity reads the public payType
 * field when the user confirms. onDestroy cancels the countdown so its callbacks stop after
 * teardown.
 */
package com.zenvevel.motorfans.ui.market.pay;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.ui.order.detail.OrderDetailActivity;
import com.zenvevel.motorfans.util.UnitUtils;

public class PayTypeDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.tv_remain_time)
    TextView tvRemainTime;

    @BindView(R.id.tv_price)
    TextView tvPrice;

    @BindView(R.id.iv_wxPay)
    ImageView ivWXPay;
    @BindView(R.id.iv_aliPay)
    ImageView ivAliPay;

    /**
     * Defaults to WeChat Pay, so confirming without tapping a row pays by WeChat.
     */
    public int payType = PayType.WX_PAY.getType();
    ValueAnimator countdownAnimator;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_pay_type;
    }

    @Override
    public void initWidget(Intent intent) {
        super.initWidget();
        // The price shown is the currency string followed by the formatted number. A missing price
        // makes parseDouble throw NullPointerException, and a non-numeric one throws
        // NumberFormatException.
        tvPrice.setText(getString(R.string.chat_yuan) + UnitUtils.formatPrice(Double.parseDouble(intent.getStringExtra("price"))));

        String orderNo = intent.getStringExtra("orderNo");

        // The title-bar back opens this order's detail screen and closes the payment screen, since
        // the activity ignores the hardware back key.
        setLeftListener(v -> {
            OrderDetailActivity.start(getActivity(), orderNo);
            finish();
        });
        setTitle(R.string.order_pay_confirm_title);

        setOnClickListener(v -> {

            switch (v.getId()) {
                case R.id.v_wxPay:
                    // 2 selects WeChat and 1 selects Alipay, matching the values PayTypeActivity
                    // compares against.
                    payType = 2;
                    ivWXPay.setImageResource(R.drawable.pay_type_selected);
                    ivAliPay.setImageResource(R.drawable.pay_type_unselected);
                    break;
                case R.id.v_aliPay:
                    payType = 1;
                    ivWXPay.setImageResource(R.drawable.pay_type_unselected);
                    ivAliPay.setImageResource(R.drawable.pay_type_selected);
                    break;
            }
        }, R.id.v_wxPay, R.id.v_aliPay);

        startCountDown();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further update callbacks, so finish() and the timeout toast cannot run
        // after destroy. Nulling the field makes a second onDestroy skip the cancel.
        if (countdownAnimator != null) {
            countdownAnimator.cancel();
            countdownAnimator = null;
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // total is 1800 seconds, and the duration is 1,800,000 ms. With the linear interpolator,
        // the value therefore drops by one for each elapsed second.
        int total = 60 * 30;
        countdownAnimator = ValueAnimator.ofInt(total, 0);
        countdownAnimator.setDuration(total * 1000);
        countdownAnimator.setInterpolator(new LinearInterpolator());
        // The listener runs on every animation frame, so the same text is rewritten many times a
        // second and only changes once per second. For example, 1754 gives min 29 and second 14,
        // shown as "00:29:14". The hour field is always "00", because the value never exceeds 30
        // minutes.
        countdownAnimator.addUpdateListener(animation -> {
            Integer animatedValue = (Integer) animation.getAnimatedValue();
            // Reaching 0 at the animation's end closes the screen and shows the timeout toast.
            if (animatedValue == 0) {
                finish();
                showToast(getString(R.string.order_pay_timeout));
            } else {
                int min = animatedValue / 60;
                int second = animatedValue % 60;
                tvRemainTime.setText("00:" + (min < 10 ? ("0" + min) : min)
                        + ":" + (second < 10 ? ("0" + second) : second));
            }
        });
        countdownAnimator.start();
    }
}
