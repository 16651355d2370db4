// Stand-in for TUIKit's ChatIconView: the avatar beside a chat message.
package com.tencent.qcloud.uikit.business.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ChatIconView extends FrameLayout {

    private final ImageView iconView;

    public ChatIconView(Context context) {
        this(context, null);
    }

    public ChatIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iconView, new LayoutParams(size, size));
    }

    public ImageView getIconView() {
        return iconView;
    }
}
