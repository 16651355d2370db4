/*
 * Shows one order by its number and lets the user delete, cancel, pay for or confirm receipt of
 * it. Each action sends an OrderLogic or PayLogic request, and its result comes back in onSuccess
 * or onFailure keyed by request id. The order is reloaded on every resume. Paying first asks the
 * server for app-pay data and hands it to the WeChat or Alipay SDK. When the SDK reports code "0",
 * the page polls queryPay until the payment has arrived, then re-reads the order to choose between
 * success and a pay tip dialog. The loaded order is shared state that the pay steps read.
 */
package com.zenvevel.motorfans.ui.order.detail;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;

import com.zenvevel.motorfans.Alipay;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.WXParam;
import com.zenvevel.motorfans.WXPay;
import com.zenvevel.motorfans.api.bean.Order;
import com.zenvevel.motorfans.api.response.QueryPayResponse;
import com.zenvevel.motorfans.api.response.WxPayResponse;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.base.util.EventUtils;
import com.zenvevel.motorfans.logic.OrderLogic;
import com.zenvevel.motorfans.logic.PayLogic;
import com.zenvevel.motorfans.ui.common.ConfirmDialog;
import com.zenvevel.motorfans.ui.market.pay.PayType;

import library.common.framework.logic.permissions.MPermissions;
import library.common.util.IntentUtils;

public class OrderDetailActivity extends BaseActivity<OrderDetailDelegate> {

    OrderLogic orderLogic;
    PayLogic payLogic;
    String orderNo;
    /**
     * Set from each orderDetail or orderDetailReQuery result. The pay button and every queryPay
     * call read its payNo, so they need a loaded order.
     */
    Order order;

    public static void start(Activity context, String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        // The order number goes under "orderNo", the key onCreate reads back.
        IntentUtils.startActivity(context, OrderDetailActivity.class, bundle);
    }

    /**
     * Counts queryPay replies with status 0 and failed queryPay requests. It is reset only when it
     * reaches MAX_QUERY_PAY_TIMES.
     */
    int queryPayTimes;
    public static final int MAX_QUERY_PAY_TIMES = 10;

    @Override
    protected Class<OrderDetailDelegate> getDelegateClass() {
        return OrderDetailDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The logic objects are created before any request, and the order number is read from the
        // extras key that start writes.
        orderLogic = findLogic(new OrderLogic(this));
        payLogic = findLogic(new PayLogic(this));
        orderNo = getIntent().getStringExtra("orderNo");
        bindListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the order on every resume, so the page is re-read each time the activity returns
        // to the foreground.
        query();
    }


    void query() {
        viewDelegate.showLoadView();
        orderLogic.orderDetail(orderNo);
    }

    void bindListener() {
        // Delete, cancel and confirm-receipt each ask for confirmation first. Only the confirm
        // button shows blocking progress and sends the request; the cancel button just closes the
        // dialog.
        viewDelegate.setOnClickListener(v -> ConfirmDialog.show(OrderDetailActivity.this)
                .setMessage(getString(R.string.order_delete_confirm_tip))
                .setConfirmColor(ContextCompat.getColor(this, R.color.c_fd5729))
                .setListener(new ConfirmDialog.DialogListener() {
                    @Override
                    public void onConfirm(DialogFragment dialogFragment) {
                        // The dialog is closed before progress shows, and the result returns in
                        // onSuccess or onFailure under orderDelete.
                        dialogFragment.dismiss();
                        viewDelegate.showProgress(null, true);
                        orderLogic.orderDelete(orderNo);
                    }

                    @Override
                    public void onCancel(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }
                }), R.id.tv_delete);

        viewDelegate.setOnClickListener(v -> ConfirmDialog.show(OrderDetailActivity.this)
                .setMessage(getString(R.string.order_cancel_confirm_tip))
                .setConfirmColor(ContextCompat.getColor(this, R.color.c_fd5729))
                .setListener(new ConfirmDialog.DialogListener() {
                    @Override
                    public void onConfirm(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        viewDelegate.showProgress(null, true);
                        orderLogic.orderCancel(orderNo);
                    }

                    @Override
                    public void onCancel(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }
                }), R.id.tv_cancel);

        // Paying skips confirmation and asks the server for app-pay data for the order's payNo. It
        // picks WeChat or Alipay by the pay type selected in the delegate.
        viewDelegate.setOnClickListener(v -> {
            viewDelegate.showProgress(null, true);
            if (viewDelegate.payType == PayType.WX_PAY.getType()) {
                payLogic.wxToAppPay(order.getPayNo());
            } else if (viewDelegate.payType == PayType.ALI_PAY.getType()) {
                payLogic.aliToAppPay(order.getPayNo());
            }
        }, R.id.tv_pay);

        viewDelegate.setOnClickListener(v -> ConfirmDialog.show(OrderDetailActivity.this)
                .setMessage(getString(R.string.order_receive_confirm_tip))
                .setConfirmColor(ContextCompat.getColor(this, R.color.c_fd5729))
                .setListener(new ConfirmDialog.DialogListener() {
                    @Override
                    public void onConfirm(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        viewDelegate.showProgress(null, true);
                        orderLogic.confirmFinish(orderNo);
                    }

                    @Override
                    public void onCancel(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }
                }), R.id.tv_receive);
    }

    @Override
    protected void onResponse(Message msg) {
        // Payment SDK results arrive here as messages. For either SDK, code "0" swaps the progress
        // text to the pay-status query message and starts polling queryPay. Any other non-null
        // code only hides progress, and a null object leaves the screen as it is. All other
        // messages go to the base class.
        if (msg.what == R.id.notify_wx_pay) {
            if (msg.obj != null) {
                String code = msg.obj.toString();
                if ("0".equals(code)) {
                    viewDelegate.showProgress(getString(R.string.order_pay_status_query), false);
                    payLogic.queryPay(order.getPayNo());
                } else {
                    viewDelegate.hideProgress();
                }
            }

        } else if (msg.what == R.id.notify_ali_pay) {
            if (msg.obj != null) {
                String code = msg.obj.toString();
                if ("0".equals(code)) {
                    viewDelegate.showProgress(getString(R.string.order_pay_status_query), false);
                    payLogic.queryPay(order.getPayNo());
                } else {
                    viewDelegate.hideProgress();
                }
            }
        } else {
            super.onResponse(msg);
        }
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if (requestId == R.id.orderDetail) {
            viewDelegate.hideLoadView();
            // Kept for the pay button, which sends this order's payNo.
            order = (Order) response;
            viewDelegate.init(order);
        } else if (requestId == R.id.orderDelete) {
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.order_delete_success));
            // Deletion closes the page and tells the order list to refresh.
            finish();
            EventUtils.postMessage(R.id.notify_refreshOrderList);
        } else if (requestId == R.id.orderCancel) {
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.order_cancel_success));
            // Cancel and confirm keep the page open and reload it to show the new state, then tell
            // the order list to refresh.
            query();
            EventUtils.postMessage(R.id.notify_refreshOrderList);
        } else if (requestId == R.id.orderConfirm) {
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.order_receive_confirm_success));
            query();
            EventUtils.postMessage(R.id.notify_refreshOrderList);
        } else if (requestId == R.id.toAppPay) {
            // The WeChat fields from the server are passed unchanged into the SDK call. Its
            // outcome is expected as a notify_wx_pay message in onResponse.
            WxPayResponse wxPayResponse = (WxPayResponse) response;
            WXPay.doPay(this, new WXParam(wxPayResponse.getPartnerid(),
                    wxPayResponse.getPrepayid(),
                    wxPayResponse.getNoncestr(),
                    wxPayResponse.getTimestamp(),
                    wxPayResponse.getSign()));
        } else if (requestId == R.id.aliToAppPay) {
            // Alipay starts only once storage and phone-state permissions are granted. On denial
            // progress is hidden.
            new MPermissions(this).request("访问存储卡、获取手机状态", new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE},
                    new MPermissions.PermissionsCallback() {
                        @Override
                        public void onGranted() {
                            // On grant, the server response is handed to Alipay.pay as a String.
                            // Its outcome is expected in onResponse as notify_ali_pay.
                            Alipay.pay(OrderDetailActivity.this, (String) response, true);
                        }

                        @Override
                        public void onDenied() {
                            viewDelegate.hideProgress();
                        }
                    });
        } else if (requestId == R.id.queryPay) {
            QueryPayResponse queryPayResponse = (QueryPayResponse) response;
            // Status 1 means the payment has arrived, so the order is re-read to check its pay
            // status. Status 0 polls again. A null or any other status only hides progress. For
            // example, with no earlier failures, the first nine status-0 replies each send a new
            // queryPay. The tenth resets the count and shows the pay tip dialog, which closes the
            // page on either button.
            Integer arrivedOnce = queryPayResponse.getData().getStatus();
            if (arrivedOnce != null && arrivedOnce.intValue() == 1) {
                orderLogic.orderDetailReQuery(orderNo);
            } else if (arrivedOnce != null && arrivedOnce.intValue() == 0) {
                queryPayTimes++;
                if (queryPayTimes >= MAX_QUERY_PAY_TIMES) {
                    queryPayTimes = 0;
                    viewDelegate.hideProgress();
                    ConfirmDialog.show(OrderDetailActivity.this)
                            .setMessage(getString(R.string.order_pay_tip))
                            .setConfirmColor(ContextCompat.getColor(OrderDetailActivity.this, R.color.c_fd5729))
                            .setListener(new ConfirmDialog.DialogListener() {
                                @Override
                                public void onConfirm(DialogFragment dialogFragment) {
                                    dialogFragment.dismiss();
                                    finish();
                                    EventUtils.postMessage(R.id.notify_refreshOrderList);
                                }

                                @Override
                                public void onCancel(DialogFragment dialogFragment) {
                                    dialogFragment.dismiss();
                                    finish();
                                    EventUtils.postMessage(R.id.notify_refreshOrderList);
                                }
                            });
                } else {
                    // Polling has no delay between calls. Each reply or failure sends the next
                    // request until a final status or the limit is reached.
                    payLogic.queryPay(order.getPayNo());
                }
            } else {
                viewDelegate.hideProgress();
            }
        } else if (requestId == R.id.orderDetailReQuery) {
            // Progress is hidden first, since every branch below either closes the page or stops
            // waiting.
            viewDelegate.hideProgress();
            order = (Order) response;
            // A missing or 0 pay status shows the pay tip and closes the page on either button.
            // Status 1 redraws the order, shows a success toast, refreshes the list and closes.
            // Any other value leaves the page open with progress hidden.
            if (order.getPayStatus() == null || order.getPayStatus().intValue() == 0) {
                ConfirmDialog.show(OrderDetailActivity.this)
                        .setMessage(getString(R.string.order_pay_tip))
                        .setConfirmColor(ContextCompat.getColor(OrderDetailActivity.this, R.color.c_fd5729))
                        .setListener(new ConfirmDialog.DialogListener() {
                            @Override
                            public void onConfirm(DialogFragment dialogFragment) {
                                dialogFragment.dismiss();
                                finish();
                                EventUtils.postMessage(R.id.notify_refreshOrderList);
                            }

                            @Override
                            public void onCancel(DialogFragment dialogFragment) {
                                dialogFragment.dismiss();
                                finish();
                                EventUtils.postMessage(R.id.notify_refreshOrderList);
                            }
                        });
            } else if (order.getPayStatus().intValue() == 1) {
                viewDelegate.init(order);
                viewDelegate.loadHelper.showSuccessToast(getString(R.string.order_pay_success));
                EventUtils.postMessage(R.id.notify_refreshOrderList);
                finish();
            }
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        // Every failure except orderDetail, and queryPay below the limit, ends the blocking
        // progress and shows the server's message as a toast.
        if (requestId == R.id.orderDetail) {
            // A failed load replaces the page with an error whose tap loads again.
            viewDelegate.showLoadError(errmsg, v -> query());
        } else if (requestId == R.id.orderDelete) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        } else if (requestId == R.id.orderCancel) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        } else if (requestId == R.id.orderConfirm) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        } else if (requestId == R.id.toAppPay) {
            // If getting pay data fails, the order is reloaded so the page shows its current
            // state.
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
            query();
        } else if (requestId == R.id.aliToAppPay) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
            query();
        } else if (requestId == R.id.queryPay) {
            // A failed queryPay retries at once and counts toward MAX_QUERY_PAY_TIMES.
            if (++queryPayTimes >= MAX_QUERY_PAY_TIMES) {
                // The count is reset on reaching the limit, so a later payment attempt starts
                // polling from zero.
                queryPayTimes = 0;
                viewDelegate.hideProgress();
                viewDelegate.showToast(errmsg);
            } else {
                payLogic.queryPay(order.getPayNo());
            }
        } else if (requestId == R.id.orderDetailReQuery) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        }
    }
}
