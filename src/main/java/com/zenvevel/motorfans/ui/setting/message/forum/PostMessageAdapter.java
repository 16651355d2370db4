/*
 * Shows the signed-in user's forum notifications as a mixed list, choosing one of five row layouts
 * by view type and binding each MessageInfo into it. onBindViewHolder reads the item and its view
 * type for the position, then fills only the views that belong to that type's layout: an avatar
 * and name header for replies and likes, a reply block that changes with whether the item quotes
 * an earlier reply, and a date with a short sentence for the other kinds. The adapter only binds
 * data; opening posts or profiles is left to click listeners attached to the list.
 */
package com.zenvevel.motorfans.ui.setting.message.forum;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.MessageInfo;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.util.PostEncodeDecode;
import com.zenvevel.motorfans.util.UnitUtils;

import library.common.framework.ui.adapter.recyclerview.MultiTypeAdapter;
import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

/**
 * Describe: 帖子消息适配器
 *
 */
public class PostMessageAdapter extends MultiTypeAdapter<MessageInfo> {

    /**
     * 帖子
     */
    public static final int MESSAGE_TYPE_POST = 1;
    /**
     * 加精华
     */
    public static final int MESSAGE_TYPE_SPECIAL = 2;
    /**
     * 点赞
     */
    public static final int MESSAGE_TYPE_LIKE = 3;
    /**
     * 系统消息
     */
    public static final int MESSAGE_TYPE_SYSTEM = 4;

    /**
     * 热帖
     */
    public static final int MESSAGE_TYPE_TOP = 5;

    /**
     * Read once, when the adapter is created, and compared against quote authors to decide whether
     * to address the current user; a later change of signed-in user is not picked up by this
     * adapter.
     */
    String userName = AppDroid.getInstance().getUserInfo().getUsername();

    /**
     * The support passed in decides each item's view type and layout; the switch in
     * onBindViewHolder relies on it returning these same MESSAGE_TYPE constants.
     */
    public PostMessageAdapter(Context context, MultiTypeSupport<MessageInfo> support) {
        super(context, support);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MessageInfo addInfo = getItem(position);
        // A type outside the five constants matches no case, so such a row is left exactly as
        // inflated.
        final int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case MESSAGE_TYPE_POST:
                // Marks the avatar and name as clickable children, so taps on them reach the
                // list's child-click handling (used to open the operator's profile) instead of the
                // row click.
                holder.addOnClickListener(R.id.iv_head);
                holder.addOnClickListener(R.id.tv_userName);
                ImageView iv_head = (ImageView) holder.findViewById(R.id.iv_head);

                ImageUtils.displayCircleHead(mContext, addInfo.getOperatorImg(), iv_head
                        , R.drawable.default_motor_head, R.drawable.default_motor_head);

                setText(holder, R.id.tv_userName, addInfo.getOperator());
                setText(holder, R.id.tv_date, UnitUtils.formatSearchPostTime(addInfo.getDateline()));
                final TextView originPostTitle = (TextView) holder.findViewById(R.id.originPostTitle);

                // String.valueOf turns a null subject into the text "null" rather than failing,
                // and Html.fromHtml lets markup in the string resource render as styled text.
                originPostTitle.setText(
                        Html.fromHtml(mContext.getResources().getString(R.string.origin_forum,
                                String.valueOf(addInfo.getSubject()))));

                // A non-empty quote means this notification replies to an earlier reply, so both
                // the new reply and the quoted one are shown.
                if (!TextUtils.isEmpty(addInfo.getQuoteMessage())) {
                    // When the quoted author is the signed-in user, the header shows "你" instead
                    // of the name, for example so the row reads as a reply to you.
                    setText(holder, R.id.tv_replyTo, mContext.getString(R.string.my_reply_to,
                            userName.equals(addInfo.getQuoteAuthor()) ? "你" : addInfo.getQuoteAuthor()));
                    final TextView tv_replyContent = (TextView) holder.findViewById(R.id.tv_replyContent);
                    // Uses the message without its quote so the quoted text is not shown twice;
                    // the raw post text is first reduced to plain text, then expression codes are
                    // formatted for display.
                    tv_replyContent.setText(
                            PostEncodeDecode.formatTextPlainWithExpression(mContext,
                                    PostEncodeDecode.replaceToTextPlain(addInfo.getMessageNoQuote(), null)));

                    setVisibility(holder, R.id.v_originReply, View.VISIBLE);
                    // Labels the quoted block "我的回复:" for the user's own reply, otherwise
                    // "<author>的回复:".
                    setText(holder, R.id.tv_originReplyUser, (userName.equals(addInfo.getQuoteAuthor()) ? "我" : addInfo.getQuoteAuthor()) + "的回复" + ":");
                    final TextView tv_originReplyContent = (TextView) holder.findViewById(R.id.tv_originReplyContent);
                    tv_originReplyContent.setText(
                            PostEncodeDecode.formatTextPlainWithExpression(mContext,
                                    PostEncodeDecode.replaceToTextPlain(addInfo.getQuoteMessage(), null)));
                } else {
                    // With no quote the reply-to line gets an empty name and the full message is
                    // shown.
                    setText(holder, R.id.tv_replyTo, mContext.getString(R.string.my_reply_to, ""));
                    final TextView tv_replyContent = (TextView) holder.findViewById(R.id.tv_replyContent);
                    tv_replyContent.setText(
                            PostEncodeDecode.formatTextPlainWithExpression(mContext,
                                    PostEncodeDecode.replaceToTextPlain(addInfo.getMessage(), null)));

                    // Rows are recycled, so the quoted block must be hidden explicitly here or a
                    // previous quoted row's content would stay visible.
                    setVisibility(holder, R.id.v_originReply, View.GONE);
                }
                break;
            // Featured notices register no child clicks; only the whole-row click applies to them.
            case MESSAGE_TYPE_SPECIAL:
                setText(holder, R.id.tv_date, UnitUtils.formatSearchPostTime(addInfo.getDateline()));
                final TextView tv_specialContent = (TextView) holder.findViewById(R.id.tv_specialContent);
                tv_specialContent.setText(Html.fromHtml(mContext.getString(R.string.setting_message_special_content, addInfo.getSubject())));
                break;
            // Likes reuse the reply header (avatar, name, date, post title) but have no reply
            // block.
            case MESSAGE_TYPE_LIKE:
                holder.addOnClickListener(R.id.iv_head);
                holder.addOnClickListener(R.id.tv_userName);
                setText(holder, R.id.tv_date, UnitUtils.formatSearchPostTime(addInfo.getDateline()));
                final ImageView like_iv_head = (ImageView) holder.findViewById(R.id.iv_head);

                ImageUtils.displayCircleHead(mContext, addInfo.getOperatorImg(), like_iv_head
                        , R.drawable.default_motor_head, R.drawable.default_motor_head);

                setText(holder, R.id.tv_userName, addInfo.getOperator());
                setText(holder, R.id.tv_date, UnitUtils.formatSearchPostTime(addInfo.getDateline()));
                final TextView like_originPostTitle = (TextView) holder.findViewById(R.id.originPostTitle);

                like_originPostTitle.setText(
                        Html.fromHtml(mContext.getResources().getString(R.string.origin_forum,
                                String.valueOf(addInfo.getSubject()))));
                break;
            case MESSAGE_TYPE_SYSTEM:
                setText(holder, R.id.tv_date, UnitUtils.formatSearchPostTime(addInfo.getDateline()));
                // Set as plain text, without Html.fromHtml, unlike the other notice types.
                setText(holder, R.id.tv_message, addInfo.getNoteNoTag());
                break;
            case MESSAGE_TYPE_TOP:
                setText(holder, R.id.tv_date, UnitUtils.formatSearchPostTime(addInfo.getDateline()));
                final TextView tv_topContent = (TextView) holder.findViewById(R.id.tv_topContent);
                tv_topContent.setText(Html.fromHtml(mContext.getString(R.string.setting_message_top_content
                        , addInfo.getSubject())));
                break;
        }
    }
}
