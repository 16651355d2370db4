/*
 * Binds a chat list whose position 0 is a summary header built from a ChatListResponse; every
 * later position shows one Chat, shifted by one through getItem and getItemCount. The header draws
 * a star row for the average score and a three-column grid of evaluation tags. Each chat row shows
 * author, time, message, up to six image thumbnails that open a preview of the full list, a like
 * toggle and up to two inline replies. Holders are reused, so every view the code adds itself is
 * removed and built again on each bind. setChatListResponse must be called before the header shows
 * anything, and the context must be an Activity because the click handlers cast it to one.
 */
package com.zenvevel.motorfans.ui.motor.chat;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Chat;
import com.zenvevel.motorfans.api.bean.ChatReply;
import com.zenvevel.motorfans.api.bean.ChatTag;
import com.zenvevel.motorfans.api.response.ChatListResponse;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.motor.chat.detail.ChatDetailActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.user.third.UserHomeActivity;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import library.common.util.IntentUtils;

import library.common.framework.ui.adapter.recyclerview.MultiTypeAdapter;
import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

import me.iwf.photopicker.PhotoPreview;

public class ChatAdapter extends MultiTypeAdapter<Chat> {
    /**
     * Summary data for the header row. It stays null until setChatListResponse is called, and
     * while it is null the header binds nothing.
     */
    ChatListResponse chatListResponse;
    /**
     * Created once from the constructor's context and used on every bind to inflate the image-grid
     * layouts.
     */
    LayoutInflater inflater;
    /**
     * Optional callback told about like and unlike taps. Each call is guarded against null, so the
     * adapter works without one.
     */
    LikeListener likeListener;

    public ChatAdapter(Context context, MultiTypeSupport<Chat> items) {
        super(context, items);
        inflater = LayoutInflater.from(context);
    }

    public void setLikeListener(LikeListener likeListener) {
        this.likeListener = likeListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Type 0 marks the header. The delegate's MultiTypeSupport returns 0 only for position 0.
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {//headerView
            // The header stays as inflated until summary data arrives. Set the data, then refresh
            // the adapter so the header fills.
            if (chatListResponse == null)
                return;

            // getItemCount includes the header, so a count of 1 means there are no chats and the
            // empty-state view shows.
            if (getItemCount() == 1)
                setVisibility(holder, R.id.v_empty, View.VISIBLE);
            else
                setVisibility(holder, R.id.v_empty, View.GONE);

            setText(holder, R.id.tv_scoreCount, mContext.getString(R.string.motor_chat_score_count, chatListResponse.getScoreTimes()));

            // The average arrives as a string and must parse as a float, e.g. "3.6", or parseFloat
            // throws.
            float score = Float.parseFloat(chatListResponse.getScoreAverage());

            LinearLayout groupStars = (LinearLayout) holder.findViewById(R.id.group_stars);
            // Stars are rebuilt on each bind, so the old ones are cleared first.
            groupStars.removeAllViews();
            if (score > 0) {
                setVisibility(holder, R.id.v_score, View.VISIBLE);
                setVisibility(holder, R.id.v_noScore, View.GONE);
                groupStars.setVisibility(View.VISIBLE);
                // Whole stars are the floor of the score: 3.6 gives 3 full stars.
                int count = (int) Math.floor(score);

                LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(
                        mContext.getResources().getDimensionPixelSize(R.dimen.dp_18),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dp_17)
                );

                for (int i = 0; i < count; i++) {
                    ImageView ivStar = new ImageView(mContext);
                    ivStar.setImageResource(R.drawable.star_full);
                    if (i != 0) {
                        // One starParams object is reused and a copy is added for each star, so
                        // each star keeps the left margin set just before it. Only the first star
                        // has none.
                        starParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_10);
                    } else {
                        starParams.leftMargin = 0;
                    }

                    groupStars.addView(ivStar, new LinearLayout.LayoutParams(starParams));
                }

                ImageView ivStar = new ImageView(mContext);
                double newScore;
                float temp = score - count;
                if (temp > 0) {
                    // The remainder is rounded to quarters. For 3.6 the remainder is 0.6, and 0.6
                    // / 0.25 = 2.4 rounds to 2, a half star. For 3.9, round(3.6) = 4 gives a full
                    // fifth image.
                    int k = Math.round(temp / 0.25f);

                    switch (k) {
                        // k is 0 when the remainder is under 0.125 (e.g. 3.1, remainder 0.1). That
                        // case falls in with 1 and draws a quarter star.
                        case 0:
                        case 1:
                            ivStar.setImageResource(R.drawable.star_twenty_five_percent);
                            break;
                        case 2:
                            ivStar.setImageResource(R.drawable.star_fifty_percent);
                            break;
                        case 3:
                            ivStar.setImageResource(R.drawable.star_seventy_five_percent);
                            break;
                        case 4:
                            ivStar.setImageResource(R.drawable.star_full);
                            break;
                    }

                    // any remainder counts as at least a quarter star
                    newScore = count + (k != 0 ? k : 1) * 0.25;
                } else {
                    // With no remainder, the image view below is still added but gets no drawable.
                    newScore = count;
                }

                // The shown value is the rounded score, not the raw average: 3.6 shows "3.5", 3.9
                // shows "4.0" and 3.1 shows "3.25".
                setText(holder, R.id.tv_score, String.valueOf(newScore));

                if (count > 0) {
                    // The partial star gets spacing only when full stars precede it. A score under
                    // 1 puts it at the left edge.
                    starParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_10);
                } else {
                    starParams.leftMargin = 0;
                }

                groupStars.addView(ivStar, new LinearLayout.LayoutParams(starParams));
            } else {
                // A score of zero or less hides the stars and shows the no-score view, with the
                // raw average string as the text.
                setVisibility(holder, R.id.v_score, View.GONE);
                setVisibility(holder, R.id.v_noScore, View.VISIBLE);
                groupStars.setVisibility(View.GONE);
                setText(holder, R.id.tv_score, chatListResponse.getScoreAverage());
            }

            List<ChatTag> evaluation = chatListResponse.getEvaluation();
            LinearLayout groupTags = (LinearLayout) holder.findViewById(R.id.group_tags);
            groupTags.removeAllViews();
            if (evaluation != null && evaluation.size() > 0) {
                groupTags.setVisibility(View.VISIBLE);
                // Rows needed for three tags per row, rounded up: 7 tags give 2 + 1 = 3 rows.
                int rowCount = evaluation.size() / 3 + (evaluation.size() % 3 != 0 ? 1 : 0);

                LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                for (int i = 0; i < rowCount; i++) {
                    if (i != 0) {
                        lineParam.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_8);
                    } else {
                        lineParam.topMargin = 0;
                    }

                    LinearLayout lineLayout = new LinearLayout(mContext);
                    lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                    // A weight sum of 3 with weight 1 per cell gives each cell a third of the row
                    // width.
                    lineLayout.setWeightSum(3);

                    for (int j = 0; j < 3; j++) {
                        // Zero width with weight 1 lets the weight decide the width. A fresh
                        // params object per cell holds that cell's own left margin.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.weight = 1;

                        if (j != 0) {
                            params.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_10);
                        } else {
                            params.leftMargin = 0;
                        }

                        // Tags fill the rows left to right, so row 2, column 0 is index 6.
                        int index = i * 3 + j;
                        if (index < evaluation.size()) {
                            ChatTag chatTag = evaluation.get(index);
                            TextView tvTag = new TextView(mContext);
                            tvTag.setText(chatTag.getLabel() + "(" + chatTag.getTimes() + ")");
                            tvTag.setBackgroundResource(R.drawable.chat_tag_bg);
                            tvTag.setGravity(Gravity.CENTER);
                            tvTag.setPadding(
                                    0,
                                    mContext.getResources().getDimensionPixelSize(R.dimen.dp_3),
                                    0,
                                    mContext.getResources().getDimensionPixelSize(R.dimen.dp_3)
                            );
                            tvTag.setTextColor(ContextCompat.getColor(mContext, R.color.c_666666));
                            tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.dp_12));
                            lineLayout.addView(tvTag, params);
                        } else {
                            // Cells past the last tag get an empty TextView so a short last row
                            // keeps the one-third widths. With 7 tags, indexes 7 and 8 are blank.
                            TextView tvTag = new TextView(mContext);
                            lineLayout.addView(tvTag, params);
                        }
                    }
                    // Each row gets a copy of lineParam, so it keeps its own top margin. Only the
                    // first row has none.
                    groupTags.addView(lineLayout, new LinearLayout.LayoutParams(lineParam));
                }
            } else {
                groupTags.setVisibility(View.GONE);
            }
        } else {//normalView
            // getItem already subtracts the header, so position 1 binds the first chat.
            final Chat chat = getItem(position);
            ImageUtils.displayCircleHead(
                    mContext,
                    chat.getAvatar(),
                    ((ImageView) holder.findViewById(R.id.iv_head)),
                    R.drawable.default_motor_head,
                    R.drawable.default_motor_head
            );

            setText(holder, R.id.tv_userName, chat.getAuthor());
            setText(holder, R.id.tv_publishDate, UnitUtils.formatPostTime(chat.getDateline()));

            // TextUtils.isEmpty is true for both null and "", so the message view collapses in
            // either case.
            if (TextUtils.isEmpty(chat.getMessage())) {
                setVisibility(holder, R.id.tv_message, View.GONE);
            } else {
                setVisibility(holder, R.id.tv_message, View.VISIBLE);
                setText(holder, R.id.tv_message, chat.getMessage());
            }

            // Digest, like status and reply count are boxed Integers that may be null. Null is
            // treated as not set.
            if (chat.getDigest() != null && chat.getDigest() == 1)
                setVisibility(holder, R.id.iv_digest, View.VISIBLE);
            else
                setVisibility(holder, R.id.iv_digest, View.GONE);

            final List<String> imgs = chat.getImgs();
            ViewGroup groupImgs = (ViewGroup) holder.findViewById(R.id.group_imgs);
            // The image block is inflated again on each bind, so any grid left from a reused row
            // is removed first.
            groupImgs.removeAllViews();
            if (imgs != null && imgs.size() > 0) {
                groupImgs.setVisibility(View.VISIBLE);
                View view = null;

                // The layout depends on the count. One image uses the shared grid with the second
                // and six-cell rows hidden, two use their own layout, three to five show three
                // cells, and six or more show six cells.
                if (imgs.size() == 1) {
                    view = inflater.inflate(R.layout.layout_chat_img, null);
                    view.findViewById(R.id.v_two).setVisibility(View.GONE);
                    view.findViewById(R.id.v_six).setVisibility(View.GONE);

                    ImageView ivOne = (ImageView) view.findViewById(R.id.iv_one);
                    ImageUtils.display(mContext, imgs.get(0), ivOne, R.drawable.default_logo, R.drawable.default_logo);

                    showPhoto(Arrays.asList(ivOne), imgs);
                } else if (imgs.size() == 2) {
                    view = inflater.inflate(R.layout.layout_chat_img_two, null);
                    ImageView ivOne = (ImageView) view.findViewById(R.id.iv_one);
                    ImageView ivTwo = (ImageView) view.findViewById(R.id.iv_two);

                    ImageUtils.display(mContext, imgs.get(0), ivOne, R.drawable.default_logo, R.drawable.default_logo);
                    ImageUtils.display(mContext, imgs.get(1), ivTwo, R.drawable.default_logo, R.drawable.default_logo);

                    showPhoto(Arrays.asList(ivOne, ivTwo), imgs);
                } else if (imgs.size() >= 3 && imgs.size() < 6) {
                    view = inflater.inflate(R.layout.layout_chat_img, null);
                    view.findViewById(R.id.v_six).setVisibility(View.GONE);

                    ImageView ivOne = (ImageView) view.findViewById(R.id.iv_one);
                    ImageView ivTwo = (ImageView) view.findViewById(R.id.iv_two);
                    ImageView ivThree = (ImageView) view.findViewById(R.id.iv_three);

                    ImageUtils.display(mContext, imgs.get(0), ivOne, R.drawable.default_logo, R.drawable.default_logo);
                    ImageUtils.display(mContext, imgs.get(1), ivTwo, R.drawable.default_logo, R.drawable.default_logo);
                    ImageUtils.display(mContext, imgs.get(2), ivThree, R.drawable.default_logo, R.drawable.default_logo);

                    showPhoto(Arrays.asList(ivOne, ivTwo, ivThree), imgs);

                    TextView tvImgCount = (TextView) view.findViewById(R.id.tv_threeImgCount);

                    // More than three images adds a count label to the three-cell grid, e.g. 5
                    // images shows "5图". The fourth and fifth images open only through the
                    // preview.
                    if (imgs.size() > 3) {
                        tvImgCount.setVisibility(View.VISIBLE);
                        tvImgCount.setText(imgs.size() + "图");
                    } else {
                        tvImgCount.setVisibility(View.GONE);
                    }
                } else if (imgs.size() >= 6) {
                    view = inflater.inflate(R.layout.layout_chat_img, null);
                    ImageView ivOne = (ImageView) view.findViewById(R.id.iv_one);
                    ImageView ivTwo = (ImageView) view.findViewById(R.id.iv_two);
                    ImageView ivThree = (ImageView) view.findViewById(R.id.iv_three);
                    ImageView ivFour = (ImageView) view.findViewById(R.id.iv_four);
                    ImageView ivFive = (ImageView) view.findViewById(R.id.iv_five);
                    ImageView ivSix = (ImageView) view.findViewById(R.id.iv_six);

                    ImageUtils.display(mContext, imgs.get(0), ivOne, R.drawable.default_logo, R.drawable.default_logo);
                    ImageUtils.display(mContext, imgs.get(1), ivTwo, R.drawable.default_logo, R.drawable.default_logo);
                    ImageUtils.display(mContext, imgs.get(2), ivThree, R.drawable.default_logo, R.drawable.default_logo);
                    ImageUtils.display(mContext, imgs.get(3), ivFour, R.drawable.default_logo, R.drawable.default_logo);
                    ImageUtils.display(mContext, imgs.get(4), ivFive, R.drawable.default_logo, R.drawable.default_logo);
                    ImageUtils.display(mContext, imgs.get(5), ivSix, R.drawable.default_logo, R.drawable.default_logo);

                    showPhoto(Arrays.asList(ivOne, ivTwo, ivThree, ivFour, ivFive, ivSix), imgs);

                    ((TextView) view.findViewById(R.id.tv_threeImgCount)).setVisibility(View.GONE);

                    // The six-cell grid uses its own count label, shown only past six images, e.g.
                    // 8 images shows "8图".
                    TextView tvImgCount = (TextView) view.findViewById(R.id.tv_sixImgCount);

                    if (imgs.size() > 6) {
                        tvImgCount.setVisibility(View.VISIBLE);
                        tvImgCount.setText(imgs.size() + "图");
                    } else {
                        tvImgCount.setVisibility(View.GONE);
                    }
                }
                groupImgs.addView(view);
            } else {
                groupImgs.setVisibility(View.GONE);
            }

            // ivLike and tvLikeCount are final so the click handler can update them in place
            // without a rebind.
            final ImageView ivLike = (ImageView) holder.findViewById(R.id.iv_like);
            // Liked means likeStatus is exactly 1. Null or any other value shows the unliked icon.
            if (chat.getLikeStatus() != null && chat.getLikeStatus() == 1) {
                ivLike.setImageResource(R.drawable.chat_liked);
            } else {
                ivLike.setImageResource(R.drawable.chat_unlike);
            }

            final TextView tvLikeCount = (TextView) holder.findViewById(R.id.tv_likeCount);
            tvLikeCount.setText(String.valueOf(chat.getLikeTimes()));

            // The reply total comes from getReplies, which may be null. It can be larger than the
            // number of replies actually carried in getPosts.
            int commentCount = 0;
            if (chat.getReplies() != null) {
                commentCount = chat.getReplies();
            }
            setText(holder, R.id.tv_commentCount, String.valueOf(commentCount));

            setOnClickListener(holder, R.id.v_like, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As on the detail screen: signed out goes to sign in, else the like toggles
                    // at once and the listener sends it.
                    if (AppDroid.getInstance().getUserInfo() == null) {
                        IntentUtils.startActivity((Activity) mContext, SignInActivity.class);
                    } else if (chat.getLikeStatus() != null && chat.getLikeStatus() == 1) {
                        // The Chat object itself is changed, so a later rebind of this row shows
                        // the toggled state without reloading.
                        chat.setLikeStatus(0);
                        // The count is clamped at 0, so unliking when the count is already 0 never
                        // shows -1.
                        chat.setLikeTimes(Math.max(0, chat.getLikeTimes() - 1));
                        ivLike.setImageResource(R.drawable.chat_unlike);
                        tvLikeCount.setText(String.valueOf(chat.getLikeTimes()));
                        if (likeListener != null) {
                            likeListener.unLike(chat.getThreadId());
                        }
                    } else {
                        chat.setLikeStatus(1);
                        chat.setLikeTimes(chat.getLikeTimes() + 1);
                        ivLike.setImageResource(R.drawable.chat_liked);
                        tvLikeCount.setText(String.valueOf(chat.getLikeTimes()));
                        if (likeListener != null) {
                            likeListener.like(chat.getThreadId());
                        }
                    }
                }
            });

            List<ChatReply> chatReplyList = chat.getPosts();
            if (chatReplyList != null && chatReplyList.size() > 0) {
                setVisibility(holder, R.id.v_comment_list, View.VISIBLE);

                LinearLayout groupComment = (LinearLayout) holder.findViewById(R.id.group_comment);
                // When the total is more than two, at most two posts are shown plus an all-replies
                // label with the total: 5 replies with 3 posts shows 2 posts and a label for 5.
                // Otherwise every carried post is shown.
                if (commentCount > 2) {
                    showComment(groupComment, chatReplyList, Math.min(2, chatReplyList.size()));
                    setVisibility(holder, R.id.v_moreCommentLine, View.VISIBLE);
                    setVisibility(holder, R.id.tv_allComment, View.VISIBLE);
                    setText(
                            holder,
                            R.id.tv_allComment,
                            mContext.getString(R.string.motor_chat_reply_count, commentCount)
                    );
                } else {
                    showComment(groupComment, chatReplyList, chatReplyList.size());
                    setVisibility(holder, R.id.v_moreCommentLine, View.GONE);
                    setVisibility(holder, R.id.tv_allComment, View.GONE);
                }
            } else {
                setVisibility(holder, R.id.v_comment_list, View.GONE);
            }

            setOnClickListener(holder, R.id.v_userInfo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserHomeActivity.start(((Activity) mContext), chat.getAuthorId());
                }
            });

            setOnItemClickListener(holder, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row click opens the detail screen for this chat's thread id.
                    ChatDetailActivity.start(((Activity) mContext), chat.getThreadId());
                }
            });
        }
    }

    /**
     * Replaces groupComment's children with the first count replies, so count must not exceed the
     * list size. One params object is adjusted per reply and then copied, so only the first reply
     * has no top margin.
     */
    void showComment(LinearLayout groupComment, List<ChatReply> chatReplyList, int count) {
        groupComment.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < count; i++) {
            ChatReply chatReply = chatReplyList.get(i);

            TextView tvReply = new TextView(mContext);
            tvReply.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.dp_13));
            tvReply.setTextColor(ContextCompat.getColor(mContext, R.color.c_666666));
            // The reply string resource takes the author and then the message, and the result is
            // parsed as HTML before display.
            tvReply.setText(Html.fromHtml(mContext.getString(R.string.motor_chat_reply, chatReply.getAuthor(), chatReply.getMessage())));
            if (i != 0) {
                params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_10);
            } else {
                params.topMargin = 0;
            }
            groupComment.addView(tvReply, new LinearLayout.LayoutParams(params));
        }
    }

    /**
     * Gives the i-th thumbnail a click that opens a preview of the whole image list at index i,
     * with no delete button. On a 9-image post, the third thumbnail opens at the third image. The
     * cast requires imgs to be an ArrayList.
     */
    void showPhoto(List<ImageView> ivImgs, final List<String> imgs) {
        for (int i = 0; i < ivImgs.size(); i++) {
            // The index is copied into a final local so each anonymous listener keeps its own
            // value.
            final int finalI = i;
            ivImgs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPreview.builder()
                            .setPhotos((ArrayList<String>) imgs, new ArrayList<String>())
                            .setCurrentItem(finalI)
                            .setShowDeleteButton(false)
                            .start(((Activity) mContext));
                }
            });
        }
    }

    @Override
    public Chat getItem(int position) {
        // Position 0 is the header and has no Chat. Every other position maps to position - 1 in
        // the list.
        if (position == 0)
            return null;

        return super.getItem(position - 1);
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the header, which is present even when the list is empty.
        return super.getItemCount() + 1;
    }

    /**
     * Only stores the response. The header shows it the next time the adapter binds position 0.
     */
    public void setChatListResponse(ChatListResponse chatListResponse) {
        this.chatListResponse = chatListResponse;
    }
}
