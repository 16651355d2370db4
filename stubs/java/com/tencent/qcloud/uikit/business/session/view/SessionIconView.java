// Stand-in for TUIKit's SessionIconView: the avatar of a session row.
package com.tencent.qcloud.uikit.business.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SessionIconView extends FrameLayout {

    private final ImageView iconView;

    public SessionIconView(Context context) {
        this(context, null);
    }

    public SessionIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iconView, new LayoutParams(size, size));
    }

    public ImageView getIconView() {
        return iconView;
    }
}
