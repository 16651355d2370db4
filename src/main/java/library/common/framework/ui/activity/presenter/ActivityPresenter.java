/*
 * Base activity that creates its view delegate by reflection, sets the delegate's root view as
 * content, and routes LogicCallback messages to onResponse until it is destroyed. Logics
 * registered with findLogic have their requests cancelled in onDestroy. dispatchTouchEvent watches
 * each touch for a rightward swipe from the left edge and finishes the activity on one. The status
 * bar is made transparent before the delegate is built.
 */
package library.common.framework.ui.activity.presenter;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.logic.BaseLogic;
import library.common.framework.logic.LogicCallback;
import library.common.framework.ui.activity.view.IDelegate;

/**
 * Activity base: builds its screen from the delegate, receives the results of its logics, tasks
 * and broadcasts in onResponse, and forwards visibility and destruction to the delegate.
 */
public abstract class ActivityPresenter<T extends IDelegate> extends AppCompatActivity implements LogicCallback {

    /**
     * Width of the left edge from which a swipe to the right finishes the activity, in dp.
     */
    private static final int SWIPE_EDGE_DP = 24;

    /**
     * Created in onCreate; the lifecycle methods check it for null, since it is not set before
     * then.
     */
    public T viewDelegate;

    private final List<BaseLogic> logics = new ArrayList<>();
    /**
     * Set first in onDestroy, so results delivered after that point are dropped instead of
     * reaching a destroyed screen.
     */
    private boolean destroyed;
    /**
     * On by default; setSwipeBackEnable(false) turns the edge swipe off.
     */
    private boolean swipeBackEnable = true;
    private boolean swipeTracking;
    private float swipeStartX;
    private float swipeStartY;

    protected abstract Class<T> getDelegateClass();

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transparentStatusBar();
        try {
            // newInstance needs an accessible no-argument constructor on the delegate class;
            // without one the activity fails to start with a RuntimeException.
            viewDelegate = getDelegateClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Cannot create delegate " + getDelegateClass(), e);
        }
        viewDelegate.create(getLayoutInflater(), this, null);
        setContentView(viewDelegate.getRootView());
        // initWidget runs after setContentView, so the root view is already attached when it reads
        // the launch intent.
        viewDelegate.initWidget(getIntent());
        onCreate();
    }

    /**
     * Runs once the delegate's views are built and initialised.
     */
    protected void onCreate() {
    }

    /**
     * Registers the logic, so its pending requests end with this activity.
     */
    protected <L extends BaseLogic> L findLogic(L logic) {
        logics.add(logic);
        return logic;
    }

    /**
     * Results of logics, tasks and broadcasts, on the main thread.
     */
    protected void onResponse(Message msg) {
    }

    @Override
    public void call(Message msg) {
        if (!destroyed) {
            onResponse(msg);
        }
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (viewDelegate != null) {
            viewDelegate.onShow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (viewDelegate != null) {
            viewDelegate.onHide();
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Cancelling disposes each logic's pending requests, so no result from them arrives
        // afterwards.
        for (BaseLogic logic : logics) {
            logic.cancelAllRequests();
        }
        logics.clear();
        if (viewDelegate != null) {
            viewDelegate.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * A swipe to the right that starts at the left edge finishes the activity.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            // The edge width in pixels is SWIPE_EDGE_DP times density, so 24 dp at density 3 gives
            // 72 px.
            float density = getResources().getDisplayMetrics().density;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Only a press inside that edge arms tracking, and its start point is kept for
                    // the up event.
                    swipeTracking = ev.getX() <= SWIPE_EDGE_DP * density;
                    swipeStartX = ev.getX();
                    swipeStartY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (swipeTracking) {
                        swipeTracking = false;
                        float dx = ev.getX() - swipeStartX;
                        float dy = Math.abs(ev.getY() - swipeStartY);
                        int width = getResources().getDisplayMetrics().widthPixels;
                        // On a 1080 px wide screen dx must exceed 360 px, be more than twice the
                        // vertical drift and exceed the touch slop. A 400 px move with 150 px
                        // drift passes; with 250 px drift it fails.
                        if (dx > width / 3f && dx > dy * 2
                                && dx > ViewConfiguration.get(this).getScaledTouchSlop()) {
                            // The views that saw the gesture get a cancel instead of the up.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                            finish();
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                // A second finger or a cancelled gesture disarms the swipe.
                case MotionEvent.ACTION_POINTER_DOWN:
                    swipeTracking = false;
                    break;
                default:
                    break;
            }
        }
        // Apart from the up of a completed swipe, every event is dispatched to the views as usual.
        return super.dispatchTouchEvent(ev);
    }

    private void transparentStatusBar() {
        Window window = getWindow();
        // From Lollipop the window draws a transparent status bar with the layout extending under
        // it; KitKat can only make the bar translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            // LAYOUT_FULLSCREEN lets content draw behind the status bar, and LAYOUT_STABLE keeps
            // the insets steady.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
