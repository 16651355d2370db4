/*
 * Delegate subclass that returns zero as its content layout id and adds nothing else.
 */
package com.zenvevel.motorfans.third;

import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;

public class ThirdDelegate extends NoTitleBarDelegate {
    @Override
    public int getContentLayoutId() {
        return 0;
    }
}
