/*
 * Binds each merchant row to one text view holding the merchant's name, using the list and item
 * layout given to CommonAdapter.
 */
package com.zenvevel.motorfans.ui.motor.evaluate.merchant;

import android.content.Context;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Merchant;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class ChooseMerchantAdapter extends CommonAdapter<Merchant> {

    public ChooseMerchantAdapter(Context context, List<Merchant> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        setText(holder, R.id.tv_merchantName, getItem(position).getMerchantName());
    }
}
