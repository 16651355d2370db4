/*
 * The row lays out its first child across the padded width and puts the other visible children
 * side by side just past its right edge, so they stay hidden until the row's own scrollX grows;
 * opening means scrolling the row left by up to the summed menu width. OnSwipeItemTouchListener,
 * set on the RecyclerView, drives that scroll. On down it finds the touched row and, if another
 * spot than the open menu is hit, closes the open row and claims the gesture. A mostly horizontal
 * move past the touch slop becomes a drag through dragTo, and on release the row snaps open or
 * shut at half its menu width. dragTo and smoothScrollTo cancel any running animation first, so
 * only one source moves scrollX at a time.
 */
package com.zenvevel.motorfans.ui.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row that slides left to uncover a menu (e.g. a delete button). The first child is the
 * row content and fills the width; the other children form the menu to its right. Swiping is
 * driven by {@link OnSwipeItemTouchListener} on the RecyclerView.
 */
public class SwipeItemLayout extends ViewGroup {

    /**
     * The running open or close animation, or null; cancelAnimation stops it and clears this
     * field.
     */
    ValueAnimator animator;

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (count == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        // The content gets the parent's own specs; the row then takes the content's width only
        // when the width is UNSPECIFIED, and the content height plus padding unless the height is
        // EXACTLY given.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? content.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        // Menu children get exactly the inner height of the row; a positive layout width is used
        // exactly, while MATCH_PARENT or WRAP_CONTENT (both negative) let the child choose. Menu
        // widths are left out of the row's measured width because they sit off screen.
        int menuHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            ViewGroup.LayoutParams lp = menu.getLayoutParams();
            int menuWidthSpec = lp.width > 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            menu.measure(menuWidthSpec, MeasureSpec.makeMeasureSpec(menuHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int top = getPaddingTop();
        int left = getPaddingLeft();
        // The content width comes from the layout bounds minus padding, not from the content's
        // measured width.
        int contentWidth = r - l - getPaddingLeft() - getPaddingRight();
        View content = getChildAt(0);
        content.layout(left, top, left + contentWidth, top + content.getMeasuredHeight());
        // Menus start at the content's right edge, so at scrollX 0 they are out of view; GONE
        // children are skipped and take no room. With menus 80 and 120 wide, the second starts 80
        // further right and getMenuWidth gives 200.
        int menuLeft = left + contentWidth;
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            menu.layout(menuLeft, top, menuLeft + menu.getMeasuredWidth(), top + menu.getMeasuredHeight());
            menuLeft += menu.getMeasuredWidth();
        }
        // Keeps a changed menu width from leaving the row half open.
        if (getScrollX() > getMenuWidth()) {
            scrollTo(getMenuWidth(), 0);
        }
    }

    /**
     * The total width of the visible menu children.
     */
    int getMenuWidth() {
        // Measured widths are summed, so the result holds only after a measure pass.
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() != GONE) {
                width += menu.getMeasuredWidth();
            }
        }
        return width;
    }

    public boolean isOpen() {
        // Any positive scrollX counts, including a row halfway through a drag or an animation.
        return getScrollX() > 0;
    }

    public void open() {
        smoothScrollTo(getMenuWidth());
    }

    public void close() {
        smoothScrollTo(0);
    }

    void dragTo(int scrollX) {
        cancelAnimation();
        // Clamps to the menu: with a 200 wide menu, 250 becomes 200 and -30 becomes 0.
        scrollTo(Math.max(0, Math.min(getMenuWidth(), scrollX)), 0);
    }

    void smoothScrollTo(int target) {
        cancelAnimation();
        // A running animation is cancelled before this check, so calling with the current position
        // still stops it.
        if (getScrollX() == target) {
            return;
        }
        // Each frame scrolls to the value interpolated between the current scrollX and the target
        // over 200 ms.
        animator = ValueAnimator.ofInt(getScrollX(), target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }

    void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        // Resets the scroll so the row is closed when it is attached again.
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }

    /**
     * Finds the SwipeItemLayout that is the row itself or the first one inside it.
     */
    static SwipeItemLayout findSwipeItem(View view) {
        // Depth first in child order; the first match wins.
        if (view instanceof SwipeItemLayout) {
            return (SwipeItemLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeItemLayout found = findSwipeItem(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lets the rows of a RecyclerView be swiped open; only one row stays open, and a touch
     * elsewhere closes it first.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * Pixels the finger must travel sideways before a drag starts.
         */
        final int touchSlop;
        /**
         * The row under the current gesture's down point, or null; openItem is the row left open
         * by the last drag.
         */
        SwipeItemLayout touchedItem;
        SwipeItemLayout openItem;
        float downX;
        float downY;
        /**
         * scrollX of the touched row at down; drag offsets are applied to it.
         */
        int startScrollX;
        boolean dragging;
        /**
         * True while a gesture that only closed an open row is being swallowed.
         */
        boolean swallowing;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // Each gesture starts with both flags cleared.
                    dragging = false;
                    swallowing = false;
                    downX = e.getX();
                    downY = e.getY();
                    View row = rv.findChildViewUnder(e.getX(), e.getY());
                    touchedItem = row == null ? null : findSwipeItem(row);
                    if (openItem != null && openItem.isOpen()) {
                        // Only a touch on the open row's own menu passes through, so its buttons
                        // can be tapped; a touch on that row's content or any other row closes it
                        // instead.
                        boolean onOpenMenu = openItem == touchedItem && isOnMenu(rv, openItem, e);
                        if (!onOpenMenu) {
                            // The first touch outside the open menu only closes it.
                            openItem.close();
                            openItem = null;
                            swallowing = true;
                            // Returning true claims the whole gesture, so it neither scrolls the
                            // list nor reaches the rows.
                            return true;
                        }
                    }
                    if (touchedItem != null) {
                        startScrollX = touchedItem.getScrollX();
                    }
                    return false;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Rows without a SwipeItemLayout or without a visible menu never drag.
                    if (touchedItem == null || touchedItem.getMenuWidth() == 0) {
                        return false;
                    }
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    // With a slop of 8, a move of dx -12 and dy 5 starts a drag; a larger dy
                    // leaves the gesture to the list.
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        // Moving downX to the current point makes the drag start here, so the row
                        // does not jump by the slop.
                        downX = e.getX();
                        // Keeps the RecyclerView's parent from taking over the horizontal move.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                }
                default:
                    // Other actions, such as up or a second pointer, stay claimed while dragging
                    // or swallowing.
                    return dragging || swallowing;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (dragging && touchedItem != null) {
                        // A finger moving left gives a negative offset and a larger scrollX: from
                        // 0, a finger 60 left of downX gives dragTo(60).
                        touchedItem.dragTo(startScrollX - (int) (e.getX() - downX));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging && touchedItem != null) {
                        // With a 200 wide menu, release at 101 opens and release at 100 closes.
                        if (touchedItem.getScrollX() > touchedItem.getMenuWidth() / 2) {
                            touchedItem.open();
                            openItem = touchedItem;
                        } else {
                            touchedItem.close();
                            openItem = null;
                        }
                    }
                    // Both flags are cleared on every up or cancel, so the next gesture starts
                    // fresh.
                    dragging = false;
                    swallowing = false;
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        boolean isOnMenu(RecyclerView rv, SwipeItemLayout item, MotionEvent e) {
            Rect rect = new Rect();
            item.getGlobalVisibleRect(rect);
            Rect rvRect = new Rect();
            rv.getGlobalVisibleRect(rvRect);
            // e.getX() is relative to the RecyclerView, so adding its global left gives a screen
            // x; the menu is taken as the last menu-width pixels of the row's visible rect.
            float rawX = rvRect.left + e.getX();
            return rawX >= rect.right - item.getMenuWidth();
        }
    }
}
