/*
 * Screen for the SOS history list. It only supplies SosHistoryDelegate as its view, and all
 * behaviour comes from BaseActivity and that delegate.
 */
package com.zenvevel.motorfans.ui.user.my;

import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.ui.user.my.view.SosHistoryDelegate;

/**
 * SOS 历史记录
 */
public class SosHistoryActivity extends BaseActivity<SosHistoryDelegate> {

    @Override
    protected Class<SosHistoryDelegate> getDelegateClass() {
        return SosHistoryDelegate.class;
    }
}
