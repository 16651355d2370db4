/*
 * Start-up activity hosting BootstrapDelegate, which later opens MainActivity; it hides the status
 * bar and turns off swipe-back and the back key.
 */
package com.zenvevel.motorfans.ui;

import android.content.Intent;

import com.zenvevel.motorfans.base.framework.BaseActivity;

import library.common.util.APKUtils;

public class BootstrapActivity extends BaseActivity<BootstrapDelegate> {
    @Override
    protected Class<BootstrapDelegate> getDelegateClass() {
        return BootstrapDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        APKUtils.setStatusBarVisible(this, false);
        // The system sets FLAG_ACTIVITY_BROUGHT_TO_FRONT when an existing activity was brought to
        // the front, so this instance closes at once.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finishActivity();
            return;
        }
        setSwipeBackEnable(false);
    }

    /**
     * Left empty so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
