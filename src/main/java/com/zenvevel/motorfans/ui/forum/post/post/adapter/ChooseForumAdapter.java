/*
 * Binds each forum channel to one row of the channel chooser list, loading the channel image into
 * iv_channel and its name into tv_channelName. The context, the channel list and the row layout go
 * to the CommonAdapter base, which supplies getItem, setText and mContext.
 */
package com.zenvevel.motorfans.ui.forum.post.post.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Channel;
import com.zenvevel.motorfans.base.util.ImageUtils;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

/**
 * 发帖选择板块
 */

public class ChooseForumAdapter extends CommonAdapter<Channel> {

    public ChooseForumAdapter(Context context, List<Channel> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder's views are reused between rows, so both the image and the name are rewritten
        // on every bind.
        final Channel channel = getItem(position);

        // 板块图片
        ImageUtils.display(mContext, channel.getChannelImg(),
                (ImageView) holder.findViewById(R.id.iv_channel));
        // 板块名
        setText(holder, R.id.tv_channelName, channel.getChannelName());
    }
}
