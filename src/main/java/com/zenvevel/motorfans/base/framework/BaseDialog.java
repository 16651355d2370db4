/*
 * Base class for dialogs whose content comes from a delegate built by reflection from
 * getDelegateClass. onCreateDialog strips the title and background, onCreateView makes a fresh
 * delegate, onActivityCreated runs initWidget and onCreate once per view, and onResume/onPause map
 * to the delegate's onShow/onHide. Logics registered through findLogic are cancelled when the view
 * or the dialog is destroyed, and their results come back through call, which routes them to
 * onSuccess or onFailure. Window size, gravity and dim are stored and reapplied to the window on
 * every start and whenever they change.
 */
package com.zenvevel.motorfans.base.framework;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenvevel.motorfans.base.api.ErrorEnum;
import com.zenvevel.motorfans.base.service.AppService;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.logic.BaseLogic;
import library.common.framework.logic.LogicCallback;
import library.common.framework.ui.activity.view.IDelegate;
import library.common.util.Callback;

/**
 * Dialog base: a window without title and with a transparent background whose content is the
 * delegate's view. Each time the dialog is created the delegate is built, initWidget runs with
 * the arguments, then onCreate. Results of its logics arrive in onSuccess/onFailure.
 */
public abstract class BaseDialog<T extends IDelegate> extends DialogFragment implements LogicCallback {

    /**
     * Replaced by a new instance on every onCreateView, so a reference kept from an earlier view
     * is stale once the dialog is recreated.
     */
    public T viewDelegate;

    private final List<BaseLogic> logics = new ArrayList<>();
    /**
     * Set in onDestroy and cleared in onCreateView; call checks it so results that arrive late
     * never reach a destroyed dialog.
     */
    private boolean destroyed;
    /**
     * Reset with each new view and checked in onActivityCreated, so initWidget and onCreate run
     * once per created view even if onActivityCreated fires again.
     */
    private boolean widgetCreated;
    private Callback callback;
    private float widthPercent;
    private float heightPercent;
    private int gravity;
    /**
     * False until setPercent is called; while false, applyWindowSize leaves the window's width,
     * height and gravity as they were.
     */
    private boolean percentSet;
    /**
     * -1 means unset: applyWindowSize writes lp.dimAmount only when this is 0 or more.
     */
    private float dimAmount = -1;

    protected abstract Class<T> getDelegateClass();

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        destroyed = false;
        widgetCreated = false;
        try {
            // newInstance needs a public no-argument constructor on the delegate class; without
            // one the dialog fails here with a RuntimeException.
            viewDelegate = getDelegateClass().newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Cannot create delegate " + getDelegateClass(), e);
        }
        viewDelegate.create(inflater, getActivity(), this);
        return viewDelegate.getRootView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog holds the view now.
        if (!widgetCreated && viewDelegate != null) {
            widgetCreated = true;
            viewDelegate.initWidget(getArguments());
            onCreate();
        }
    }

    /**
     * Runs once per creation of the dialog, after its views are built and initialised.
     */
    protected void onCreate() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on every start, so a size or dim stored before the window existed still takes
        // effect once the dialog is shown.
        applyWindowSize();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewDelegate != null) {
            viewDelegate.onShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewDelegate != null) {
            viewDelegate.onHide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests are cancelled along with the view, so no result arrives for widgets that are
        // gone; the list is emptied, so a rebuilt view must register its logics again through
        // findLogic.
        cancelLogics();
        if (viewDelegate != null) {
            viewDelegate.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        // Set before cancelling, so call ignores anything still queued.
        destroyed = true;
        cancelLogics();
        super.onDestroy();
    }

    /**
     * Window width and height as fractions of the screen (0 = wrap content) and the gravity.
     */
    protected void setPercent(float widthPercent, float heightPercent, int gravity) {
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
        this.gravity = gravity;
        this.percentSet = true;
        applyWindowSize();
    }

    protected void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        applyWindowSize();
    }

    /**
     * Records the logic so it is cancelled on view destruction, and returns the same object so it
     * can be assigned inline.
     */
    protected <L extends BaseLogic> L findLogic(L logic) {
        logics.add(logic);
        return logic;
    }

    @Override
    public void call(Message msg) {
        if (!destroyed) {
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
            // The Throwable itself is passed as the response with a null code, so the token expiry
            // check in onFailure never matches a network error.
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
        // The expiry code is compared as a string because InfoResult codes are strings; after the
        // dialog is detached getActivity is null and nothing happens.
        if (activity != null
                && String.valueOf(ErrorEnum.LOGIN_TICKET_EXPIRED.getErrorCode()).equals(responseCode)) {
            ((AppService) activity.getApplication()).tokenExpired(activity);
        }
    }

    public <D> void setCallback(Callback<D> callback) {
        this.callback = callback;
    }

    /**
     * Chosen for implicitly typed lambdas, which then receive the Integer passed to doCall.
     */
    public void setCallback(IntCallback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void doCall(Object data) {
        if (callback != null) {
            // Unchecked: data goes to whatever type the stored callback declares, so a mismatched
            // type shows up as a ClassCastException inside the callback.
            callback.call(data);
        }
    }

    public interface IntCallback extends Callback<Integer> {
    }

    private void cancelLogics() {
        for (BaseLogic logic : logics) {
            logic.cancelAllRequests();
        }
        logics.clear();
    }

    private void applyWindowSize() {
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (percentSet) {
            // Decor padding is cleared so the content fills the computed size rather than being
            // inset within it.
            window.getDecorView().setPadding(0, 0, 0, 0);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Example: widthPercent 0.8 on a 1080-pixel-wide screen gives lp.width 864; a value of
            // 0 or less gives WRAP_CONTENT.
            lp.width = widthPercent > 0 ? (int) (dm.widthPixels * widthPercent) : WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = heightPercent > 0 ? (int) (dm.heightPixels * heightPercent) : WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = gravity;
        }
        if (dimAmount >= 0) {
            lp.dimAmount = dimAmount;
        }
        // The attributes take effect only once they are written back to the window.
        window.setAttributes(lp);
    }
}
