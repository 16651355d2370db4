/*
 * Only names MyPostDelegate as its delegate class. Everything the screen does comes from the base
 * activity and that delegate.
 */
package com.zenvevel.motorfans.ui.user.my;

import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.ui.user.my.view.MyPostDelegate;

public class MyPostActivity extends BaseActivity<MyPostDelegate> {

    @Override
    protected Class<MyPostDelegate> getDelegateClass() {
        return MyPostDelegate.class;
    }

}
