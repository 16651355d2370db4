/*
 * Tab label whose color, weight and size follow its selected state. The constructor installs a
 * selection-based color list and reads the normal and selected sizes from attributes. setSelected
 * applies fake bold and the matching size each time selection changes.
 */
package com.zenvevel.motorfans.ui.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.zenvevel.motorfans.R;

public class TabTextView extends AppCompatTextView {
    public TabTextView(Context context) {
        this(context, null);
    }

    public TabTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    float normalTextSize;
    float selectedTextSize;

    public TabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ColorStateList uses the first state set that matches. Selected views get c_2873FF, and
        // the empty set catches every other state with c_666666.
        int[][] states = {{android.R.attr.state_selected}, {}};
        setTextColor(new ColorStateList(states, new int[]{ContextCompat.getColor(getContext(), R.color.c_2873FF), ContextCompat.getColor(getContext(), R.color.c_666666)}));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.tabTextView);
        // Indexes 0 and 1 of the tabTextView styleable give the two sizes in pixels. They default
        // to the dp_15 and dp_17 dimensions when the attributes are absent.
        normalTextSize = a.getDimensionPixelSize(0, getResources().getDimensionPixelSize(R.dimen.dp_15));
        selectedTextSize = a.getDimensionPixelSize(1, getResources().getDimensionPixelSize(R.dimen.dp_17));
        a.recycle();
    }

    /**
     * A new size takes effect only at the next setSelected call; the current text size is not
     * touched here.
     */
    public void setNormalTextSize(float normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    public void setSelectedTextSize(float selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        getPaint().setFakeBoldText(selected);
        if (selected) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        }
    }
}
