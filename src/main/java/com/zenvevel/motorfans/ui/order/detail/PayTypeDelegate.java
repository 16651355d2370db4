/*
 * Draws the pay-method picker inside PayTypeDialog. It marks the pay type passed in the Bundle as
 * selected, and on a tap it dismisses the dialog and reports the chosen type through doCall.
 */
package com.zenvevel.motorfans.ui.order.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.market.pay.PayType;

public class PayTypeDelegate extends NoTitleBarDelegate {
    @BindView(R.id.iv_wxPay)
    ImageView ivWXPay;
    @BindView(R.id.iv_aliPay)
    ImageView ivAliPay;

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_pay_type;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        Bundle bundle = savedInstanceState;
        // The Bundle passed as savedInstanceState carries the current choice under "payType", and
        // a missing key reads as 0. A code matching neither type leaves both marks as the layout
        // drew them.
        int payType = bundle.getInt("payType");
        if (payType == PayType.ALI_PAY.getType()) {
            ivWXPay.setImageResource(R.drawable.pay_type_unselected);
            ivAliPay.setImageResource(R.drawable.pay_type_selected);
        } else if (payType == PayType.WX_PAY.getType()) {
            ivWXPay.setImageResource(R.drawable.pay_type_selected);
            ivAliPay.setImageResource(R.drawable.pay_type_unselected);
        }

        setOnClickListener(v -> {
            int vId = v.getId();
            // The dialog is dismissed on every tap before any doCall, so closing reports nothing
            // and a choice is reported once.
            PayTypeDialog dialog = (PayTypeDialog) getFragment();
            dialog.dismiss();
            if (vId == R.id.v_close) {
                // closing only dismisses the dialog
            } else if (vId == R.id.v_wxPay) {
                dialog.doCall(PayType.WX_PAY.getType());
            } else if (vId == R.id.v_aliPay) {
                dialog.doCall(PayType.ALI_PAY.getType());
            }
        }, R.id.v_close, R.id.v_wxPay, R.id.v_aliPay);
    }
}
