/*
 * Hosts the logistics tracking screen, handing all of its view work to LogisticsDelegate through
 * getDelegateClass.
 */
package com.zenvevel.motorfans.ui.market.logistics;

import com.zenvevel.motorfans.base.framework.BaseActivity;

/**
 * 物流
 */
public class LogisticsActivity extends BaseActivity<LogisticsDelegate>{

    @Override
    protected Class<LogisticsDelegate> getDelegateClass() {
        return LogisticsDelegate.class;
    }
}
