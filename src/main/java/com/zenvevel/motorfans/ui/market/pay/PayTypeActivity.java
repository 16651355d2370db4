/*
 * Runs the payment step for an order. The user picks WeChat Pay or Alipay in PayTypeDelegate, and
 * confirm sends payNo to PayLogic to fetch app-payment data. Server replies come back through
 * onSuccess and onFailure keyed by request id. The WeChat reply becomes a WXParam for WXPay.doPay,
 * and the Alipay reply string goes to Alipay.pay once permissions are granted. The payment SDK
 * results then arrive as messages in onResponse with a code string, and finishPay hands off to
 * PayResultActivity and closes this screen. The progress indicator is shown on confirm and hidden
 * on cancel, denial or request failure.
 */
package com.zenvevel.motorfans.ui.market.pay;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.zenvevel.motorfans.Alipay;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.WXParam;
import com.zenvevel.motorfans.WXPay;
import com.zenvevel.motorfans.api.response.WxPayResponse;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.OrderLogic;
import com.zenvevel.motorfans.logic.PayLogic;

import library.common.framework.logic.permissions.MPermissions;
import library.common.util.IntentUtils;

public class PayTypeActivity extends BaseActivity<PayTypeDelegate> {

    /**
     * These keys are read both in onCreate and by PayTypeDelegate.initWidget. The delegate runs
     * Double.parseDouble on price, so a null or non-numeric price throws there.
     */
    public static void start(Activity activity, String orderNo, String payNo, String price) {
        Bundle params = new Bundle();
        params.putString("orderNo", orderNo);
        params.putString("payNo", payNo);
        params.putString("price", price);
        IntentUtils.startActivity(activity, PayTypeActivity.class, params);
    }


    @Override
    protected Class<PayTypeDelegate> getDelegateClass() {
        return PayTypeDelegate.class;
    }

    /**
     * orderNo, payNo and price are kept only to be sent on; payNo goes to the pay request and all
     * three go to the result screen.
     */
    PayLogic payLogic;
    OrderLogic orderLogic;
    String orderNo;
    String payNo;
    String price;

    @Override
    protected void onCreate() {
        super.onCreate();

        payLogic = findLogic(new PayLogic(this));
        orderLogic = findLogic(new OrderLogic(this));

        orderNo = getIntent().getStringExtra("orderNo");
        payNo = getIntent().getStringExtra("payNo");
        price = getIntent().getStringExtra("price");

        // Shows progress first, then dispatches on the delegate's payType. The delegate writes the
        // literals 2 and 1 on selection, so this check relies on those equalling the WX_PAY and
        // ALI_PAY types.
        viewDelegate.setOnClickListener(v -> {
            viewDelegate.showProgress(null, true);
            if (viewDelegate.payType == PayType.WX_PAY.getType()) {
                payLogic.wxToAppPay(payNo);
            } else if (viewDelegate.payType == PayType.ALI_PAY.getType()) {
                payLogic.aliToAppPay(payNo);
            }
        }, R.id.tv_confirmPay);
    }

    /**
     * The empty override makes the hardware back key do nothing. The screen is left through the
     * title-bar back set in PayTypeDelegate or through finishPay.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Finishes after starting the result screen, so the payment screen is not left on the back
     * stack.
     */
    public void finishPay(boolean success) {
        PayResultActivity.start(this, success, orderNo, payNo, price);
        finish();
    }

    @Override
    protected void onResponse(Message msg) {
        // Both SDK result messages map codes the same way. For example, "0" opens the success
        // result without hiding progress, since this activity is finishing. "-2" only hides
        // progress, so the user stays and can choose again. Any other code, such as "-1", hides
        // progress and opens the failure result. A null obj is ignored and progress stays shown.
        if (msg.what == R.id.notify_wx_pay) {
            if (msg.obj != null) {
                String code = msg.obj.toString();
                if ("0".equals(code)) {
                    finishPay(true);
                } else if ("-2".equals(code)) {
                    viewDelegate.hideProgress();
                } else {
                    viewDelegate.hideProgress();
                    finishPay(false);
                }
            }
        } else if (msg.what == R.id.notify_ali_pay) {
            if (msg.obj != null) {
                String code = msg.obj.toString();
                if ("0".equals(code)) {
                    finishPay(true);
                } else if ("-2".equals(code)) {
                    viewDelegate.hideProgress();
                } else {
                    viewDelegate.hideProgress();
                    finishPay(false);
                }
            }
        } else {
            // Messages other than the two payment results go to the base handling.
            super.onResponse(msg);
        }
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);

        // For the WeChat request the response must be a WxPayResponse. Its five values are passed
        // into WXParam in this order: partner id, prepay id, nonce, timestamp and sign.
        if (requestId == R.id.toAppPay) {
            WxPayResponse wxPayResponse = (WxPayResponse) response;
            WXParam wxParam = new WXParam(wxPayResponse.getPartnerid(),
                    wxPayResponse.getPrepayid(),
                    wxPayResponse.getNoncestr(),
                    wxPayResponse.getTimestamp(),
                    wxPayResponse.getSign());
            // Progress stays shown after this call until a notify_wx_pay message reaches
            // onResponse.
            WXPay.doPay(this, wxParam);
        } else if (requestId == R.id.aliToAppPay) {

            // The Alipay order string is passed on only after storage and phone-state permissions
            // are granted. On denial the progress is hidden.
            new MPermissions(this).request("访问存储卡、获取手机状态", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, new MPermissions.PermissionsCallback() {
                @Override
                public void onGranted() {
                    // For the Alipay request the response is cast to String and handed on as the
                    // order string.
                    Alipay.pay(PayTypeActivity.this, (String) response, true);
                }

                @Override
                public void onDenied() {
                    viewDelegate.hideProgress();
                }
            });

        }

    }

    /**
     * Failures of either pay request hide progress and toast errmsg, leaving the user on this
     * screen. Other request ids get only the base handling.
     */
    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        if (requestId == R.id.toAppPay) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        } else if (requestId == R.id.aliToAppPay) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        }
    }
}
