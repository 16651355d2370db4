package com.zenvevel.motorfans.base.widget.indexbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * Holds an IndexBar centred vertically. Its height is a fraction of this layout's height, set by
 * the list once it knows how many letters there are.
 */
public class IndexLayout extends FrameLayout {

    IndexBar indexBar;
    float heightRatio = 1f;

    public IndexLayout(Context context) {
        this(context, null);
    }

    public IndexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indexBar = new IndexBar(context);
        addView(indexBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
    }

    public IndexBar getIndexBar() {
        return indexBar;
    }

    /**
     * ratio is the bar height over this layout's height, limited to 0..1.
     */
    public void setIndexBarHeightRatio(float ratio) {
        if (Float.isNaN(ratio) || Float.isInfinite(ratio)) {
            ratio = 1f;
        }
        heightRatio = Math.max(0f, Math.min(1f, ratio));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int barHeight = (int) (getMeasuredHeight() * heightRatio);
        LayoutParams lp = (LayoutParams) indexBar.getLayoutParams();
        if (lp.height != barHeight) {
            lp.height = barHeight;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
