/*
 * Unlike the library's layout, which moves the header, content and footer along with the dragging
 * finger, this stub stacks them in a fixed column. It shows the header and footer only through
 * their own visibility, and it decides on a refresh or load-more only when the finger lifts, with
 * nothing moving before that.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout: a layout that stacks a header, its
 * content (the child given in XML) and a footer. Pulling down at the top of the content starts a
 * refresh, pulling up at its end (or scrolling to its end, when auto load-more is on) starts a
 * load-more; the listeners are called and the header or footer shows until finishRefresh or
 * finishLoadMore.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private View header;
    private View footer;
    private View content;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean enableFooterFollowWhenLoadFinished = false;
    private boolean enableLoadMoreWhenContentNotFull = true;

    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;

    private final int touchSlop;
    /**
     * Fixed at 60dp for both directions, whereas the library derives its trigger distance from the
     * header's or footer's height.
     */
    private final int triggerDistance;
    private float downY;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (enableAutoLoadMore && content != null && canLoadMore()
                    && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureParts();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    /**
     * Children given in XML that are a header or a footer are used as such; the first other child
     * is the content. Missing header and footer come from the default creators.
     */
    private void ensureParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                header = child;
            } else if (child instanceof RefreshFooter) {
                footer = child;
            } else if (content == null) {
                content = child;
            }
        }
        if (header == null) {
            RefreshHeader created = sHeaderCreator != null
                    ? sHeaderCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
            header = (View) created;
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (footer == null) {
            RefreshFooter created = sFooterCreator != null
                    ? sFooterCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
            footer = (View) created;
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        updateFooter();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - paddingH), MeasureSpec.EXACTLY);
        int wrapSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int used = paddingV;
        if (header != null && header.getVisibility() != GONE) {
            header.measure(childWidthSpec, wrapSpec);
            used += header.getMeasuredHeight();
        }
        if (footer != null && footer.getVisibility() != GONE) {
            footer.measure(childWidthSpec, wrapSpec);
            used += footer.getMeasuredHeight();
        }
        int total = used;
        if (content != null && content.getVisibility() != GONE) {
            LayoutParams lp = content.getLayoutParams();
            int contentHeightSpec;
            if (heightMode == MeasureSpec.UNSPECIFIED) {
                contentHeightSpec = getChildMeasureSpec(heightMeasureSpec, used, lp.height);
            } else {
                int remaining = Math.max(0, heightSize - used);
                contentHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(remaining, heightMode), 0, lp.height);
            }
            content.measure(getChildMeasureSpec(widthMeasureSpec, paddingH, lp.width), contentHeightSpec);
            total += content.getMeasuredHeight();
        }
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(heightSize, total);
        } else {
            height = total;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View[] parts = new View[]{header, content, footer};
        for (View part : parts) {
            if (part != null && part.getVisibility() != GONE) {
                part.layout(left, top, left + part.getMeasuredWidth(), top + part.getMeasuredHeight());
                top += part.getMeasuredHeight();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || refreshing || loading) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && canRefresh() && !content.canScrollVertically(-1)) {
                return true;
            }
            if (-dy > touchSlop && canLoadMore() && !content.canScrollVertically(1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                if (!refreshing && !loading) {
                    if (dy > triggerDistance && canRefresh()) {
                        startRefresh();
                    } else if (-dy > triggerDistance && canLoadMore()) {
                        startLoadMore();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private boolean canRefresh() {
        return enableRefresh && refreshListener != null;
    }

    private boolean canLoadMore() {
        if (!enableLoadMore || loadMoreListener == null || noMoreData || refreshing || loading) {
            return false;
        }
        boolean contentFull = content != null && (content.canScrollVertically(-1) || content.canScrollVertically(1));
        return enableLoadMoreWhenContentNotFull || contentFull;
    }

    private void startRefresh() {
        refreshing = true;
        if (header instanceof RefreshHeader) {
            ((RefreshHeader) header).setRefreshing(true);
        }
        requestLayout();
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        loading = true;
        if (footer instanceof RefreshFooter) {
            ((RefreshFooter) footer).setLoading(true);
        }
        requestLayout();
        loadMoreListener.onLoadMore(this);
    }

    private void updateFooter() {
        if (footer instanceof RefreshFooter) {
            ((RefreshFooter) footer).setNoMoreData(noMoreData && enableLoadMore && enableFooterFollowWhenLoadFinished);
        }
        requestLayout();
    }

    /**
     * Starts a refresh at once, as if pulled down. Returns false when refreshing is disabled,
     * no listener is set or a refresh or load-more is already running.
     */
    public boolean autoRefresh() {
        if (refreshing || loading || !canRefresh()) {
            return false;
        }
        startRefresh();
        return true;
    }

    /**
     * success is ignored here, so a failed refresh ends like a successful one; the library's
     * header briefly shows a finished or failed state first.
     */
    public void finishRefresh(boolean success) {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (header instanceof RefreshHeader) {
            ((RefreshHeader) header).setRefreshing(false);
        }
        requestLayout();
    }

    public void finishLoadMore(boolean success) {
        finishLoadMore(0, success, false);
    }

    public void finishLoadMore(int delayed) {
        finishLoadMore(delayed, true, false);
    }

    /**
     * Ends the load-more after delayed milliseconds. noMoreData true stops further load-mores
     * until setNoMoreData(false).
     */
    public void finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        // success is never read in this stub, so a failed load-more ends like a successful one,
        // unlike the library, whose footer shows a failure text.
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (footer instanceof RefreshFooter) {
                    ((RefreshFooter) footer).setLoading(false);
                }
                if (noMoreData) {
                    setNoMoreData(true);
                } else {
                    updateFooter();
                }
            }
        };
        if (delayed > 0) {
            postDelayed(finish, delayed);
        } else {
            finish.run();
        }
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        updateFooter();
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        updateFooter();
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    public void setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        enableFooterFollowWhenLoadFinished = enabled;
        updateFooter();
    }

    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }
}
