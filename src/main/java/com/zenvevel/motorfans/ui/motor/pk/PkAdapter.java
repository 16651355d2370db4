/*
 * Binds each motor into a list row with a check icon, image, name and guide price, and tracks two
 * sets of chosen ids. In edit mode a tap toggles the id in the adapter's own deletion list.
 * Otherwise it toggles the id in the pk list handed over by setPkIdList, then calls back into
 * PkListActivity so the compare button can follow the new count. The swipe delete button adds its
 * id to the deletion list and asks the activity to delete. setEditMode and setSelectAll rebuild or
 * clear the deletion list and redraw every row.
 */
package com.zenvevel.motorfans.ui.motor.pk;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.common.SwipeItemLayout;
import com.zenvevel.motorfans.ui.motor.detail.MotorDetailActivity;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class PkAdapter extends CommonAdapter<Motor> {
    /**
     * Decides which id list drives the check icon and the row tap; it is changed through
     * setEditMode, which also redraws all rows.
     */
    boolean editMode;

    boolean selectAll;

    //删除列表id
    List<String> deleteIdList = new ArrayList<>();

    /**
     * Stored by reference from setPkIdList, so toggles made here are the same list the delegate
     * counts and sends for comparison. It is read on every bind outside edit mode, so it has to be
     * set before rows are bound.
     */
    List<String> pkIdList;

    public PkAdapter(Context context, List<Motor> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    public void setPkIdList(List<String> pkIdList) {
        this.pkIdList = pkIdList;
    }

    public List<String> getDeleteIdList() {
        return deleteIdList;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Motor motor = getItem(position);
        // The icon reflects the deletion list in edit mode and the pk list otherwise, so a row
        // re-bound after scrolling shows the state of the list currently in use.
        if (editMode) {
            if (deleteIdList.contains(getItem(position).getId())) {
                setImageSrc(holder, R.id.iv_check, R.drawable.register_agreement_checked);
            } else {
                setImageSrc(holder, R.id.iv_check, R.drawable.register_agreement_unchecked);
            }
        } else {
            if (pkIdList.contains(getItem(position).getId())) {
                setImageSrc(holder, R.id.iv_check, R.drawable.register_agreement_checked);
            } else {
                setImageSrc(holder, R.id.iv_check, R.drawable.register_agreement_unchecked);
            }
        }
        ImageUtils.display(mContext, motor.getMainImg(), (ImageView) holder.findViewById(R.id.iv_motor), R.drawable.default_logo, R.drawable.default_logo);
        setText(holder, R.id.tv_name, motor.getMotorName());
        TextView tvPrice = (TextView) holder.findViewById(R.id.tv_price);
        // A null or empty guide price shows a fixed text; otherwise the string is parsed as a
        // number, formatted by UnitUtils and placed into a resource string rendered as HTML.
        if (TextUtils.isEmpty(motor.getGuidePrice())) {
            tvPrice.setText(R.string.motor_no_guide_price);
        } else {
            tvPrice.setText(Html.fromHtml(mContext.getString(R.string.motor_recommend_price, UnitUtils.formatPrice(Double.parseDouble(motor.getGuidePrice())))));
        }
        // The listener captures this holder and motor, and swaps the icon directly rather than
        // notifying, so only the tapped row redraws.
        setOnClickListener(holder, R.id.v_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    if (deleteIdList.contains(motor.getId())) {
                        deleteIdList.remove(motor.getId());
                        setImageSrc(holder, R.id.iv_check, R.drawable.register_agreement_unchecked);
                    } else {
                        deleteIdList.add(motor.getId());
                        setImageSrc(holder, R.id.iv_check, R.drawable.register_agreement_checked);
                    }
                } else {
                    // Outside edit mode the toggle changes the shared pk list, then the activity
                    // is told so the compare button's enabled state matches the new count.
                    if (pkIdList.contains(motor.getId())) {
                        pkIdList.remove(motor.getId());
                        setImageSrc(holder, R.id.iv_check, R.drawable.register_agreement_unchecked);
                    } else {
                        pkIdList.add(motor.getId());
                        setImageSrc(holder, R.id.iv_check, R.drawable.register_agreement_checked);
                    }
                    ((PkListActivity) mContext).pkSelected();
                }
            }
        });
        setOnClickListener(holder, R.id.v_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MotorDetailActivity.start((Activity) mContext, motor.getId());
            }
        });
        final SwipeItemLayout swipeItemLayout = (SwipeItemLayout) holder.findViewById(R.id.swipeItemLayout);
        // Adds only this row's id, but the activity deletes everything in the deletion list, so in
        // edit mode any rows already ticked are deleted with it.
        setOnClickListener(holder, R.id.btn_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeItemLayout.close();
                deleteIdList.add(motor.getId());
                ((PkListActivity) mContext).deleteSelected();
            }
        });
    }

    /**
     * Leaving edit mode drops ticked ids so they don't carry into the next edit session, while
     * entering keeps them. All rows redraw either way because the icon source changes.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            deleteIdList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Selecting all replaces the deletion list with every id in the data source, e.g. three motors
     * give three ids. With no items nothing changes and no redraw happens. Deselecting clears the
     * list and redraws.
     */
    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        if (selectAll) {
            if (getItemCount() > 0) {
                deleteIdList.clear();
                for (Motor motor : getDataSource()) {
                    deleteIdList.add(motor.getId());
                }
                notifyDataSetChanged();
            }
        } else {
            deleteIdList.clear();
            notifyDataSetChanged();
        }
    }
}
