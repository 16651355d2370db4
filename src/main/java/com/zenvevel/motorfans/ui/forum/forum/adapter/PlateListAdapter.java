/*
 * Binds a tree of forum plates into one RecyclerView list, with the row layout picked by the
 * MultiTypeSupport. Type 1 rows are headings, type 2 rows are plates with counts and an optional
 * follow button, and type 3 rows are plain names. Each row's separator line and indents depend on
 * the level of the row after it, so how a row looks depends on its neighbour. Taps go out through
 * the PlateClick set by setPlateClick, and the showFollow and padding flags must be set before
 * binding for rows to use them.
 */
package com.zenvevel.motorfans.ui.forum.forum.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Plate;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.MultiTypeAdapter;
import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class PlateListAdapter extends MultiTypeAdapter<Plate> {
    /**
     * Receiver for row and follow taps. It must be set before any row is tapped, since the
     * listeners call it without a null check.
     */
    PlateClick plateClick;
    /**
     * When false, both follow views are hidden on type 2 rows.
     */
    boolean showFollow;
    /**
     * True by default, which keeps the layout's side padding on type 2 rows; false strips it.
     */
    boolean level2NeedLeftRightPadding = true;

    public PlateListAdapter(Context context, List<Plate> datas, MultiTypeSupport<Plate> support) {
        super(context, datas, support);
    }

    public void setPlateClick(boolean showFollow, PlateClick plateClick) {
        this.showFollow = showFollow;
        this.plateClick = plateClick;
    }

    public void setLevel2NeedLeftRightPadding(boolean level2NeedLeftRightPadding) {
        this.level2NeedLeftRightPadding = level2NeedLeftRightPadding;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The type comes from the MultiTypeSupport passed to the constructor. Only types 1, 2 and
        // 3 are bound, and any other type gets nothing.
        final int itemType = this.getItemViewType(position);
        final Plate data = getItem(position);

        if (itemType == 1) {
            setText(holder, R.id.tv_plate, data.getName());
        } else if (itemType == 2) {
            View vInfo = holder.findViewById(R.id.v_info);
            View vLine = holder.findViewById(R.id.v_line);

            // Zeroes v_info's left and right padding, keeping top and bottom, and zeroes v_line's
            // side margins. When the next row is level 2 or 3, the branch below installs new
            // LayoutParams whose margins replace these zeros.
            if (!level2NeedLeftRightPadding) {
                vInfo.setPadding(0, vInfo.getPaddingTop(), 0, vInfo.getPaddingBottom());

                ((LinearLayout.LayoutParams) vLine.getLayoutParams()).leftMargin = 0;
                ((LinearLayout.LayoutParams) vLine.getLayoutParams()).rightMargin = 0;
                // Setting the edited params again makes the view lay out with the new margins.
                vLine.setLayoutParams(vLine.getLayoutParams());
            }

            setText(holder, R.id.tv_forumName, data.getName());
            setText(holder, R.id.tv_postCount, mContext.getString(R.string.forum_posts, UnitUtils.formatPostCount(data.getPosts())));
            setText(holder, R.id.tv_moloCount, mContext.getString(R.string.forum_fans, data.getFavtimes().toString()));
            // The separator depends on the next row's level. It is hidden before a level-1 row and
            // on the last row, inset by dp_20 on both sides before level 2, and inset by dp_83 on
            // the left before level 3. Example: a row followed by a level-3 row gets a line with a
            // dp_83 left margin and a dp_20 right margin.
            if (position < getItemCount() - 1) {
                Plate nextData = getItem(position + 1);
                if (nextData.getLevel() == 1) {
                    setVisibility(holder, R.id.v_line, View.GONE);
                } else if (nextData.getLevel() == 2) {
                    setVisibility(holder, R.id.v_line, View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.dp_0_5));
                    layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_20);
                    layoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_20);
                    vLine.setLayoutParams(layoutParams);
                    vLine.requestLayout();
                } else if (nextData.getLevel() == 3) {
                    setVisibility(holder, R.id.v_line, View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.dp_0_5));
                    layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_83);
                    layoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_20);
                    vLine.setLayoutParams(layoutParams);
                    vLine.requestLayout();
                }
            } else {
                setVisibility(holder, R.id.v_line, View.GONE);
            }

            // Followed plates (status 1) show the iv_followed mark. Any other status, null
            // included, shows tv_follow, and only that button gets a follow listener.
            if (showFollow) {
                if (data.getStatus() != null && data.getStatus() == 1) {
                    setVisibility(holder, R.id.iv_followed, View.VISIBLE);
                    setVisibility(holder, R.id.tv_follow, View.GONE);
                } else {
                    setVisibility(holder, R.id.iv_followed, View.GONE);
                    setVisibility(holder, R.id.tv_follow, View.VISIBLE);
                    int textColor = R.color.c_2873FF;
                    int text = R.string.forum_follow;
                    int bg = R.drawable.follow_forum;

                    setTextColor(holder, R.id.tv_follow, textColor);
                    setText(holder, R.id.tv_follow, text);
                    setBackgroundResource(holder, R.id.tv_follow, bg);

                    setOnClickListener(holder, R.id.tv_follow, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            plateClick.onFollow(data);
                        }
                    });
                }
            } else {
                setVisibility(holder, R.id.iv_followed, View.GONE);
                setVisibility(holder, R.id.tv_follow, View.GONE);
            }
            // A tap on the info area goes to plateClick.onClick, which the host uses to open or
            // pick the plate.
            setOnClickListener(holder, R.id.v_info, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    plateClick.onClick(data);
                }
            });
        } else if (itemType == 3) {
            // Type 3 rows show a name and a separator but have no follow button or counts.
            setText(holder, R.id.tv_forumName, data.getName());
            if (position < getItemCount() - 1) {
                Plate nextData = getItem(position + 1);
                if (nextData.getLevel() == 1) {
                    setVisibility(holder, R.id.v_line, View.GONE);
                } else if (nextData.getLevel() == 2) {
                    setVisibility(holder, R.id.v_line, View.VISIBLE);

                    View tvForumName = holder.findViewById(R.id.tv_forumName);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvForumName.getLayoutParams();
                    layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_83);
                    tvForumName.setLayoutParams(layoutParams);
                    tvForumName.requestLayout();

                    View vLine = holder.findViewById(R.id.v_line);
                    LinearLayout.LayoutParams lineLayoutParams = (LinearLayout.LayoutParams) vLine.getLayoutParams();
                    lineLayoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_0);
                    vLine.setLayoutParams(lineLayoutParams);
                    vLine.requestLayout();
                } else if (nextData.getLevel() == 3) {
                    setVisibility(holder, R.id.v_line, View.VISIBLE);

                    View tvForumName = holder.findViewById(R.id.tv_forumName);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvForumName.getLayoutParams();
                    layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_83);
                    tvForumName.setLayoutParams(layoutParams);
                    tvForumName.requestLayout();

                    View vLine = holder.findViewById(R.id.v_line);
                    LinearLayout.LayoutParams lineLayoutParams = (LinearLayout.LayoutParams) vLine.getLayoutParams();
                    lineLayoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_83);
                    vLine.setLayoutParams(lineLayoutParams);
                    vLine.requestLayout();
                }
            } else {
                setVisibility(holder, R.id.v_line, View.GONE);
            }
            setOnClickListener(holder, R.id.v_info, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    plateClick.onClick(data);
                }
            });
        }

    }

    /**
     * Lets rows report to the host screen: onClick for a tap on a row's info area, onFollow for a
     * tap on an unfollowed plate's follow button.
     */
    public interface PlateClick {
        void onClick(Plate plate);

        void onFollow(Plate plate);
    }
}
