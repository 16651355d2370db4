package com.zenvevel.motorfans.ui.sos.sos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of overlapping heads. Children are placed from the right edge leftwards, each covering the
 * previous one by a few dp, so the first child added ends up rightmost and the last child added
 * is leftmost and drawn on top.
 */
public class ImageCoverLayout extends ViewGroup {

    int crossLength;

    public ImageCoverLayout(Context context) {
        this(context, null);
    }

    public ImageCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        crossLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int visible = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
            visible++;
        }
        if (visible > 1) {
            width -= crossLength * (visible - 1);
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            child.layout(right - w, top, right, top + child.getMeasuredHeight());
            right = right - w + crossLength;
        }
    }
}
