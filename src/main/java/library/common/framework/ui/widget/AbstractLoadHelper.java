package library.common.framework.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Shows loading, empty and error views in place of a target view, plus progress and toasts.
 * A state view takes the target's place in its parent (same index, layout params and id) until
 * the target is restored.
 */
public abstract class AbstractLoadHelper {

    protected Context mContext;
    private final View target;
    private ViewGroup targetParent;
    private View stateView;

    public AbstractLoadHelper(View target) {
        this.target = target;
        this.mContext = target.getContext();
    }

    /**
     * Inflates a layout with the target's parent for its layout params, without attaching it.
     */
    protected View inflate(int layoutRes) {
        ViewGroup parent = targetParent;
        if (parent == null && target.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) target.getParent();
        }
        return LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    public abstract View loadingView(String loadText, int loadRes, int bgRes);

    public abstract View emptyView(String emptyDes, int emptyRes, String buttonText, int bgResId,
                                   View.OnClickListener onClickListener);

    public abstract View errorView(String errorText, int errorRes, String buttonText, int bgRes,
                                   View.OnClickListener onClickListener);

    public abstract void showProgress(String message, boolean cancelable);

    public abstract void showProgress(String message, boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener);

    public abstract void hideProgress();

    public abstract void showToast(CharSequence message);

    /**
     * Puts the state view where the target (or the previous state view) is.
     */
    public void showStateView(View view) {
        if (view == null) {
            return;
        }
        View current = stateView != null ? stateView : target;
        ViewParent parent = current.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        int index = group.indexOfChild(current);
        ViewGroup.LayoutParams params = current.getLayoutParams();
        group.removeViewAt(index);
        view.setId(target.getId());
        group.addView(view, index, params);
        targetParent = group;
        stateView = view;
    }

    /**
     * Puts the target back in place of the state view.
     */
    public void restoreView() {
        if (stateView == null) {
            return;
        }
        ViewParent parent = stateView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(stateView);
            ViewGroup.LayoutParams params = stateView.getLayoutParams();
            group.removeViewAt(index);
            group.addView(target, index, params);
        }
        stateView = null;
    }
}
