/*
 * Screen host for a read-only text page. The page itself is built by LocalTextDelegate, whose
 * class is returned here.
 */
package com.zenvevel.motorfans.ui.setting.agreement_and_privacy;

import com.zenvevel.motorfans.base.framework.BaseActivity;

public class LocalTextActivity extends BaseActivity<LocalTextDelegate> {


    @Override
    protected Class<LocalTextDelegate> getDelegateClass() {
        return LocalTextDelegate.class;
    }
}
