/*
 * Binds each ChatReply into a row: avatar, name, owner or author badge, time, a collapsible
 * message, a quoted target comment and a like button. A like tap updates the ChatReply and the
 * row's views at once, then tells the LikeListener. Comment taps and row taps pass the reply to
 * the hosting ChatDetailActivity's delegate as the reply target, so the adapter's context must be
 * that activity. Like status, like count and the expanded state are kept on the ChatReply objects,
 * so they survive view recycling.
 */
package com.zenvevel.motorfans.ui.motor.chat.detail;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.ChatReply;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.forum.post.comment.widget.ExpandTextView;
import com.zenvevel.motorfans.ui.motor.chat.LikeListener;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.user.third.UserHomeActivity;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;
import library.common.util.IntentUtils;

public class ChatCommentAdapter extends CommonAdapter<ChatReply> {
    LayoutInflater inflater;

    public ChatCommentAdapter(Context context, List<ChatReply> datas, int layoutId) {
        super(context, datas, layoutId);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Optional; when it is null, like taps only change local state.
     */
    LikeListener likeListener;

    public void setLikeListener(LikeListener likeListener) {
        this.likeListener = likeListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the listeners made in this bind act on this exact item.
        final ChatReply chat = getItem(position);
        ImageUtils.displayCircleHead(mContext, chat.getAvatar(), (ImageView) holder.findViewById(R.id.iv_head),
                R.drawable.default_motor_head, R.drawable.default_motor_head);
        setText(holder, R.id.tv_userName, chat.getAuthor());
        setOnClickListener(holder, R.id.v_user, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the context to Activity, so the adapter must be created with an activity
                // context.
                UserHomeActivity.start((Activity) mContext, chat.getAuthorId());
            }
        });
        // A non-null, non-zero ownStatus shows the owner badge and always hides the thread-author
        // badge, so at most one badge shows. For example, ownStatus 0 with isThreadAuthor "1"
        // shows only the author badge.
        boolean isSelf = chat.getOwnStatus() != null && chat.getOwnStatus() != 0;
        setVisibility(holder, R.id.v_owner, isSelf ? View.VISIBLE : View.GONE);
        if (isSelf) {
            setVisibility(holder, R.id.v_author, View.GONE);
        } else {
            if ("1".equals(chat.getIsThreadAuthor()))
                setVisibility(holder, R.id.v_author, View.VISIBLE);
            else
                setVisibility(holder, R.id.v_author, View.GONE);
        }
        setText(holder, R.id.tv_publishDate, UnitUtils.formatPostTime(chat.getDateline()));
        // The last row hides its divider with INVISIBLE, which keeps the row's height the same as
        // the others.
        if (position == getItemCount() - 1) {
            setVisibility(holder, R.id.v_line, View.INVISIBLE);
        } else {
            setVisibility(holder, R.id.v_line, View.VISIBLE);
        }
        final ExpandTextView tvMessage = (ExpandTextView) holder.findViewById(R.id.tv_message);
        final View vMore = holder.findViewById(R.id.v_more);
        // The expanded state is taken from the item. The callbacks show the "more" control only
        // while the text is collapsed and hide it when expanded or on onLoss.
        tvMessage.setText(chat.getMessage(), chat.isShowAllMessages(), new ExpandTextView.Callback() {
            @Override
            public void onExpand() {
                vMore.setVisibility(View.GONE);
            }

            @Override
            public void onCollapse() {
                vMore.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoss() {
                vMore.setVisibility(View.GONE);
            }
        });
        // Recording the expansion on the item keeps the message expanded when the row is bound
        // again after recycling.
        setOnClickListener(holder, R.id.v_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMessage.setChanged(true);
                chat.setShowAllMessages(true);
            }
        });

        final ImageView ivLike = (ImageView) holder.findViewById(R.id.iv_like);
        // A null like status counts as not liked.
        if (chat.getLikeStatus() != null && chat.getLikeStatus() == 1)
            ivLike.setImageResource(R.drawable.chat_liked);
        else
            ivLike.setImageResource(R.drawable.chat_unlike);
        final TextView tvLikeCount = (TextView) holder.findViewById(R.id.tv_likeCount);
        tvLikeCount.setText(String.valueOf(chat.getLikeTimes()));
        setOnClickListener(holder, R.id.v_like, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a signed-in user the tap only opens sign-in and the like state is left
                // unchanged.
                if (AppDroid.getInstance().getUserInfo() == null) {
                    IntentUtils.startActivity((Activity) mContext, SignInActivity.class);
                } else {
                    // Toggles the like state at once, before any server reply. A liked reply with
                    // 5 likes becomes unliked with 4. The count is clamped at 0, so a count of 0
                    // stays 0. The post id is passed to the listener as a string.
                    if (chat.getLikeStatus() != null && chat.getLikeStatus() == 1) {
                        chat.setLikeStatus(0);
                        int likeTimes = chat.getLikeTimes() - 1;
                        if (likeTimes < 0) likeTimes = 0;
                        chat.setLikeTimes(likeTimes);
                        ivLike.setImageResource(R.drawable.chat_unlike);
                        tvLikeCount.setText(String.valueOf(likeTimes));
                        if (likeListener != null) {
                            likeListener.unLike(String.valueOf(chat.getPostId()));
                        }
                    } else {
                        chat.setLikeStatus(1);
                        int likeTimes = chat.getLikeTimes() + 1;
                        chat.setLikeTimes(likeTimes);
                        ivLike.setImageResource(R.drawable.chat_liked);
                        tvLikeCount.setText(String.valueOf(likeTimes));
                        if (likeListener != null) {
                            likeListener.like(String.valueOf(chat.getPostId()));
                        }
                    }
                }
            }
        });

        // Both the comment button and a tap on the whole row make this reply the reply target,
        // which requires the context to be a ChatDetailActivity.
        setOnClickListener(holder, R.id.v_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChatDetailActivity) mContext).viewDelegate.replyTarget(chat);
            }
        });

        setOnItemClickListener(holder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChatDetailActivity) mContext).viewDelegate.replyTarget(chat);
            }
        });

        // The quoted comment is shown only when the reply has target text. It is built as HTML
        // from a string resource filled with the target's author and message.
        TextView tvTargetComment = (TextView) holder.findViewById(R.id.tv_targetComment);
        if (TextUtils.isEmpty(chat.getTargetMessage())) {
            tvTargetComment.setVisibility(View.GONE);
        } else {
            tvTargetComment.setVisibility(View.VISIBLE);
            tvTargetComment.setText(Html.fromHtml(mContext.getString(R.string.motor_chat_reply, chat.getTargetAuthor(), chat.getTargetMessage())));
        }


    }
}
