/*
 * Shared delegate base that creates the MotorLoadHelper when the parent class asks for a load-view
 * helper. It keeps that helper in a public field, which BaseActivity uses for success toasts.
 * finish goes through BaseActivity.finish, which runs startApp, while finishActivity closes the
 * screen directly.
 */
package com.zenvevel.motorfans.base.framework;

import android.view.View;

import com.zenvevel.motorfans.base.framework.load.MotorLoadHelper;

import library.common.framework.ui.activity.view.AppDelegate;

/**
 * 公共布局，仅仅业务代码复用，没有功能上的增强
 */
public abstract class MotorBaseDelegate extends AppDelegate {

    public MotorLoadHelper loadHelper;

    @Override
    protected MotorLoadHelper getLoadViewHelper(View view) {
        loadHelper = new MotorLoadHelper(view, getActivity());
        return loadHelper;
    }

    public void finish() {
        getActivity().finish();
    }

    /**
     * 直接结束Activity，不执行BaseActivity.finish中的startApp逻辑
     */
    public void finishActivity() {
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.finishActivity();
    }
}
