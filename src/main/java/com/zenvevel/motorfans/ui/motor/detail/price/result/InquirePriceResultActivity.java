/*
 * Screen shown after a successful price inquiry; its layout and behavior come from the delegate
 * class returned below.
 */
package com.zenvevel.motorfans.ui.motor.detail.price.result;

import com.zenvevel.motorfans.base.framework.BaseActivity;

public class InquirePriceResultActivity extends BaseActivity<InquirePriceResultDelegate> {

    @Override
    protected Class<InquirePriceResultDelegate> getDelegateClass() {
        return InquirePriceResultDelegate.class;
    }
}
