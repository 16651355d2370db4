/*
 * Shows the outcome of a payment attempt from the values PayResultActivity.start put into the
 * intent. The success flag picks the icon, the three texts and what the main button does. On
 * success, tv_go opens the order list with 2. On failure, it reopens PayTypeActivity with the same
 * orderNo, payNo and price so the user can retry. The title-bar back opens the order list with 2
 * after success or 1 after failure. tv_back opens MarketHomeActivity single-top and leaves this
 * screen in place.
 */
package com.zenvevel.motorfans.ui.market.pay;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.ui.market.MarketHomeActivity;
import com.zenvevel.motorfans.ui.order.OrderActivity;

import library.common.util.IntentUtils;

public class PayResultDelegate extends CommonTitleBarDelegate {


    @BindView(R.id.iv_result)
    ImageView ivResult;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_go)
    TextView tvGo;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void initWidget(Intent intent) {
        super.initWidget(intent);

        // A missing "success" extra defaults to false, so the screen shows the failure state and
        // the retry button.
        boolean success = intent.getBooleanExtra("success", false);
        String orderNo = intent.getStringExtra("orderNo");
        String payNo = intent.getStringExtra("payNo");
        String price = intent.getStringExtra("price");

        setTitle(R.string.order_pay_result_title);
        // The lambda captures the local success value, so the list it opens is fixed when the
        // screen is built: 2 if success is true, 1 otherwise.
        setLeftListener(v -> {
            OrderActivity.start(getActivity(), success ? 2 : 1);
            finish();
        });


        if (success) {
            ivResult.setImageResource(R.drawable.pay_success);
            tvResult.setText(R.string.order_pay_result_success);
            tvDesc.setText(R.string.order_pay_result_success_desc);
            tvGo.setText(R.string.order_pay_result_view_order);
        } else {
            ivResult.setImageResource(R.drawable.pay_failure);
            tvResult.setText(R.string.order_pay_result_failure);
            tvDesc.setText(R.string.order_pay_result_failure_desc);
            tvGo.setText(R.string.order_pay_result_failure_retry);
        }

        // One listener serves both tv_go and tv_back and branches on the clicked view's id.
        setOnClickListener(v -> {

            switch (v.getId()) {
                case R.id.tv_go:
                    if (success) {
                        OrderActivity.start(getActivity(), 2);
                    } else {
                        // Retry forwards the three strings exactly as received, so PayTypeActivity
                        // gets the same extras it started with. That includes price, which
                        // PayTypeDelegate must be able to parse as a double.
                        PayTypeActivity.start(getActivity(), orderNo, payNo, price);
                    }
                    finish();
                    break;
                // Unlike tv_go, this branch does not call finish(), so the result screen stays on
                // the stack under the market home.
                case R.id.tv_back:
                    IntentUtils.startSingleTopActivity(getActivity(), MarketHomeActivity.class);
                    break;
            }
        }, R.id.tv_go, R.id.tv_back);
    }
}
