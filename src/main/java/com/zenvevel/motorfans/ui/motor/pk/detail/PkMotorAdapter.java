package com.zenvevel.motorfans.ui.motor.pk.detail;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.MultiTypeAdapter;
import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

/**
 * The compared motors as cards with picture, name and price, two per screen width, followed by a
 * trailing "add" cell after the last one. It mirrors PkMotorMiniAdapter, so both lists keep the
 * same positions.
 */
public class PkMotorAdapter extends MultiTypeAdapter<Motor> {
    /**
     * item 的宽度
     */
    public int itemWidth;

    public PkMotorAdapter(Context context, List<Motor> dataSource, MultiTypeSupport<Motor> multiTypeSupport) {
        super(context, dataSource, multiTypeSupport);
        // Same width rule as the mini list, so the snap threshold in PkDetailDelegate fits both.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);
        itemWidth = (int) ((outSize.x - context.getResources().getDimensionPixelSize(R.dimen.dp_65)) / 2f);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViewGroup.LayoutParams lp = holder.mItemView.getLayoutParams();
        lp.width = itemWidth;
        holder.mItemView.setLayoutParams(lp);
        if (getItemViewType(position) == 0) {
            Motor motor = getItem(position);
            ImageView ivMotor = holder.findViewById(R.id.iv_motor);
            ImageUtils.display(mContext, motor.getMainImg(), ivMotor, R.drawable.default_logo, R.drawable.default_logo);
            setText(holder, R.id.tv_motorName, motor.getMotorName());
            TextView tvMotorPrice = holder.findViewById(R.id.tv_motorPrice);
            if (TextUtils.isEmpty(motor.getGuidePrice())) {
                tvMotorPrice.setText(R.string.motor_no_guide_price);
            } else {
                tvMotorPrice.setText(UnitUtils.formatPrice(Double.parseDouble(motor.getGuidePrice())) + "元");
            }
            // The last motor cannot be removed, so the comparison never becomes empty.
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
