/*
 * Binds each brand row in a list: it loads the logo with a default placeholder, shows the brand
 * name, and marks the row selected when any chosen condition's dict key equals the brand's id.
 */
package com.zenvevel.motorfans.ui.motor.search.condition.more;

import android.content.Context;
import android.widget.ImageView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Brand;
import com.zenvevel.motorfans.api.bean.Condition;
import com.zenvevel.motorfans.base.util.ImageUtils;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class BrandConditionAdapter extends CommonAdapter<Brand> {

    /**
     * Chosen brand conditions, used only for the selected mark; when this is null, every row shows
     * the normal mark.
     */
    List<Condition> choseBrandConditions;

    public BrandConditionAdapter(Context context, List<Brand> dataSource, int itemLayoutId) {
        super(context, dataSource, itemLayoutId);
    }

    public void setChoseBrandConditions(List<Condition> choseBrandConditions) {
        this.choseBrandConditions = choseBrandConditions;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Brand brand = getItem(position);

        ImageUtils.display(mContext, brand.getLogo(), (ImageView) holder.findViewById(R.id.iv_logo), R.drawable.default_logo, R.drawable.default_logo);
        setText(holder, R.id.tv_brandName, brand.getBrandName());
        ImageView vSelect = (ImageView) holder.findViewById(R.id.v_select);
        // The normal mark is set first because a recycled holder may still show the selected image
        // from an earlier row. The loop returns at the first match, so duplicate conditions change
        // nothing.
        vSelect.setImageResource(R.drawable.brand_condition_normal);
        if(choseBrandConditions != null){
            for (Condition condition : choseBrandConditions) {
                if(brand.getId().equals(condition.getDictKey())){
                    vSelect.setImageResource(R.drawable.brand_condition_selected);
                    return;
                }
            }
        }
    }
}
