/*
 * Binds each Fans record into a row with a circular avatar, name, fan count and formatted like
 * count. The isMyFocus flag is set by the owning screen and decides whether the row's follow
 * button is hidden or shown. When the button is shown, its label, background, color and enabled
 * state follow the record's fansStatus, and its clicks are registered as child clicks for the
 * activity to handle.
 */
package com.zenvevel.motorfans.ui.user.fans;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Fans;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.util.UnitUtils;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class FansAdapter extends CommonAdapter<Fans> {
    /**
     * When true, the rows come from the signed-in user's own follow list, so each row's follow
     * button is hidden.
     */
    boolean isMyFocus;

    public FansAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public void setMyFocus(boolean myFocus) {
        isMyFocus = myFocus;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int index) {
        Fans fans = getItem(index);

        ImageUtils.displayCircleHead(mContext,fans.getAvatar(), (ImageView) holder.findViewById(R.id.iv_head),R.drawable.default_logo,R.drawable.default_logo);

        setText(holder,R.id.tv_name,fans.getUserName());
        // The fan count is appended to a fixed label as-is, unlike the like count below, which
        // goes through a formatter.
        setText(holder,R.id.tv_fansCount,"粉丝"+fans.getFansCount());
        // upCount arrives as a string and is parsed to a long before UnitUtils formats it.
        setText(holder,R.id.tv_upCount,"获赞"+ UnitUtils.formatUpCount(Long.parseLong(fans.getUpCount())));

        if(isMyFocus){
            //我关注的人
            setVisibility(holder,R.id.tv_focus,View.GONE);
        }else {
            //我的粉丝
            setVisibility(holder,R.id.tv_focus,View.VISIBLE);
            // Status 1 shows the already-followed label and disables the button so it can't be
            // tapped again. Any other value shows the enabled follow action.
            if (fans.getFansStatus() == 1) {
                setText(holder,R.id.tv_focus,R.string.post_has_focus_user);
                setBackgroundResource(holder,R.id.tv_focus,R.drawable.pay_result_back_bg);
                setTextColor(holder,R.id.tv_focus,R.color.c_999999);
                holder.findViewById(R.id.tv_focus).setEnabled(false);
            } else {
                setText(holder,R.id.tv_focus,R.string.mine_focus);
                setBackgroundResource(holder,R.id.tv_focus,R.drawable.pay_result_go_bg);
                setTextColor(holder,R.id.tv_focus,R.color.c_2873FF);
                holder.findViewById(R.id.tv_focus).setEnabled(true);
            }
            // Registers the button for child-click dispatch, so taps reach the activity's
            // onItemChildClick rather than the row's item click.
            holder.addOnClickListener(R.id.tv_focus);
        }
    }
}
