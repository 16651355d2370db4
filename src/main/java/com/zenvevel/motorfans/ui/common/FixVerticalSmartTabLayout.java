/*
 * SmartTabLayout subclass that casts its first child to LinearLayout and gives it vertical-center
 * gravity in the constructor, so the tabs sit vertically centered. The shorter constructors pass
 * through to the three-argument one, using null attributes and a default style of -1.
 */
package com.zenvevel.motorfans.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class FixVerticalSmartTabLayout extends SmartTabLayout {

    public FixVerticalSmartTabLayout(Context context) {
        this(context, null);
    }

    public FixVerticalSmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FixVerticalSmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ((LinearLayout)getChildAt(0)).setGravity(Gravity.CENTER_VERTICAL);
    }
}
