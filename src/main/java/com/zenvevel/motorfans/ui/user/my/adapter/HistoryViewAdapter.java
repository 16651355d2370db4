/*
 * Browsing-history list with the same edit-mode selection scheme as the drafts list, but the ids
 * are kept in a List. Outside edit mode a tap opens the related item's id in ChatDetailActivity
 * when fromChat is set, and in PostDetailActivity otherwise. switchSelectAll flips the selectAll
 * flag and applies it through setSelectAll.
 */
package com.zenvevel.motorfans.ui.user.my.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.HistoryView;
import com.zenvevel.motorfans.ui.forum.post.post.PostDetailActivity;
import com.zenvevel.motorfans.ui.motor.chat.detail.ChatDetailActivity;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class HistoryViewAdapter extends CommonAdapter<HistoryView> {

    boolean fromChat;
    boolean editMode;
    boolean selectAll;
    /**
     * A List, so contains checks before each add keep every id once. getSelectDraftIds returns
     * this same list.
     */
    List<String> selectDraftIds = new ArrayList<>();

    public HistoryViewAdapter(Context context, List<HistoryView> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    /**
     * Set before any row is tapped, because it decides which screen a tap opens.
     */
    public void setFromChat(boolean fromChat) {
        this.fromChat = fromChat;
    }

    public List<String> getSelectDraftIds() {
        return selectDraftIds;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HistoryView historyView = getItem(position);
        if (editMode) {
            setVisibility(holder, R.id.v_check, View.VISIBLE);
            // Check state is read from the list on each bind, so recycled rows show the right
            // icon.
            if (selectDraftIds.contains(getItem(position).getId())) {
                setImageSrc(holder, R.id.iv_check, R.drawable.register_agreement_checked);
            } else {
                setImageSrc(holder, R.id.iv_check, R.drawable.register_agreement_unchecked);
            }
        } else {
            setVisibility(holder, R.id.v_check, View.GONE);
        }
        //帖子标题
        setText(holder, R.id.tv_title, historyView.getTitle());
        //作者
        setText(holder, R.id.tv_user, historyView.getAuthor());
        //浏览时间
        setText(holder, R.id.tv_viewTime, historyView.getViewTime());
        //分割线
        if (position < getItemCount() - 1) {
            setVisibility(holder, R.id.v_line, View.VISIBLE);
        } else {
            setVisibility(holder, R.id.v_line, View.GONE);
        }

        setOnItemClickListener(holder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // Toggles only this row's id and icon, without rebinding the list.
                    if (selectDraftIds.contains(historyView.getId())) {
                        selectDraftIds.remove(historyView.getId());
                        setImageSrc(holder, R.id.iv_check, R.drawable.register_agreement_unchecked);
                    } else {
                        selectDraftIds.add(historyView.getId());
                        setImageSrc(holder, R.id.iv_check, R.drawable.register_agreement_checked);
                    }
                } else {
                    if (fromChat) {
                        ChatDetailActivity.start((Activity) mContext, historyView.getRelatedId());
                    } else {
                        PostDetailActivity.start((Activity) mContext, historyView.getRelatedId());
                    }
                }
            }
        });
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            selectDraftIds.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Flips the current flag; for example false becomes true and every loaded item is selected.
     */
    public void switchSelectAll() {
        this.selectAll = !selectAll;
        setSelectAll(selectAll);
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        if (selectAll) {
            if (getItemCount() > 0) {
                for (HistoryView historyView : getDataSource()) {
                    // Skips ids already checked by a tap, so no id is added twice.
                    if (!selectDraftIds.contains(historyView.getId())) {
                        selectDraftIds.add(historyView.getId());
                    }
                }
                notifyDataSetChanged();
            }
        } else {
            // Deselecting always clears the list and rebinds, even when it is empty.
            selectDraftIds.clear();
            notifyDataSetChanged();
        }
    }
}
