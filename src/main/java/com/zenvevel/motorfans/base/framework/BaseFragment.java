/*
 * Base class for fragments whose view comes from a delegate that is built once per fragment
 * instance and reused if the view is requested again. onCreate registers the fragment for
 * EventUtils broadcasts, which arrive through call alongside logic results, and onResponse routes
 * both to onSuccess or onFailure. updateShown derives visibility from the resume state, the hidden
 * flag and the user-visible hint, and fires onShow or onHide only when that changes. onDestroy
 * cancels logics, unregisters, hides if still shown and destroys the delegate.
 */
package com.zenvevel.motorfans.base.framework;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvevel.motorfans.base.api.ErrorEnum;
import com.zenvevel.motorfans.base.service.AppService;
import com.zenvevel.motorfans.base.util.EventUtils;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.logic.BaseLogic;
import library.common.framework.logic.LogicCallback;
import library.common.framework.ui.activity.view.IDelegate;
import library.common.util.Callback;

/**
 * Fragment base: builds its view from the delegate once per instance, receives the results of its
 * logics, tasks and broadcasts, and reports onShow/onHide when it really becomes visible or
 * hidden (resumed, not hidden, user-visible).
 */
public abstract class BaseFragment<T extends IDelegate> extends Fragment implements LogicCallback {

    /**
     * Null until the view has been created.
     */
    public T viewDelegate;

    private View rootView;
    private final List<BaseLogic> logics = new ArrayList<>();
    private boolean destroyed;
    private boolean resumed;
    private boolean shown;
    private Callback callback;

    protected abstract Class<T> getDelegateClass();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // rootView outlives onDestroyView, so a later onCreateView returns the same view after
        // detaching it from its old parent; adding a view that still has a parent throws
        // IllegalStateException.
        if (rootView == null) {
            destroyed = false;
            try {
                viewDelegate = getDelegateClass().newInstance();
            } catch (java.lang.InstantiationException | IllegalAccessException e) {
                throw new RuntimeException("Cannot create delegate " + getDelegateClass(), e);
            }
            viewDelegate.create(inflater, getActivity(), this);
            rootView = viewDelegate.getRootView();
            viewDelegate.initWidget(getArguments());
            onCreate();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * Runs once the delegate's views are built and initialised.
     */
    protected void onCreate() {
        // Subclasses that override onCreate must call super, or they receive no EventUtils
        // broadcasts.
        EventUtils.register(this);
    }

    protected <L extends BaseLogic> L findLogic(L logic) {
        logics.add(logic);
        return logic;
    }

    @Override
    public void call(Message msg) {
        // Drops results that come before the delegate exists or after onDestroy.
        if (!destroyed && viewDelegate != null) {
            onResponse(msg);
        }
    }

    /**
     * An InfoResult goes to onSuccess or onFailure, a Throwable to onFailure; anything else is
     * ignored.
     */
    protected void onResponse(Message msg) {
        if (msg.obj instanceof InfoResult) {
            InfoResult infoResult = (InfoResult) msg.obj;
            if (infoResult.isSuccess()) {
                onSuccess(msg.what, infoResult.getData(), infoResult.getCode());
            } else {
                onFailure(msg.what, infoResult.getData(), infoResult.getCode(), infoResult.getErrmsg());
            }
        } else if (msg.obj instanceof Throwable) {
            onFailure(msg.what, msg.obj, null, NetworkError.errorMsg(getActivity(), msg.obj));
        }
    }

    protected void onSuccess(int requestId, Object response, String responseCode) {

    }

    /**
     * Overrides must call super to keep the token expiry handling.
     */
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        FragmentActivity activity = getActivity();
        if (activity != null
                && String.valueOf(ErrorEnum.LOGIN_TICKET_EXPIRED.getErrorCode()).equals(responseCode)) {
            ((AppService) activity.getApplication()).tokenExpired(activity);
        }
    }

    /**
     * Called when the fragment becomes visible to the user.
     */
    public void onShow() {
        // When reached through updateShown the delegate is set, because visibility requires
        // rootView, which is assigned together with the delegate.
        viewDelegate.onShow();
    }

    /**
     * Called when the fragment stops being visible to the user.
     */
    public void onHide() {
        viewDelegate.onHide();
    }

    public <D> void setCallback(Callback<D> callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void doCall(Object data) {
        if (callback != null) {
            callback.call(data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before the view exists; updateShown then finds rootView null and reports
        // nothing.
        updateShown();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        for (BaseLogic logic : logics) {
            logic.cancelAllRequests();
        }
        logics.clear();
        EventUtils.unregister(this);
        if (viewDelegate != null) {
            // Balances an earlier onShow so the delegate sees onHide before onDestroy; the
            // delegate is called directly here, so a subclass override of onHide does not run.
            if (shown) {
                shown = false;
                viewDelegate.onHide();
            }
            viewDelegate.onDestroy();
        }
        // Cleared so that a later onCreateView on this instance builds a new delegate instead of
        // returning a destroyed view.
        rootView = null;
        super.onDestroy();
    }

    private void updateShown() {
        // All five conditions must hold. Example: a fragment that is resumed but hidden by a
        // transaction gives false, so onHide fires if it was shown.
        boolean visible = rootView != null && !destroyed && resumed && !isHidden() && getUserVisibleHint();
        if (visible && !shown) {
            shown = true;
            onShow();
        } else if (!visible && shown) {
            shown = false;
            onHide();
        }
    }
}
