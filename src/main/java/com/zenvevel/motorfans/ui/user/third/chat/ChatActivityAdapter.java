/*
 * Binds each Chat row of a user's activity list into one of two layouts, chosen by the item's
 * type. Type 1 is a post with text, up to three thumbnails and an image-count badge. Any other
 * type is a reply: it shows the reply text, a quoted line of the original post and, when it
 * answered someone, that person's message. Two flags, set through the setters before binding,
 * switch the post layout between a tag style and a views-and-comments style, and hide the reply
 * tag. Every row opens the thread detail when tapped, and each thumbnail opens a full-screen
 * preview of the whole image list at its own index.
 */
package com.zenvevel.motorfans.ui.user.third.chat;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Chat;
import com.zenvevel.motorfans.api.bean.ChatReply;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.motor.chat.detail.ChatDetailActivity;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.ArrayList;

import library.common.framework.ui.adapter.recyclerview.MultiTypeAdapter;
import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

import me.iwf.photopicker.PhotoPreview;

public class ChatActivityAdapter extends MultiTypeAdapter<Chat> {
    /**
     * When true, post rows hide the tag and show view and reply counts instead. They also hide the
     * motor-type block, grey the motor-type text and use the "+N" image badge. The default false
     * gives the tag style.
     */
    boolean showOnlyChat;
    /**
     * When true, reply rows hide their tag view; this flag is read only in the non-type-1 branch.
     */
    boolean showOnlyReply;

    public ChatActivityAdapter(Context context, MultiTypeSupport<Chat> multiTypeSupport) {
        super(context, multiTypeSupport);
    }

    public void setShowOnlyChat(boolean showOnlyChat) {
        this.showOnlyChat = showOnlyChat;
    }

    public void setShowOnlyReply(boolean showOnlyReply) {
        this.showOnlyReply = showOnlyReply;
    }

    /**
     * Fills the shared date, motor type and row click first, then branches on the view type. The
     * delegate's MultiTypeSupport takes that type from item.getType(), so every id used in a
     * branch must exist in that branch's layout.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Chat chat = getItem(position);
        // A missing dateline passes null as the date text instead of formatting it.
        if (chat.getDateline() == null) {
            setText(holder, R.id.tv_date, null);
        } else {
            setText(holder, R.id.tv_date, UnitUtils.formatPostTime(chat.getDateline()));
        }
        // Brand and model are joined with one space, so brand "X" and model "Y" give "X Y".
        setText(holder, R.id.tv_motorType, chat.getBrandName() + " " + chat.getMotorName());
        setOnItemClickListener(holder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter's context to be an Activity; the delegate supplies
                // getActivity().
                ChatDetailActivity.start((Activity) mContext, chat.getThreadId());
            }
        });
        if (getItemViewType(position) == 1) {
            if (showOnlyChat) {
                setVisibility(holder, R.id.tv_tag, View.GONE);
                setVisibility(holder, R.id.v_count, View.VISIBLE);
                // Counts pass through UnitUtils.format before the unit suffix is appended.
                setText(holder, R.id.tv_views, UnitUtils.format(chat.getViews()) + "浏览");
                setText(holder, R.id.tv_replies, UnitUtils.format(chat.getReplies()) + "评论");
                setVisibility(holder, R.id.v_motorType, View.GONE);
                setTextColor(holder, R.id.tv_motorType, R.color.c_aaaaaa);
            } else {
                setVisibility(holder, R.id.tv_tag, View.VISIBLE);
                setVisibility(holder, R.id.v_count, View.GONE);
                setVisibility(holder, R.id.v_motorType, View.VISIBLE);
                setTextColor(holder, R.id.tv_motorType, R.color.c_333333);
            }
            if (TextUtils.isEmpty(chat.getMessage())) {
                setVisibility(holder, R.id.tv_message, View.GONE);
            } else {
                setVisibility(holder, R.id.tv_message, View.VISIBLE);
                setText(holder, R.id.tv_message, chat.getMessage());
            }
            // A null list and an empty list both hide the whole image strip.
            if (chat.getImgs() == null || chat.getImgs().size() <= 0) {
                setVisibility(holder, R.id.v_img, View.GONE);
            } else {
                setVisibility(holder, R.id.v_img, View.VISIBLE);
                // Only the first three images get thumbnails. Unused slots are set INVISIBLE
                // rather than GONE, so they keep their layout space and the shown thumbnails stay
                // where they would be in a three-image row.
                int size = chat.getImgs().size();
                if (size == 1) {
                    ImageUtils.display(mContext, chat.getImgs().get(0), (ImageView) holder.findViewById(R.id.iv_img1), R.drawable.default_logo, R.drawable.default_logo);
                    setVisibility(holder, R.id.iv_img1, View.VISIBLE);
                    setVisibility(holder, R.id.iv_img2, View.INVISIBLE);
                    setVisibility(holder, R.id.v_img3, View.INVISIBLE);
                } else if (size == 2) {
                    ImageUtils.display(mContext, chat.getImgs().get(0), (ImageView) holder.findViewById(R.id.iv_img1), R.drawable.default_logo, R.drawable.default_logo);
                    ImageUtils.display(mContext, chat.getImgs().get(1), (ImageView) holder.findViewById(R.id.iv_img2), R.drawable.default_logo, R.drawable.default_logo);
                    setVisibility(holder, R.id.iv_img1, View.VISIBLE);
                    setVisibility(holder, R.id.iv_img2, View.VISIBLE);
                    setVisibility(holder, R.id.v_img3, View.INVISIBLE);
                } else if (size >= 3) {
                    ImageUtils.display(mContext, chat.getImgs().get(0), (ImageView) holder.findViewById(R.id.iv_img1), R.drawable.default_logo, R.drawable.default_logo);
                    ImageUtils.display(mContext, chat.getImgs().get(1), (ImageView) holder.findViewById(R.id.iv_img2), R.drawable.default_logo, R.drawable.default_logo);
                    ImageUtils.display(mContext, chat.getImgs().get(2), (ImageView) holder.findViewById(R.id.iv_img3), R.drawable.default_logo, R.drawable.default_logo);
                    setVisibility(holder, R.id.iv_img1, View.VISIBLE);
                    setVisibility(holder, R.id.iv_img2, View.VISIBLE);
                    setVisibility(holder, R.id.v_img3, View.VISIBLE);
                    // A badge appears only with more than three images. For five images, the count
                    // style shows "+5" and the tag style shows "5" followed by the image suffix.
                    // Exactly three images hides both badges.
                    if (size > 3) {
                        if (showOnlyChat) {
                            setVisibility(holder, R.id.tv_imgCount, View.GONE);
                            setVisibility(holder, R.id.tv_imgCount2, View.VISIBLE);
                            setText(holder, R.id.tv_imgCount2, "+" + size);
                        } else {
                            setVisibility(holder, R.id.tv_imgCount, View.VISIBLE);
                            setVisibility(holder, R.id.tv_imgCount2, View.GONE);
                            setText(holder, R.id.tv_imgCount, size + "图");
                        }
                    } else {
                        setVisibility(holder, R.id.tv_imgCount, View.GONE);
                        setVisibility(holder, R.id.tv_imgCount2, View.GONE);
                    }
                }
                // Each thumbnail opens the preview on the full list at its own index (0, 1, 2)
                // with deletion disabled. The cast requires getImgs() to return an ArrayList.
                setOnClickListener(holder, R.id.iv_img1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoPreview.builder()
                                .setPhotos((ArrayList<String>) chat.getImgs(), new ArrayList<String>())
                                .setCurrentItem(0)
                                .setShowDeleteButton(false)
                                .start((Activity) mContext);
                    }
                });
                setOnClickListener(holder, R.id.iv_img2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoPreview.builder()
                                .setPhotos((ArrayList<String>) chat.getImgs(), new ArrayList<String>())
                                .setCurrentItem(1)
                                .setShowDeleteButton(false)
                                .start((Activity) mContext);
                    }
                });
                setOnClickListener(holder, R.id.v_img3, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoPreview.builder()
                                .setPhotos((ArrayList<String>) chat.getImgs(), new ArrayList<String>())
                                .setCurrentItem(2)
                                .setShowDeleteButton(false)
                                .start((Activity) mContext);
                    }
                });
            }
        } else {
            if (showOnlyReply) {
                setVisibility(holder, R.id.tv_tag, View.GONE);
            } else {
                setVisibility(holder, R.id.tv_tag, View.VISIBLE);
            }
            // Reply rows take their own text from chat.getPost(), while chat itself supplies the
            // original post being replied to.
            ChatReply chatReply = chat.getPost();
            TextView tv_message = (TextView) holder.findViewById(R.id.tv_message);
            // Without a target author the reply is set as plain text. With one, author and message
            // are put into a string resource and parsed as HTML.
            if (TextUtils.isEmpty(chatReply.getTargetAuthor())) {
                tv_message.setText(chatReply.getMessage());
            } else {
                tv_message.setText(Html.fromHtml(mContext.getString(R.string.motor_user_home_chat_reply, chatReply.getTargetAuthor(), chatReply.getMessage())));
            }
            TextView tv_originalChat = (TextView) holder.findViewById(R.id.tv_originalChat);
            // An original post with no text is shown as one image placeholder per image. Two
            // images give two placeholders; no images give an empty string inside the template.
            if (TextUtils.isEmpty(chat.getMessage())) {
                int imgCount = chat.getImgs() == null ? 0 : chat.getImgs().size();
                StringBuilder imgs = new StringBuilder();
                for (int i = 0; i < imgCount; i++) {
                    imgs.append("【图片】");
                }
                tv_originalChat.setText(Html.fromHtml(mContext.getString(R.string.motor_user_home_chat, imgs.toString())));
            } else {
                tv_originalChat.setText(Html.fromHtml(mContext.getString(R.string.motor_user_home_chat, chat.getMessage())));
            }
            // The quoted target block appears only when the reply answered another author, using
            // the same emptiness test as the message above.
            if (TextUtils.isEmpty(chatReply.getTargetAuthor())) {
                setVisibility(holder, R.id.v_target, View.GONE);
            } else {
                setVisibility(holder, R.id.v_target, View.VISIBLE);
                setText(holder, R.id.tv_targetAuthor, mContext.getString(R.string.motor_user_home_target_message, chatReply.getTargetAuthor()));
                setText(holder, R.id.tv_targetMessage, chatReply.getTargetMessage());
            }
        }
    }
}
