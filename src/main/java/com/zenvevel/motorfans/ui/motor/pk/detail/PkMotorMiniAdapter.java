/*
 * Shows the compared motors as cards, with one extra card at the end for adding a motor.
 * getItemCount reports one more than the data size, and getItem returns null for that last
 * position, so the motor cards and the add card share one adapter. Every card gets the same fixed
 * width, computed once from the screen size in the constructor.
 */
package com.zenvevel.motorfans.ui.motor.pk.detail;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.MultiTypeAdapter;
import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class PkMotorMiniAdapter extends MultiTypeAdapter<Motor> {
    /**
     * item 的宽度
     */
    public int itemWidth;

    public PkMotorMiniAdapter(Context context, List<Motor> dataSource, MultiTypeSupport<Motor> multiTypeSupport) {
        super(context, dataSource, multiTypeSupport);
        //item 的宽度 = (屏幕宽度 - 间隔) / 2
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);
        // Example: a 1080 px wide screen with dp_65 resolving to 195 px gives (1080 - 195) / 2 =
        // 442.5, truncated to 442.
        itemWidth = (int) ((outSize.x - context.getResources().getDimensionPixelSize(R.dimen.dp_65)) / 2f);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind overwrites the layout width, so both motor cards and the add card take
        // itemWidth.
        ViewGroup.LayoutParams lp = holder.mItemView.getLayoutParams();
        lp.width = itemWidth;
        holder.mItemView.setLayoutParams(lp);
        // View type 0 is a motor card; any other type is treated as the add card and only gets its
        // click listener.
        if (getItemViewType(position) == 0) {
            Motor motor = getItem(position);
            setText(holder, R.id.tv_motorName, motor.getMotorName());
            //价格
            TextView tv_motorPrice = holder.findViewById(R.id.tv_motorPrice);
            if (TextUtils.isEmpty(motor.getGuidePrice())) {
                tv_motorPrice.setText(R.string.motor_no_guide_price);
            } else {
                // A non-empty guide price must parse as a number, otherwise parseDouble throws.
                tv_motorPrice.setText(UnitUtils.formatPrice(Double.parseDouble(motor.getGuidePrice())) + "元");
            }
            // The delete icon is hidden when only one motor remains, so the last motor cannot be
            // removed through it.
            if (getDataSource().size() > 1) {
                setVisibility(holder, R.id.iv_delete, View.VISIBLE);
            } else {
                setVisibility(holder, R.id.iv_delete, View.GONE);
            }
            holder.addOnClickListener(R.id.iv_delete);
        } else {
            holder.addOnClickListener(R.id.iv_add);
        }
    }

    @Override
    public Motor getItem(int position) {
        // 最后一项是“添加”按钮，没有对应的车型
        if (position < getItemCount() - 1) {
            return getDataSource().get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }
}
