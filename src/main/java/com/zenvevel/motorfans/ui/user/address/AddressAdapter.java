/*
 * Binds each Address into one row of the address list. A default address shows a badge and pushes
 * the info block lower. Every row shows the name, phone and full address. The edit button is
 * registered as a child click target, so the list's touch listener can react to it separately from
 * a tap on the row.
 */
package com.zenvevel.motorfans.ui.user.address;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Address;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class AddressAdapter extends CommonAdapter<Address> {

    public AddressAdapter(Context context, List<Address> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Address address = getItem(position);
        View vInfo = holder.findViewById(R.id.v_info);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vInfo.getLayoutParams();
        // A null flag counts as not default. Only the value 1 shows the badge with a dp_28 top
        // margin; any other value hides it and uses dp_20.
        if (null != address.getDefaultFlag() && address.getDefaultFlag() == 1) {
            setVisibility(holder, R.id.v_default, View.VISIBLE);
            params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_28);
        } else {
            setVisibility(holder, R.id.v_default, View.GONE);
            params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_20);
        }
        // The margin is set again on every bind because a recycled row still carries the previous
        // item's layout params.
        vInfo.setLayoutParams(params);
        setText(holder, R.id.tv_name, address.getUserName());
        setText(holder, R.id.tv_tel, address.getMobile());
        // Province, city, area and street are joined with no separator between them.
        setText(holder, R.id.tv_address, address.getProvinceName() + address.getCityName() + address.getAreaName() + address.getAddress());
        holder.addOnClickListener(R.id.v_edit);
    }
}
