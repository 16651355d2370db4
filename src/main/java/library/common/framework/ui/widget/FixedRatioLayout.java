/*
 * Sizes a frame layout from its width. When the height ratio is positive, onMeasure passes the
 * measured width and a height of width times the ratio to FrameLayout, both as EXACTLY specs;
 * otherwise it measures unchanged. setHeightRatio asks for a new layout only when the value
 * actually changes.
 */
package library.common.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose height is its width times the height ratio.
 */
public class FixedRatioLayout extends FrameLayout {

    /**
     * Zero until set, which keeps the normal measuring; a negative ratio acts the same way.
     */
    private float heightRatio;

    public FixedRatioLayout(Context context) {
        super(context);
    }

    public FixedRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightRatio(float heightRatio) {
        if (this.heightRatio != heightRatio) {
            this.heightRatio = heightRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // The cast truncates toward zero: a width of 1080 with a ratio of 0.5625 gives 607.5,
            // so the height is 607.
            int height = (int) (width * heightRatio);
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
