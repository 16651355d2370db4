/*
 * Binds each inquiry record to a row showing the merchant name, the motorcycle image, the
 * motorcycle name and the inquiry time. There is no click handling or selection here.
 */
package com.zenvevel.motorfans.ui.user.my.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.InquireHistory;
import com.zenvevel.motorfans.base.util.ImageUtils;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

/**
 * 咨询历史记录
 */
public class InquireHistoryAdapter extends CommonAdapter<InquireHistory> {

    public InquireHistoryAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InquireHistory inquireHistory = getItem(position);
        //商家名称
        setText(holder, R.id.tv_merchantName, inquireHistory.getMerchantName());
        //车型图片
        ImageUtils.display(mContext, inquireHistory.getMainImg(), (ImageView) holder.findViewById(R.id.iv_motor), R.drawable.default_logo, R.drawable.default_logo);
        //车型名称
        setText(holder, R.id.tv_motorName, inquireHistory.getMotorName());
        //咨询时间
        setText(holder, R.id.tv_time, inquireHistory.getInquireTime());
    }
}
