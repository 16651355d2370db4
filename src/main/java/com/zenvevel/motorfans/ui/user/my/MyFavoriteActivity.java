/*
 * Only names MyFavoriteDelegate as its delegate class. Everything the screen does comes from the
 * base activity and that delegate.
 */
package com.zenvevel.motorfans.ui.user.my;

import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.ui.user.my.view.MyFavoriteDelegate;

public class MyFavoriteActivity extends BaseActivity<MyFavoriteDelegate> {

    @Override
    protected Class<MyFavoriteDelegate> getDelegateClass() {
        return MyFavoriteDelegate.class;
    }

}
