/*
 * Binds each motor image to a list cell by loading the image's URL into the cell's ImageView
 * through ImageUtils, with the default logo drawable passed for both fallback image arguments.
 */
package com.zenvevel.motorfans.ui.motor.detail.image;

import android.content.Context;
import android.widget.ImageView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.util.ImageUtils;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class MotorImageAdapter extends CommonAdapter<Motor.MotorImage> {

  public MotorImageAdapter(Context context, List<Motor.MotorImage> data, int itemLayoutId) {
    super(context, data, itemLayoutId);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // The layout id given to the constructor must contain an ImageView with id iv_img, since the
    // lookup happens on every bind.
    ImageView ivImg = holder.findViewById(R.id.iv_img);

    ImageUtils.display(mContext, getItem(position).getImgUrl(), ivImg, R.drawable.default_logo,
        R.drawable.default_logo);
  }
}
