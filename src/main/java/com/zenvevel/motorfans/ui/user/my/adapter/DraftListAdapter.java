/*
 * Lists saved post and reply drafts, with an optional multi-select edit mode. selectDraftIds holds
 * the ids of checked drafts. Row taps in edit mode, setSelectAll and the swipe delete button add
 * to it, and leaving edit mode clears it. Outside edit mode a tap opens the draft in
 * MakePostActivity as a post or a reply. The adapter casts its context to DraftActivity to call
 * deleteSelected.
 */
package com.zenvevel.motorfans.ui.user.my.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.logic.po.PostDraft;
import com.zenvevel.motorfans.ui.common.SwipeItemLayout;
import com.zenvevel.motorfans.ui.forum.post.post.MakePostActivity;
import com.zenvevel.motorfans.ui.user.my.DraftActivity;
import com.zenvevel.motorfans.util.PostEncodeDecode;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class DraftListAdapter extends CommonAdapter<PostDraft> {

    boolean editMode;
    boolean selectAll;
    /**
     * A set, so adding an id twice keeps one entry. getSelectDraftIds returns this same instance,
     * so the caller sees later changes.
     */
    Set<String> selectDraftIds = new HashSet<>();

    public DraftListAdapter(Context context, List<PostDraft> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    public Set<String> getSelectDraftIds() {
        return selectDraftIds;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PostDraft postDraft = getItem(position);
        if (editMode) {
            setVisibility(holder, R.id.v_check, View.VISIBLE);
            // Check state is read from the id set on each bind, so recycled rows show the right
            // icon.
            if (selectDraftIds.contains(getItem(position).getDraftId())) {
                setImageSrc(holder, R.id.iv_check, R.drawable.register_agreement_checked);
            } else {
                setImageSrc(holder, R.id.iv_check, R.drawable.register_agreement_unchecked);
            }
        } else {
            setVisibility(holder, R.id.v_check, View.GONE);
        }
        //帖子日期
        setText(holder, R.id.tv_date, UnitUtils.formatPostTime(postDraft.getUpdateTime()));
        // Type 1 shows the title and the message body with expressions rendered. Every other type
        // is shown as a reply: the message text goes in the subject line and the original thread
        // subject is shown instead of the body.
        if (postDraft.getDraftType() == 1) {//发表帖子草稿
            setText(holder, R.id.tv_subject, mContext.getString(R.string.mine_draft_post, postDraft.getTitle()));
            TextView tvMessage = (TextView) holder.findViewById(R.id.tv_message);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(PostEncodeDecode.formatTextPlainWithExpression(mContext, PostEncodeDecode.replaceToTextPlain(postDraft.getMessage(), null)));
            // Visibility is set in both branches because a recycled row may come from the other
            // draft type.
            setVisibility(holder, R.id.tv_originalSubject, View.GONE);
        } else {//回复草稿
            setText(holder, R.id.tv_subject, mContext.getString(R.string.mine_draft_reply, PostEncodeDecode.replaceToTextPlain(postDraft.getMessage(), null)));
            setVisibility(holder, R.id.tv_message, View.GONE);
            setVisibility(holder, R.id.tv_originalSubject, View.VISIBLE);
            setText(holder, R.id.tv_originalSubject, mContext.getResources().getString(R.string.mine_draft_reply_origin_forum, String.valueOf(postDraft.getOriginalSubject())));
        }
        //分割线
        if (position < getItemCount() - 1) {
            setVisibility(holder, R.id.v_line, View.VISIBLE);
        } else {
            setVisibility(holder, R.id.v_line, View.GONE);
        }

        setOnClickListener(holder, R.id.v_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // Toggles only this row's id and icon, without rebinding the list.
                    if (selectDraftIds.contains(postDraft.getDraftId())) {
                        selectDraftIds.remove(postDraft.getDraftId());
                        setImageSrc(holder, R.id.iv_check, R.drawable.register_agreement_unchecked);
                    } else {
                        selectDraftIds.add(postDraft.getDraftId());
                        setImageSrc(holder, R.id.iv_check, R.drawable.register_agreement_checked);
                    }
                } else {
                    // Type 2 opens as a reply draft; type 1 and any other type open as a post
                    // draft.
                    if (postDraft.getDraftType() == 1) {//发表帖子草稿
                        MakePostActivity.editPostDraft((Activity) mContext, postDraft);
                    } else if (postDraft.getDraftType() == 2) {//回复草稿
                        MakePostActivity.editReplyDraft((Activity) mContext, postDraft);
                    } else {
                        MakePostActivity.editPostDraft((Activity) mContext, postDraft);
                    }
                }
            }
        });

        //删除
        SwipeItemLayout swipeItemLayout = (SwipeItemLayout) holder.findViewById(R.id.swipeItemLayout);
        setOnClickListener(holder, R.id.btn_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the swiped row before the delete starts.
                swipeItemLayout.close();
                // Adds this draft's id to the shared selection set, then calls
                // DraftActivity.deleteSelected.
                selectDraftIds.add(postDraft.getDraftId());
                ((DraftActivity) mContext).deleteSelected();
            }
        });
    }

    /**
     * Turning edit mode off drops all selections; the rebind shows or hides the checkboxes.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            selectDraftIds.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * With an empty list, selecting all skips the rebind; deselecting always clears the set and
     * rebinds.
     */
    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        if (selectAll) {
            if (getItemCount() > 0) {
                for (PostDraft postDraft : getDataSource()) {
                    selectDraftIds.add(postDraft.getDraftId());
                }
                notifyDataSetChanged();
            }
        } else {
            selectDraftIds.clear();
            notifyDataSetChanged();
        }
    }
}
