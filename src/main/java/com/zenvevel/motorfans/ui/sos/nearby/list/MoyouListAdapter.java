/*
 * Binds each ResponseUser to a row of avatar, name, signature and distance, and registers the chat
 * button as a child click target. The sosHistory flag picks which distance field is shown and
 * whether the SOS marker and row background are touched at all.
 */
package com.zenvevel.motorfans.ui.sos.nearby.list;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.ResponseUser;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class MoyouListAdapter extends CommonAdapter<ResponseUser> {

    public MoyouListAdapter(Context mContext, List<ResponseUser> mDataSource, int itemLayoutId) {
        super(mContext, mDataSource, itemLayoutId);
    }

    /**
     * Read at bind time only, so changing it affects rows bound afterwards.
     */
    boolean sosHistory;

    public void setSosHistory(boolean sosHistory) {
        this.sosHistory = sosHistory;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ResponseUser user = getItem(position);

        ImageUtils.displayCircleHeadIfMemoryExist(mContext,user.getUserAvatar(),
                (ImageView) holder.findViewById(R.id.iv_head),
                R.drawable.default_motor_head,R.drawable.default_motor_head);

        setText(holder,R.id.tv_userName,user.getUserName());

        // A null or empty signature falls back to the mine_sign string resource.
        if (TextUtils.isEmpty(user.getUserSign())) {
            setText(holder,R.id.tv_userSign,R.string.mine_sign);
        } else {
            setText(holder,R.id.tv_userSign,user.getUserSign());
        }

        if (sosHistory) {
            setText(holder,R.id.tv_distance,
                    UnitUtils.formatDistance(user.getRescueDistance())+ "km");
        } else {
            setText(holder,R.id.tv_distance,UnitUtils.formatDistance(user.getDistance())+ "km");
            // locType 1 shows the SOS icon on the c_f8f8f8 background, and 0 hides it on c_ffffff;
            // null or any other value leaves the recycled row as it was last bound.
            if (user.getLocType() != null && user.getLocType() == 1) {
                setVisibility(holder,R.id.iv_sos,View.VISIBLE);

                holder.mItemView.setBackgroundColor(
                        ContextCompat.getColor(mContext,R.color.c_f8f8f8));
            } else if (user.getLocType() != null && user.getLocType() == 0) {
                setVisibility(holder,R.id.iv_sos,View.GONE);

                holder.mItemView.setBackgroundColor(
                        ContextCompat.getColor(mContext,R.color.c_ffffff));
            }
        }

        // Lets v_chat report onItemChildClick to the SimpleRecyclerClickListener attached to the
        // RecyclerView.
        holder.addOnClickListener(R.id.v_chat);
    }
}
