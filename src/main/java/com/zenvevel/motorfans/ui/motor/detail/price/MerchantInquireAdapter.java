/*
 * Renders each nearby merchant as a row with its name, address, optional distance and price, and a
 * check icon that shows whether its id is in the selection list. Tapping a row toggles that id in
 * the list in place, with at most three selected. Because the delegate and the activity hold the
 * same list object, they see each change without any callback.
 */
package com.zenvevel.motorfans.ui.motor.detail.price;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Merchant;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;
import library.common.framework.ui.widget.ToastHelper;

public class MerchantInquireAdapter extends CommonAdapter<Merchant> {

    /**
     * The list object the delegate passes in is stored as is, not copied.
     */
    List<String> merchantIdList;

    public MerchantInquireAdapter(Context context, List<Merchant> dataSource, int layoutResId) {
        super(context, dataSource, layoutResId);
    }

    //保存已选中的车行id
    public void setMerchantIdList(List<String> merchantIdList) {
        this.merchantIdList = merchantIdList;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Merchant merchant = getItem(position);
        setText(holder, R.id.tv_name, merchant.getMerchantName());
        setText(holder, R.id.tv_address, merchant.getAddress());
        // An empty distance hides the label; otherwise the value is parsed as a double, so
        // non-numeric text throws NumberFormatException.
        if (TextUtils.isEmpty(merchant.getDistance())) {
            setVisibility(holder, R.id.tv_distance, View.GONE);
        } else {
            setVisibility(holder, R.id.tv_distance, View.VISIBLE);
            setText(holder, R.id.tv_distance, mContext.getResources().getString(R.string.motor_merchant_distance, UnitUtils.formatDistance(Double.parseDouble(merchant.getDistance()))));
        }
        if (TextUtils.isEmpty(merchant.getSalesPrice())) {
            setVisibility(holder, R.id.tv_price, View.GONE);
        } else {
            setVisibility(holder, R.id.tv_price, View.VISIBLE);
            // The formatted price gets the "元" suffix appended; the same parse rule as for
            // distance applies.
            setText(holder, R.id.tv_price, UnitUtils.formatPrice(Double.parseDouble(merchant.getSalesPrice())) + "元");
        }

        // A null selection list shows every row as unselected.
        if (merchantIdList != null && merchantIdList.contains(merchant.getId())) {
            setImageSrc(holder, R.id.iv_choose, R.drawable.brand_condition_selected);
        } else {
            setImageSrc(holder, R.id.iv_choose, R.drawable.brand_condition_normal);
        }

        setOnItemClickListener(holder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String merchantId = merchant.getId();
                // A selected id is removed. An unselected id is added only while fewer than three
                // are selected, so with three chosen a fourth tap shows a toast and changes
                // nothing. The icon is set directly, without rebinding the row.
                if (merchantIdList.contains(merchantId)) {
                    merchantIdList.remove(merchantId);
                    setImageSrc(holder, R.id.iv_choose, R.drawable.brand_condition_normal);
                } else {
                    if (merchantIdList.size() < 3) {
                        merchantIdList.add(merchantId);
                        setImageSrc(holder, R.id.iv_choose, R.drawable.brand_condition_selected);
                    } else {
                        ToastHelper.showToast(mContext, mContext.getString(R.string.motor_inquire_price_max_merchant));
                    }
                }
            }
        });
    }
}
