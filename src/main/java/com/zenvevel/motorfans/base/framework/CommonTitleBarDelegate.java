/*
 * Title bar delegate with left, centre and right slots, inflated from a shared layout.
 * getTitleView binds all the views and must run before any setter, or the fields are still null.
 * In each side slot, showing the image hides the text and showing the text hides the image. Click
 * listeners attach to the container views v_left and v_right rather than to the image or text.
 * initWidget applies a white title colour and light mode only when the delegate is hosted by an
 * activity.
 */
package com.zenvevel.motorfans.base.framework;

import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.motorfans.base.R;

/**
 * 基础标题视图协议
 */
public abstract class CommonTitleBarDelegate extends MotorBaseDelegate {

    TextView tvLeft;
    ImageView ivLeft;
    View vLeft;

    TextView tvRight;
    ImageView ivRight;
    View vRight;

    TextView tvTitle;

    @Override
    public View getTitleView(ViewGroup parent) {
        // With a non-null parent, inflate attaches the layout to parent and returns parent, so the
        // lookups below search within parent.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_common_back_title, parent);
        vLeft = view.findViewById(R.id.v_left);
        ivLeft = view.findViewById(R.id.iv_left);
        tvLeft = view.findViewById(R.id.tv_left);
        tvTitle = view.findViewById(R.id.tv_title);
        vRight = view.findViewById(R.id.v_right);
        ivRight = view.findViewById(R.id.iv_right);
        tvRight = view.findViewById(R.id.tv_right);

        return view;
    }

    /*******************左边*******************************/

    public void setLeftDrawable(int res) {
        // The image and text in a slot are exclusive: showing one sets the other to GONE.
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(res);
        tvLeft.setVisibility(View.GONE);
    }

    public void setLeftText(String leftText) {
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setText(leftText);
        ivLeft.setVisibility(View.GONE);
    }

    public void setLeftText(int leftText) {
        setLeftText(getResources().getString(leftText));
    }

    public void setLeftTextSizeAndColor(int size, int color) {
        // size is a dimension resource id that is already in pixels, so COMPLEX_UNIT_PX stops it
        // being scaled a second time; color is a color resource id.
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(size));
        tvLeft.setTextColor(ContextCompat.getColor(getActivity(), color));
    }

    /*******************右边*******************************/
    public void setRightDrawable(int res) {
        // The right container is forced visible because setRightVisibility may have hidden it; the
        // left setters do not touch vLeft.
        vRight.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(res);
        tvRight.setVisibility(View.GONE);
    }

    public void setRightText(String rightText) {
        vRight.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(rightText);
        ivRight.setVisibility(View.GONE);
    }

    public void setRightText(int rightText) {
        setRightText(getResources().getString(rightText));
    }

    public void setRightTextSizeAndColor(int size, int color) {
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(size));
        tvRight.setTextColor(ContextCompat.getColor(getActivity(), color));
    }

    /*******************标题*******************************/
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Takes a string resource id, which TextView resolves itself.
     */
    public void setTitle(int title) {
        tvTitle.setText(title);
    }

    public void setTitleSizeAndColor(int size, int color) {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(size));
        tvTitle.setTextColor(ContextCompat.getColor(getActivity(), color));
    }

    /**
     * Attached to the container so that the whole left area, image or text, takes the click.
     */
    public void setLeftListener(View.OnClickListener clickListener) {
        setOnClickListener(clickListener, R.id.v_left);
    }

    public void setRightListener(View.OnClickListener clickListener) {
        setOnClickListener(clickListener, R.id.v_right);
    }

    /**
     * Only the container's enabled state changes; the image and text keep their own state.
     */
    public void setRightEnable(boolean enable) {
        vRight.setEnabled(enable);
    }

    public void setRightVisibility(int visibility) {
        vRight.setVisibility(visibility);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        if (isActivity) {
            setCommonTitleColor(ContextCompat.getColor(getActivity(), R.color.c_ffffff));
            setLightMode(getActivity());
        }
    }
}
