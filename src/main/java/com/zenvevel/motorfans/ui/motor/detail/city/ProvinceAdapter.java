/*
 * Lists provinces under an extra first row that shows the located city: getItem and getItemCount
 * shift every data position by one, and the delegate feeds the locating flag and city through the
 * setters before refreshing.
 */
package com.zenvevel.motorfans.ui.motor.detail.city;

import android.content.Context;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.logic.vo.CityBean;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.MultiTypeAdapter;
import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class ProvinceAdapter extends MultiTypeAdapter<CityBean> {
    boolean mLocating;
    String mCity;

    /**
     * One rotation animation is shared, started or cancelled each time the first row rebinds.
     */
    Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);

    public ProvinceAdapter(Context context, List<CityBean> datas, MultiTypeSupport<CityBean> multiTypeSupport) {
        super(context, datas, multiTypeSupport);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Type 0 is the first row, as set by the delegate's MultiTypeSupport.
        if (getItemViewType(position) == 0) {
            if (mLocating) {
                ImageView ivLocate = holder.findViewById(R.id.iv_locate);
                ivLocate.setAnimation(rotate);
                rotate.start();
                setText(holder, R.id.tv_city, R.string.motor_locating);
            } else {
                rotate.cancel();
                // Once locating ends, an empty city shows the error text.
                if (TextUtils.isEmpty(mCity)) {
                    setText(holder, R.id.tv_city, R.string.motor_locate_error);
                } else {
                    setText(holder, R.id.tv_city, mCity);
                }
            }
            // Makes the locate icon a child click target; the delegate answers such clicks by
            // locating again.
            holder.addOnClickListener(R.id.iv_locate);
        } else {
            setText(holder, R.id.tv_province, getItem(position).getName());
        }
    }


    public boolean getLocating() {
        return mLocating;
    }

    public String getCity() {
        return mCity;
    }

    public void setLocating(boolean locating) {
        mLocating = locating;
    }

    public void setCity(String city) {
        mCity = city;
    }

    @Override
    public CityBean getItem(int position) {
        // Row 0 has no bean, so callers get null there; row 3 maps to data item 2.
        if (position == 0) {
            return null;
        }
        return super.getItem(position - 1);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }
}
