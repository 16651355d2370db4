/*
 * Screen host whose layout, widgets and clicks are all handled by AboutDelegate, the class
 * returned to the base activity.
 */
package com.zenvevel.motorfans.ui.setting.about;

import com.zenvevel.motorfans.base.framework.BaseActivity;

public class AboutActivity extends BaseActivity<AboutDelegate> {


    @Override
    protected Class<AboutDelegate> getDelegateClass() {
        return AboutDelegate.class;
    }
}
