/*
 * A ScrollView that caps its height at a fixed dimension until expand() is called. On every
 * measure pass it tells a listener whether the content fits under the cap (onLoss), is capped
 * (onCollapse) or is uncapped (onExpand). It ignores touch events itself, so it does not scroll by
 * dragging. The listener must be set before the first measure, since onMeasure calls it
 * unconditionally; setting it also resets both flags and forces a new layout.
 */
package com.zenvevel.motorfans.ui.forum.post.post.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.zenvevel.motorfans.R;

public class ExpandScrollView extends ScrollView {
    public interface OnStateChangeListener {
        void onExpand();

        void onCollapse();

        void onLoss();
    }

    boolean expandable;
    boolean expanded;

    int maxHeight;
    
    OnStateChangeListener mListener;

    public ExpandScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxHeight = getContext().getResources().getDimensionPixelSize(R.dimen.dp_225);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.mListener = listener;
        expandable = false;
        expanded = false;
        requestLayout();
    }

    public void expand() {
        this.expanded = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredHeight = getMeasuredHeight();
        // When the content is shorter than the cap, the first measurement stands and the expanded
        // flag is cleared.
        if (measuredHeight < maxHeight) {
            expandable = false;
            expanded = false;
            mListener.onLoss();
        } else {
            expandable = true;
            int newWidthMeasureSpec;
            if (expanded) {
                //未限制
                newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1, MeasureSpec.AT_MOST);
                mListener.onExpand();
            } else {
                // The spec built here is passed as the height spec, capping the height at
                // maxHeight while collapsed.
                newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
                mListener.onCollapse();
            }
            super.onMeasure(widthMeasureSpec, newWidthMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
