// Stand-in for TUIKit's PageTitleBar: a plain title bar with a left group (a back arrow), a title
// and a right group, built in code.
package com.tencent.qcloud.uikit.common.component.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PageTitleBar extends LinearLayout {

    public enum POSITION {
        CENTER
    }

    public LinearLayout mLeftGroup;
    public LinearLayout mRightGroup;
    private TextView centerTitle;

    public PageTitleBar(Context context) {
        this(context, null);
    }

    public PageTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);

        mLeftGroup = new LinearLayout(context);
        mLeftGroup.setGravity(Gravity.CENTER);
        mLeftGroup.setMinimumWidth(height);
        TextView back = new TextView(context);
        back.setText("<");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mLeftGroup.addView(back);
        addView(mLeftGroup, new LayoutParams(LayoutParams.WRAP_CONTENT, height));

        centerTitle = new TextView(context);
        centerTitle.setGravity(Gravity.CENTER);
        centerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        centerTitle.setSingleLine(true);
        addView(centerTitle, new LayoutParams(0, height, 1));

        mRightGroup = new LinearLayout(context);
        mRightGroup.setGravity(Gravity.CENTER);
        mRightGroup.setMinimumWidth(height);
        addView(mRightGroup, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
    }

    public void setTitle(String title, POSITION position) {
        centerTitle.setText(title);
    }
}
