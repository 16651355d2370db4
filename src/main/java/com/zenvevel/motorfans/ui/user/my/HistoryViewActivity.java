/*
 * Only names HistoryViewDelegate as its delegate class. Everything the screen does comes from the
 * base activity and that delegate.
 */
package com.zenvevel.motorfans.ui.user.my;

import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.ui.user.my.view.HistoryViewDelegate;

public class HistoryViewActivity extends BaseActivity<HistoryViewDelegate> {

    @Override
    protected Class<HistoryViewDelegate> getDelegateClass() {
        return HistoryViewDelegate.class;
    }
}
