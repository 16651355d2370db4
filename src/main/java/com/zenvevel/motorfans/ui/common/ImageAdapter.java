/*
 * Binds BannerTargetImg items to RecyclerView rows, loading each item's target image into the
 * row's ImageView with id iv.
 */
package com.zenvevel.motorfans.ui.common;

import android.content.Context;
import android.widget.ImageView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.BannerTargetImg;
import com.zenvevel.motorfans.base.util.ImageUtils;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class ImageAdapter extends CommonAdapter<BannerTargetImg> {
    public ImageAdapter(Context context, List<BannerTargetImg> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item layout given to the constructor must contain an ImageView with id iv or this
        // cast fails. default_logo is passed for both drawable arguments of ImageUtils.display.
        ImageUtils.display(mContext, getItem(position).getTargetImg(), (ImageView) holder.findViewById(R.id.iv), R.drawable.default_logo, R.drawable.default_logo);
    }
}
