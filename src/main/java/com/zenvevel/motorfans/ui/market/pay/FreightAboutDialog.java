/*
 * A dialog that shows the freight breakdown for an order's sub-orders. Callers open it with show
 * and then store the list with setSubOrderList, and the list is handed to the delegate when
 * onCreate runs.
 */
package com.zenvevel.motorfans.ui.market.pay;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.zenvevel.motorfans.api.response.OrderConfirmResponse;
import com.zenvevel.motorfans.base.framework.BaseDialog;

import java.util.List;

public class FreightAboutDialog extends BaseDialog<FreightAboutDelegate> {

    List<OrderConfirmResponse.SubOrder> subOrderList;

    public static FreightAboutDialog show(FragmentActivity activity) {
        FreightAboutDialog dialog = new FreightAboutDialog();
        dialog.show(activity.getSupportFragmentManager(), "FreightAboutDialog");
        return dialog;
    }

    @Override
    protected Class<FreightAboutDelegate> getDelegateClass() {
        return FreightAboutDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // onCreate forwards whatever list is stored at that moment, so setSubOrderList has to run
        // before onCreate does.
        setPercent(0.85f, 0.59f, Gravity.CENTER);
        viewDelegate.setSubOrderList(subOrderList);
    }

    public void setSubOrderList(List<OrderConfirmResponse.SubOrder> subOrderList) {
        this.subOrderList = subOrderList;
    }
}
