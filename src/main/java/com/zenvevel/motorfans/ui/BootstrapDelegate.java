/*
 * Shows the bootstrap layout and, three seconds after its widgets are set up, opens MainActivity
 * and finishes the hosting activity.
 */
package com.zenvevel.motorfans.ui;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;

import library.common.util.IntentUtils;

public class BootstrapDelegate extends NoTitleBarDelegate {
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_bootstrap;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Posted on the content view so it runs on the main thread after 3000 ms. MainActivity is
        // started before this screen finishes.
        getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                IntentUtils.startActivity(getActivity(), MainActivity.class);
                finishActivity();
            }
        }, 3000);
    }
}
