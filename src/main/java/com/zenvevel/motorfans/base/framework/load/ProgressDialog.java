/*
 * A progress dialog fragment. Its message and cancelable flag arrive as arguments when it is
 * created and can be changed later through setMessage. Both paths end in onShow, which applies the
 * flag to back-press and outside-touch cancelling and passes the text to the delegate. A listener
 * stored in cancelListener is called after the base cancel handling.
 */
package com.zenvevel.motorfans.base.framework.load;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zenvevel.motorfans.base.framework.BaseDialog;

public class ProgressDialog extends BaseDialog<ProgressDelegate> {

    String message;
    boolean cancelable;
    DialogInterface.OnCancelListener cancelListener;

    /**
     * The transaction is committed asynchronously with state loss allowed, so onCreate has not run
     * when this returns. Calling setMessage on the result right away would reach onShow before the
     * dialog exists.
     */
    public static ProgressDialog show(FragmentActivity activity, String message, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putBoolean("cancelable", cancelable);
        progressDialog.setArguments(args);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(progressDialog, "ProgressDialog");
        ft.commitAllowingStateLoss();
        return progressDialog;
    }

    @Override protected void onCreate() {
        super.onCreate();
        Bundle args = getArguments();
        this.message = args.getString("message");
        this.cancelable = args.getBoolean("cancelable");
        // The values come from the arguments, so a recreated fragment restores the message and
        // flag it was shown with.
        onShow();
    }

    /**
     * 更新显示文本
     *
     * @param message 文本
     */
    public void setMessage(String message, boolean cancelable) {
        this.message = message;
        this.cancelable = cancelable;
        onShow();
    }

    void onShow() {
        if (TextUtils.isEmpty(message)) {
        }
        setCancelable(cancelable);
        // getDialog must be non-null here, which is why onShow runs only from onCreate or on a
        // dialog that already exists.
        getDialog().setCanceledOnTouchOutside(cancelable);
        viewDelegate.setMessage(message);
    }

    /**
     * The base handling runs first, then the optional external listener gets the same dialog.
     */
    @Override public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override protected Class<ProgressDelegate> getDelegateClass() {
        return ProgressDelegate.class;
    }
}
