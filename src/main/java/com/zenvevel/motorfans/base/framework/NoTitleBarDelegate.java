/*
 * Delegate base for screens without a title bar: getTitleView supplies no view.
 */
package com.zenvevel.motorfans.base.framework;

import android.view.View;
import android.view.ViewGroup;

/**
 * 无标题栏的基础视图协议
 */
public abstract class NoTitleBarDelegate extends MotorBaseDelegate {

    @Override
    public View getTitleView(ViewGroup parent) {
        return null;
    }
}
