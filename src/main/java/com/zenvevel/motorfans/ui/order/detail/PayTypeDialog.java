/*
 * Shows a dialog whose view is a PayTypeDelegate, passing the chosen pay type as the "payType"
 * argument; onCreate then applies setPercent with bottom gravity.
 */
package com.zenvevel.motorfans.ui.order.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.zenvevel.motorfans.base.framework.BaseDialog;

public class PayTypeDialog extends BaseDialog<PayTypeDelegate>{

    public static PayTypeDialog show(
            FragmentActivity activity,
            int payType){
        PayTypeDialog dialog = new PayTypeDialog();

        Bundle args = new Bundle();
        args.putInt("payType",payType);
        dialog.setArguments(args);

        // Showing under the fixed tag "PayTypeDialog" lets the fragment manager find this instance
        // later by that tag.
        dialog.show(activity.getSupportFragmentManager(),"PayTypeDialog");

        return dialog;
    }

    @Override
    protected Class<PayTypeDelegate> getDelegateClass() {
        return PayTypeDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        setPercent(1f,0,Gravity.BOTTOM);
    }
}
