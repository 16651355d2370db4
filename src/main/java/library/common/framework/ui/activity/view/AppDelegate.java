/*
 * Builds one screen's view tree for an activity or a fragment host, and gives the host and
 * subclasses helpers over that tree. create must run before any other call, because every view
 * field, the title container and the load helper are set there, and the load helper is built only
 * after binding, so overrides of getLoadView and getLoadViewHelper can use bound fields. Toast,
 * progress and state-view calls go to that helper. When no helper is supplied, they do nothing,
 * except showToast, which falls back to ToastHelper. onShow, onHide and onDestroy keep the shown
 * flag that isVisible reads.
 */
package library.common.framework.ui.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import butterknife.ButterKnife;
import library.common.framework.ui.widget.AbstractLoadHelper;
import library.common.framework.ui.widget.ToastHelper;
import library.common.util.Callback;

/**
 * Base of the screen delegates. The root is a vertical layout holding the title container and
 * the content layout; views are bound with ButterKnife, then the load helper is built over
 * getLoadView().
 */
public abstract class AppDelegate implements IDelegate {

    /**
     * True when hosted by an activity, false for fragments and dialogs.
     */
    public boolean isActivity;

    /**
     * Host activity passed to create. getActivity prefers the fragment's current activity and uses
     * this only as a fallback.
     */
    private Activity mActivity;
    private Fragment mFragment;
    private LinearLayout mRootView;
    private FrameLayout mTitleContainer;
    private View mContentView;
    private AbstractLoadHelper mLoadViewHelper;
    /**
     * Set by onShow and cleared by onHide and onDestroy. Its only reader is isVisible.
     */
    private boolean mShown;
    private Callback mCallback;
    /**
     * Views already padded by fitCustomTitle. Entries use weak keys, so a view dropped by the
     * screen can still be garbage collected and then leaves the set on its own.
     */
    private final Set<View> mFittedViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    protected abstract int getContentLayoutId();

    @Override
    public void create(LayoutInflater inflater, Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
        // A null fragment is the only test for an activity host. Only activity hosts get status
        // bar padding on the title.
        isActivity = fragment == null;

        mRootView = new LinearLayout(activity);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The container is always built, but it is added and kept only when getTitleView returns a
        // view. Otherwise mTitleContainer stays null, and hideTitle, showTitle and
        // setCommonTitleColor do nothing.
        FrameLayout titleContainer = new FrameLayout(activity);
        View titleView = getTitleView(titleContainer);
        if (titleView != null) {
            // getTitleView may inflate into the container and return the container itself, or
            // return a view that already has a parent. Adding either of these again would make
            // addView throw.
            if (titleView != titleContainer && titleView.getParent() == null) {
                titleContainer.addView(titleView);
            }
            // Pads the title down by the status bar height, so the title sits below a status bar
            // drawn over the layout. Fragment hosts are not padded here.
            if (isActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                titleContainer.setPadding(0, getStatusBarHeight(), 0, 0);
            }
            mRootView.addView(titleContainer, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mTitleContainer = titleContainer;
        }

        // The root is passed only so the XML layout_* attributes become layout params.
        // attachToRoot is false because the view is added below with adjusted params.
        mContentView = inflater.inflate(getContentLayoutId(), mRootView, false);
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        LinearLayout.LayoutParams params;
        // The params are converted so the content can carry a LinearLayout weight. If the layout
        // has none, it gets match_parent in both directions.
        if (lp instanceof LinearLayout.LayoutParams) {
            params = (LinearLayout.LayoutParams) lp;
        } else if (lp != null) {
            params = new LinearLayout.LayoutParams(lp);
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Under a title, a match_parent height would take the whole root and push the content past
        // the bottom edge. With height 0 and weight 1 it takes only the space left over; for
        // example, a 1920px root with a 168px title gives the content 1752px.
        if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            params.height = 0;
            params.weight = 1;
        }
        mRootView.addView(mContentView, params);

        // Binding runs after both the title and the content are in the root, so annotated fields
        // in either one resolve.
        ButterKnife.bind(this, mRootView);

        // Must come after binding, since getLoadView may be overridden to return a bound view.
        mLoadViewHelper = getLoadViewHelper(getLoadView());
    }

    @Override
    public View getRootView() {
        // Null until create has run.
        return mRootView;
    }

    /**
     * The title view: null for none. It may be inflated into parent and return it.
     */
    public View getTitleView(ViewGroup parent) {
        return null;
    }

    /**
     * The view that loading, empty and error views replace; the content view by default.
     */
    protected View getLoadView() {
        return mContentView;
    }

    /**
     * Returns null by default, which turns showProgress, hideProgress and the showLoad/hideLoad
     * methods into no-ops.
     */
    protected AbstractLoadHelper getLoadViewHelper(View view) {
        return null;
    }

    @Override
    public void initWidget() {
    }

    @Override
    public void initWidget(Intent intent) {
        // The Intent and Bundle variants both ignore their argument and forward to the no-argument
        // initWidget.
        initWidget();
    }

    @Override
    public void initWidget(Bundle bundle) {
        initWidget();
    }

    @Override
    public void onShow() {
        mShown = true;
    }

    @Override
    public void onHide() {
        mShown = false;
    }

    @Override
    public void onDestroy() {
        mShown = false;
    }

    public Activity getActivity() {
        // Returns the activity the fragment is attached to now. If the fragment is detached, it
        // falls back to the activity given to create.
        if (mFragment != null && mFragment.getActivity() != null) {
            return mFragment.getActivity();
        }
        return mActivity;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V get(int id) {
        return (V) mRootView.findViewById(id);
    }

    public View getContentView() {
        return mContentView;
    }

    public Resources getResources() {
        // getResources and both getString variants need getActivity to be non-null.
        return getActivity().getResources();
    }

    public String getString(int resId) {
        return getActivity().getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return getActivity().getString(resId, formatArgs);
    }

    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = mRootView.findViewById(id);
            // A state view takes the load view's place inside the root, so views in the detached
            // load view cannot be found from mRootView and have to be searched for directly. Ids
            // that are not found in either are skipped without error.
            if (view == null && getLoadView() != null) {
                // A loading view may stand in for the content while listeners are bound.
                view = getLoadView().findViewById(id);
            }
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public void showToast(String msg) {
        // Null or empty messages show nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (mLoadViewHelper != null) {
            mLoadViewHelper.showToast(msg);
        } else {
            ToastHelper.showToast(getActivity(), msg);
        }
    }

    public void showProgress(String msg, boolean cancelable) {
        if (mLoadViewHelper != null) {
            mLoadViewHelper.showProgress(msg, cancelable);
        }
    }

    public void hideProgress() {
        if (mLoadViewHelper != null) {
            mLoadViewHelper.hideProgress();
        }
    }

    public void showLoadView() {
        if (mLoadViewHelper != null) {
            // Passes no text and zero resource ids, so what appears depends entirely on the helper
            // subclass.
            mLoadViewHelper.showStateView(mLoadViewHelper.loadingView(null, 0, 0));
        }
    }

    public void hideLoadView() {
        if (mLoadViewHelper != null) {
            // If no state view is showing, the helper returns without changing anything.
            mLoadViewHelper.restoreView();
        }
    }

    public void showLoadEmpty(View.OnClickListener listener) {
        if (mLoadViewHelper != null) {
            mLoadViewHelper.showStateView(mLoadViewHelper.emptyView(null, 0, null, 0, listener));
        }
    }

    public void showLoadError(View.OnClickListener listener) {
        // Same as showLoadError with a null message.
        showLoadError(null, listener);
    }

    public void showLoadError(String msg, View.OnClickListener listener) {
        if (mLoadViewHelper != null) {
            mLoadViewHelper.showStateView(mLoadViewHelper.errorView(msg, 0, null, 0, listener));
        }
    }

    /**
     * True while the view exists and its host is shown (between onShow and onHide).
     */
    public boolean isVisible() {
        // False before create and after onHide or onDestroy.
        return mRootView != null && mShown;
    }

    public void hideTitle() {
        if (mTitleContainer != null) {
            mTitleContainer.setVisibility(View.GONE);
        }
    }

    public void showTitle() {
        if (mTitleContainer != null) {
            mTitleContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Background of the title area, status bar padding included.
     */
    public void setCommonTitleColor(int color) {
        if (mTitleContainer != null) {
            mTitleContainer.setBackgroundColor(color);
        }
    }

    /**
     * Dark status bar icons, for light backgrounds.
     */
    public void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The OR sets only the light status bar flag and keeps the other system UI flags.
            // Below API 23 nothing changes.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * White status bar icons, for dark backgrounds.
     */
    public void setDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The AND with the complement clears only the light status bar flag.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Makes room for the transparent status bar above a custom title view: its top padding, and
     * its height when fixed, grow by the status bar height. Applied once per view.
     */
    public void fitCustomTitle(View view) {
        // Null views, pre-KitKat devices and views already in the set return early. Without the
        // set check, a second call on the same view would add the status bar height again.
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || mFittedViews.contains(view)) {
            return;
        }
        mFittedViews.add(view);
        int statusBarHeight = getStatusBarHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only fixed heights grow. WRAP_CONTENT and MATCH_PARENT are negative constants and are
        // left alone, because extra padding already enlarges a wrapping view. For example, a 144px
        // title with a 72px status bar becomes 216px, and its 72px top padding keeps 144px for the
        // content.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public void fitCustomTitle(Fragment fragment, View view) {
        // The fragment argument is ignored.
        fitCustomTitle(view);
    }

    public <D> void setCallback(Callback<D> callback) {
        // Stores the callback as a raw type, so the D type is not kept.
        mCallback = callback;
    }

    @SuppressWarnings("unchecked")
    public void doCall(Object data) {
        if (mCallback != null) {
            mCallback.call(data);
        }
    }

    private int getStatusBarHeight() {
        // Looks up the platform dimension by name. A missing resource gives id 0 and a height of
        // 0, so the padding then adds nothing.
        Resources res = getActivity().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
