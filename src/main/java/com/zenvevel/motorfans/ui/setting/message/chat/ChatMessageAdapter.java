package com.zenvevel.motorfans.ui.setting.message.chat;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.ChatMessage;
import com.zenvevel.motorfans.api.bean.ChatReply;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.util.UnitUtils;

import library.common.framework.ui.adapter.recyclerview.MultiTypeAdapter;
import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

/**
 * Binds the four view types chosen in ChatMessageDelegate; any other type (5 for unknown notices)
 * matches no case and its row is left unbound.
 */
public class ChatMessageAdapter extends MultiTypeAdapter<ChatMessage> {
    public static final int MESSAGE_TYPE_TOP = 1;//置顶
    public static final int MESSAGE_TYPE_LIKE_CHAT = 2;//点赞主贴
    public static final int MESSAGE_TYPE_LIKE_REPLY = 3;//点赞回复
    public static final int MESSAGE_TYPE_REPLY = 4;//回复

    /**
     * Read once when the adapter is built; a later change of user is not picked up by this
     * instance.
     */
    String myUserId = AppDroid.getInstance().getUserInfo().getUid();

    public ChatMessageAdapter(Context context, MultiTypeSupport itemSupport) {
        super(context, itemSupport);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatMessage messageInfo = getItem(position);
        // The post is dereferenced in the REPLY and LIKE_REPLY cases, so those notices must carry
        // one; TOP does not read it.
        ChatReply chatReply = messageInfo.getPost();
        switch (getItemViewType(position)) {
            case MESSAGE_TYPE_REPLY:
                holder.addOnClickListener(R.id.iv_head);
                holder.addOnClickListener(R.id.tv_userName);
                ImageUtils.displayCircleHead(mContext, chatReply.getAvatar(), (ImageView) holder.findViewById(R.id.iv_head), R.drawable.default_motor_head, R.drawable.default_motor_head);
                setText(holder, R.id.tv_userName, chatReply.getAuthor());
                // noticeTime must be a numeric string; Long.parseLong throws on null or non-digit
                // text, and all three cases parse it.
                setText(holder, R.id.tv_date, UnitUtils.formatPostTime(Long.parseLong(messageInfo.getNoticeTime())));

                TextView originPostTitle = holder.findViewById(R.id.originPostTitle);
                // Values go through Html.fromHtml, so markup inside the thread text or names is
                // rendered rather than shown literally.
                originPostTitle.setText(Html.fromHtml(mContext.getResources().getString(R.string.motor_user_home_chat, messageInfo.getThreadMessage())));
                TextView tvMotor = holder.findViewById(R.id.tv_motor);
                // Brand and model are joined with one space; a null part appears as the text
                // "null".
                tvMotor.setText(Html.fromHtml(mContext.getResources().getString(R.string.motor_message, messageInfo.getBrandName() + " " + messageInfo.getMotorName())));

                // No target author means the reply was to the thread itself: the quoted block is
                // hidden and an empty name is passed. Visibility is set in both branches so
                // recycled rows do not keep the other state.
                if (TextUtils.isEmpty(chatReply.getTargetAuthor())) {
                    setVisibility(holder, R.id.v_originReply, View.GONE);
                    TextView tvReplyContent = holder.findViewById(R.id.tv_replyContent);
                    tvReplyContent.setText(Html.fromHtml(mContext.getResources().getString(R.string.motor_user_home_chat_reply, "", chatReply.getMessage())));
                } else {
                    setVisibility(holder, R.id.v_originReply, View.VISIBLE);
                    TextView tvReplyContent = holder.findViewById(R.id.tv_replyContent);
                    // A reply aimed at the current user shows "你" instead of the name;
                    // getTargetAuthorId must be non-null whenever a target author is present.
                    if (chatReply.getTargetAuthorId().equals(myUserId)) {
                        tvReplyContent.setText(Html.fromHtml(mContext.getResources().getString(R.string.motor_user_home_chat_reply, "你", chatReply.getMessage())));
                    } else {
                        tvReplyContent.setText(Html.fromHtml(mContext.getResources().getString(R.string.motor_user_home_chat_reply, chatReply.getTargetAuthor(), chatReply.getMessage())));
                    }
                    setText(holder, R.id.tv_originReplyUser, mContext.getString(R.string.motor_user_home_target_message, chatReply.getTargetAuthor()));
                    setText(holder, R.id.tv_originReplyContent, chatReply.getTargetMessage());
                }
                break;
            case MESSAGE_TYPE_LIKE_REPLY://点赞回复
            case MESSAGE_TYPE_LIKE_CHAT://点赞主贴
                holder.addOnClickListener(R.id.iv_head);
                holder.addOnClickListener(R.id.tv_userName);
                ImageUtils.displayCircleHead(mContext, messageInfo.getSendAvatar(), (ImageView) holder.findViewById(R.id.iv_head), R.drawable.default_motor_head, R.drawable.default_motor_head);
                setText(holder, R.id.tv_userName, messageInfo.getSendUserName());
                setText(holder, R.id.tv_date, UnitUtils.formatPostTime(Long.parseLong(messageInfo.getNoticeTime())));

                // Reuses the variables declared in the REPLY case, since all cases share one
                // switch scope.
                originPostTitle = holder.findViewById(R.id.originPostTitle);
                originPostTitle.setText(Html.fromHtml(mContext.getResources().getString(R.string.motor_user_home_chat, messageInfo.getThreadMessage())));
                tvMotor = holder.findViewById(R.id.tv_motor);
                tvMotor.setText(Html.fromHtml(mContext.getResources().getString(R.string.motor_message, messageInfo.getBrandName() + " " + messageInfo.getMotorName())));


                // Both like types share item_chat_like; only the type decides whether the quoted
                // reply block is shown.
                if (getItemViewType(position) == MESSAGE_TYPE_LIKE_CHAT) {
                    setVisibility(holder, R.id.v_originReply, View.GONE);
                    TextView tvLikeObject = holder.findViewById(R.id.tv_likeObject);
                    tvLikeObject.setText(R.string.setting_chat_like_chat);
                } else if (getItemViewType(position) == MESSAGE_TYPE_LIKE_REPLY) {
                    setVisibility(holder, R.id.v_originReply, View.VISIBLE);
                    TextView tvLikeObject = holder.findViewById(R.id.tv_likeObject);
                    tvLikeObject.setText(R.string.setting_chat_like_comment);

                    // Without a target author the liked reply was the user's own reply to the
                    // thread; otherwise the label names both the user and whom that reply
                    // answered.
                    if (TextUtils.isEmpty(chatReply.getTargetAuthor())) {
                        setText(holder, R.id.tv_originReplyUser, mContext.getString(R.string.motor_user_home_target_message, "我"));
                    } else {
                        setText(holder, R.id.tv_originReplyUser, mContext.getString(R.string.motor_user_home_target_message2, "我", chatReply.getTargetAuthor()));
                    }
                    setText(holder, R.id.tv_originReplyContent, chatReply.getMessage());
                }
                break;
            case MESSAGE_TYPE_TOP://置顶
                // Pinned notices have no sender, so no head or name click targets are registered.
                setText(holder, R.id.tv_date, UnitUtils.formatPostTime(Long.parseLong(messageInfo.getNoticeTime())));

                originPostTitle = holder.findViewById(R.id.originPostTitle);
                originPostTitle.setText(Html.fromHtml(mContext.getResources().getString(R.string.motor_user_home_chat, messageInfo.getThreadMessage())));
                tvMotor = holder.findViewById(R.id.tv_motor);
                tvMotor.setText(Html.fromHtml(mContext.getResources().getString(R.string.motor_message, messageInfo.getBrandName() + " " + messageInfo.getMotorName())));
                break;
        }
    }
}
