/*
 * Opens the order list screen at a chosen tab. The index travels in the extras under "tabIndex",
 * which OrderDelegate reads with default 0 and ignores when it is past the last tab.
 */
package com.zenvevel.motorfans.ui.order;

import android.app.Activity;
import android.os.Bundle;

import com.zenvevel.motorfans.base.framework.BaseActivity;

import library.common.util.IntentUtils;

public class OrderActivity extends BaseActivity<OrderDelegate> {

    public static void start(Activity context, int tabIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("tabIndex", tabIndex);
        IntentUtils.startActivity(context, OrderActivity.class, bundle);
    }

    @Override
    protected Class<OrderDelegate> getDelegateClass() {
        return OrderDelegate.class;
    }

}
