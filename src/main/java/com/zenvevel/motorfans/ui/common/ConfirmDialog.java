/*
 * Shows a centered confirm/cancel dialog configured through chained setters. show creates and
 * displays the dialog, and the setters only store plain fields. onCreate later copies those fields
 * into ConfirmDelegate's views and attaches the two button handlers. A setter therefore changes
 * the views only if it runs before onCreate reads the fields.
 */
package com.zenvevel.motorfans.ui.common;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.BaseDialog;

public class ConfirmDialog extends BaseDialog<ConfirmDelegate> {
    DialogListener mListener;
    String message;
    String confirmText;
    int color;
    boolean hideTitle;

    @Override
    protected Class<ConfirmDelegate> getDelegateClass() {
        return ConfirmDelegate.class;
    }

    public static ConfirmDialog show(FragmentActivity activity) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.show(activity.getSupportFragmentManager(), "ConfirmDialog");
        return confirmDialog;
    }

    public ConfirmDialog setListener(DialogListener listener) {
        mListener = listener;
        return this;
    }

    public ConfirmDialog setConfirmColor(int color) {
        this.color = color;
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public ConfirmDialog hideTitle() {
        hideTitle = true;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        setPercent(0.8f, 0.0f, Gravity.CENTER);
        // A null or empty confirmText keeps the button text that the layout defines.
        if (!TextUtils.isEmpty(confirmText)) {
            viewDelegate.tvConfirm.setText(confirmText);
        }
        // The color is applied whether or not it was set; if setConfirmColor was never called it
        // is 0, which as an ARGB color int is fully transparent.
        viewDelegate.tvConfirm.setTextColor(color);
        viewDelegate.tvMessage.setText(message);
        if (hideTitle) {
            viewDelegate.tvTitle.setVisibility(View.GONE);
        } else {
            viewDelegate.tvTitle.setVisibility(View.VISIBLE);
        }
        // When a listener is set, it receives the click and the dialog stays open unless the
        // listener dismisses it. With no listener, either button simply dismisses.
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onConfirm(ConfirmDialog.this);
                } else {
                    dismiss();
                }
            }
        }, R.id.tv_confirm);

        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel(ConfirmDialog.this);
                } else {
                    dismiss();
                }
            }
        }, R.id.tv_cancel);
    }

    /**
     * Both callbacks receive the dialog itself, so the receiver can dismiss it after handling the
     * choice.
     */
    public interface DialogListener {

        void onConfirm(DialogFragment dialog);

        void onCancel(DialogFragment dialog);
    }
}
