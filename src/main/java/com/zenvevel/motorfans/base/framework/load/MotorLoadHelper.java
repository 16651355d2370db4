/*
 * Builds the loading, empty and error placeholder views for a screen and drives its progress
 * dialog and toasts, on top of AbstractLoadHelper. Each placeholder inflates its own layout. It
 * shows a back control only if showNavBack was called before it was built, and that control
 * finishes the bound activity. One ProgressDialog is held per helper and reused while it is
 * visible. Toasts go through the ToastUtils library, which is set up on first use with the
 * application and centered gravity.
 */
package com.zenvevel.motorfans.base.framework.load;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.motorfans.base.R;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.hjq.toast.ToastUtils;
import com.hjq.toast.style.ToastBlackStyle;

import library.common.framework.ui.widget.AbstractLoadHelper;

public class MotorLoadHelper extends AbstractLoadHelper {

    private static Toast mSuccessToast;
    private static Toast mToast;

    ProgressDialog progressDialog;
    Activity activity;
    static TextView tvToast;
    boolean mShowNavBack;//标识绑定的view是否显示返回按钮

    public MotorLoadHelper(View view, Activity activity) {
        super(view);
        this.activity = activity;
    }

    @Override public void showProgress(String message, boolean cancelable) {
        showProgress(message, cancelable, null);
    }

    @Override public void showProgress(String message, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        // A visible dialog only gets its text and cancel flag updated. Otherwise a new dialog is
        // added, so a hidden one is replaced, not shown again. Either dialog takes the listener.
        if (progressDialog != null && progressDialog.isVisible()) {
            progressDialog.setMessage(message, cancelable);
        } else {
            // The cast needs the bound activity to be a FragmentActivity, otherwise it throws
            // ClassCastException.
            progressDialog = ProgressDialog.show((FragmentActivity)activity, message, cancelable);
        }
        progressDialog.cancelListener = cancelListener;
    }

    /**
     * Dismissing with state loss allowed lets this run after the activity saved its state. The
     * field keeps the dismissed dialog, so the next showProgress sees it as not visible and adds a
     * new one.
     */
    @Override public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Each placeholder reads the flag when it is inflated, so views already built keep their old
     * back-control visibility.
     */
    public void showNavBack() {
        mShowNavBack = true;
    }

    /**
     * The layout and drawable here are fixed, and the back control follows mShowNavBack.
     */
    @Override public View loadingView(String loadText, int loadRes, int bgRes) {
        View layout = inflate(R.layout.layout_load_loading);
        ImageView iv = (ImageView)layout.findViewById(R.id.iv);
        ImageUtils.displayLocal(mContext, R.drawable.load, iv);

        // An empty listener makes the layout clickable, so taps on the loading cover are consumed
        // and do not reach views beneath it.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

            }
        });
        View v = layout.findViewById(R.id.v_loadBack);
        v.setVisibility(mShowNavBack ? View.VISIBLE : View.GONE);
        v.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                activity.finish();
            }
        });
        return layout;
    }

    /**
     * A null or empty description falls back to common_nodata, and an image id of zero or less
     * falls back to nodata. A background id is applied only when it is greater than zero. A tap
     * anywhere on the layout goes to onClickListener.
     */
    @Override public View emptyView(String emptyDes, int emptyRes, String buttonText, int bgResId,
            View.OnClickListener onClickListener) {
        View layout = inflate(R.layout.layout_load_empty);
        TextView tvEmpty = (TextView)layout.findViewById(R.id.tv_empty);
        View v = layout.findViewById(R.id.v_loadBack);
        v.setVisibility(mShowNavBack ? View.VISIBLE : View.GONE);
        v.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                activity.finish();
            }
        });
        if (!TextUtils.isEmpty(emptyDes)) {
            tvEmpty.setText(emptyDes);
        } else {
            tvEmpty.setText(R.string.common_nodata);
        }
        if (bgResId > 0) {
            layout.setBackgroundResource(bgResId);
        }
        ImageView ivEmpty = (ImageView)layout.findViewById(R.id.iv_empty);
        if (emptyRes > 0) {
            ivEmpty.setImageResource(emptyRes);
        } else {
            ivEmpty.setImageResource(R.drawable.nodata);
        }
        layout.setOnClickListener(onClickListener);
        return layout;
    }

    /**
     * Fallbacks match emptyView: common_request_failure for empty text and nonetwork for an image
     * id of zero or less. The same onClickListener is set on both the whole layout and tv_refresh,
     * so either one triggers it.
     */
    @Override public View errorView(String errorText, int errorRes, String buttonText, int bgRes,
            View.OnClickListener onClickListener) {
        View layout = inflate(R.layout.layout_load_error);
        TextView tvError = (TextView)layout.findViewById(R.id.tv_error);
        ImageView ivError = (ImageView)layout.findViewById(R.id.iv_error);

        View v = layout.findViewById(R.id.v_loadBack);
        v.setVisibility(mShowNavBack ? View.VISIBLE : View.GONE);
        v.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                activity.finish();
            }
        });
        if (bgRes > 0) {
            layout.setBackgroundResource(bgRes);
        }
        if (!TextUtils.isEmpty(errorText)) {
            tvError.setText(errorText);
        } else {
            tvError.setText(R.string.common_request_failure);
        }
        if (errorRes > 0) {
            ivError.setImageResource(errorRes);
        } else {
            ivError.setImageResource(R.drawable.nonetwork);
        }
        TextView tvRefresh = (TextView)layout.findViewById(R.id.tv_refresh);
        layout.setOnClickListener(onClickListener);
        tvRefresh.setOnClickListener(onClickListener);
        return layout;
    }

    /**
     * If a toast already exists it is cancelled so the new message replaces it. Otherwise this is
     * the first use, and the library is initialized with the application context and centered.
     */
    @Override public void showToast(CharSequence message) {
        if (ToastUtils.getToast() != null) {
            ToastUtils.cancel();
        } else {
            ToastUtils.init(activity.getApplication());
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        }
        // The style is reinstalled on every call, which keeps the text size fixed even after
        // showSuccessToast.
        ToastUtils.initStyle(new ToastBlackStyle(activity.getApplication()) {
            @Override public float getTextSize() {
                // 15sp is converted to pixels and truncated to an int. With a scaled density of
                // 2.0, for example, the size is 30 px.
                return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                        MotorLoadHelper.this.getResources().getDisplayMetrics());
            }
        });
        ToastUtils.show(message);
    }

    /**
     * Uses the same init-or-cancel step as showToast, then swaps in the success layout as the
     * toast view before showing. The 15sp text style is not installed here.
     */
    public void showSuccessToast(CharSequence message) {

        if (ToastUtils.getToast() != null) {
            ToastUtils.cancel();
        } else {
            ToastUtils.init(activity.getApplication());
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        }
        ToastUtils.setView(R.layout.layout_success_toast);
        ToastUtils.show(message);
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
