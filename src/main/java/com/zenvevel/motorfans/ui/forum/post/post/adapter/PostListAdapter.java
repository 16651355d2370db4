/*
 * Renders a mixed forum feed in which each Post becomes a row of one of five view types: no image,
 * big bottom image, small right image, three images, or a horizontal strip of recommended motors.
 * The MultiTypeSupport given to the constructor chooses each row's type and layout, and
 * onBindViewHolder fills that layout. Post rows get counts, author or date, images, a
 * badge-decorated title and a click into the post detail. Owners call setShowToppest and
 * setFromType before binding to change how rows render.
 */
package com.zenvevel.motorfans.ui.forum.post.post.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Attachment;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.common.VerticalImageSpan;
import com.zenvevel.motorfans.ui.forum.post.post.PostDetailActivity;
import com.zenvevel.motorfans.ui.motor.detail.MotorDetailActivity;
import com.zenvevel.motorfans.ui.motor.merchant.MerchantListActivity;
import com.zenvevel.motorfans.util.UnitUtils;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.MultiTypeAdapter;
import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class PostListAdapter extends MultiTypeAdapter<Post> {
    /**
     * These values must match what the MultiTypeSupport returns from getItemViewType, because
     * onBindViewHolder branches only on these numbers.
     */
    public static final int ITEM_FORUM_0PIC = 0;            // 无图帖子列表
    public static final int ITEM_FORUM_1PIC_BOTTOM = 1;     // 大图帖子列表
    public static final int ITEM_FORUM_1PIC_RIGHT = 2;      // 右侧小图帖子列表
    public static final int ITEM_FORUM_3PIC = 3;            // 三图帖子列表
    public static final int ITEM_RECOMMEND_MOTOR = 4;       // 推荐车型条目

    /**
     * Created once in the constructor and used to inflate one child view per recommended motor.
     */
    LayoutInflater inflater;
    boolean showToppest;
    /**
     * Compared only against 3, which switches rows to the date-shown, author-hidden form; any
     * other value gives the default form.
     */
    int fromType;

    public void setShowToppest(boolean showToppest) {
        this.showToppest = showToppest;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public PostListAdapter(Context context, MultiTypeSupport<Post> multiTypeSupport) {
        super(context, multiTypeSupport);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Post post = getItem(position);

        // A recommendation row carries a motor list instead of post content, so none of the post
        // fields below are read for it.
        if (getItemViewType(position) == ITEM_RECOMMEND_MOTOR) {
            List<Motor> motorList = post.getRecommends();

            LinearLayout groupMotor = (LinearLayout) holder.findViewById(R.id.group_motor);
            // Clearing first matters because the holder may be recycled from another
            // recommendation row; without this, motor views from earlier binds would pile up.
            groupMotor.removeAllViews();
            for (int i = 0; i < motorList.size(); i++) {
                final Motor motor = motorList.get(i);
                // The inflate call passes no parent, so the layout params are built by hand and
                // given to addView below.
                View v = inflater.inflate(R.layout.item_tab_home_motor, null);
                ImageView ivMotor = (ImageView) v.findViewById(R.id.iv_motor);
                TextView tvMotorName = (TextView) v.findViewById(R.id.tv_motorName);
                TextView tvMotorPrice = (TextView) v.findViewById(R.id.tv_motorPrice);

                // 车型图片
                ImageUtils.display(mContext, motor.getMainImg(),
                        ivMotor, R.drawable.default_logo, R.drawable.default_logo);
                // 车型名称
                tvMotorName.setText(motor.getMotorName());
                // 价格
                if (TextUtils.isEmpty(motor.getGuidePrice())) {
                    // An empty or null guide price shows the fixed "no guide price" text.
                    // Otherwise the string is parsed as a double, formatted, and given the yuan
                    // suffix, so "12800" renders as UnitUtils.formatPrice(12800.0) + "元".
                    tvMotorPrice.setText(R.string.motor_no_guide_price);
                } else {
                    tvMotorPrice.setText(UnitUtils.formatPrice(Double.parseDouble(motor.getGuidePrice()))
                            + "元");
                }
                // 车型详情
                v.findViewById(R.id.v_motorInfo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures the final motor of this pass, so each child opens
                        // its own motor.
                        MotorDetailActivity.start(mContext, motor.getId());
                    }
                });
                // 询价
                v.findViewById(R.id.tv_askPrice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast requires the adapter to be built with an Activity context; any
                        // other context throws ClassCastException here.
                        MerchantListActivity.startWithMotor((Activity) mContext, motor);
                    }
                });

                // A width of 0 with weight 1 makes every motor view take an equal share of the
                // row. For three motors, each gets one third of the width left after margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                // Only children after the first get a left margin, so the gaps sit between items
                // and never before the first one.
                if (i != 0) {
                    params.leftMargin = mContext.getResources()
                            .getDimensionPixelSize(R.dimen.dp_10);
                }
                groupMotor.addView(v, params);
            }
        } else {
            // Each post row's type decides how many attachments are read below: zero, the first,
            // or the first three.
            List<Attachment> attachments = post.getAttachments();

            // 标题
            TextView tvSubject = ((TextView) holder.findViewById(R.id.tv_title));

            // 用户名
            setText(holder, R.id.tv_user, post.getAuthor());
            // 浏览数
            setText(holder, R.id.tv_viewCount, mContext.getString(R.string.post_views,
                    UnitUtils.format(post.getViews())));
            // 回复数
            setText(holder, R.id.tv_commentCount, mContext.getString(R.string.post_replies,
                    UnitUtils.format(post.getReplies())));

            // Both branches set tv_date and tv_user explicitly, because a recycled holder keeps
            // whatever visibility an earlier row left on it.
            if (fromType == 3) {
                // 搜索列表，显示发布时间，不显示用户名
                setVisibility(holder, R.id.tv_date, View.VISIBLE);
                setText(holder, R.id.tv_date, UnitUtils.formatSearchPostTime(post.getDateline()));
                setVisibility(holder, R.id.tv_user, View.GONE);

                if (getItemViewType(position) == ITEM_FORUM_1PIC_BOTTOM) {
                    setVisibility(holder, R.id.tv_user, View.GONE);
                }
            } else {
                setVisibility(holder, R.id.tv_date, View.GONE);
                setVisibility(holder, R.id.tv_user, View.VISIBLE);

                if (getItemViewType(position) == ITEM_FORUM_1PIC_BOTTOM) {
                    setVisibility(holder, R.id.tv_user, View.VISIBLE);
                }
            }

            // Only the image-bearing types load attachments; ITEM_FORUM_0PIC leaves its views as
            // the layout defines them.
            switch (getItemViewType(position)) {
                case ITEM_FORUM_0PIC:   // 无图帖子列表，不加载图片
                    break;
                // The big-image layout also shows avatar, share and like counts. Its reply count
                // is rewritten with the bare formatted number, replacing the post_replies text set
                // above.
                case ITEM_FORUM_1PIC_BOTTOM:    // 大图帖子列表
                    // 图片
                    String url = null;
                    // This is the only type that tolerates a null or empty attachment list: url
                    // stays null and ImageUtils is handed the default_logo_big placeholders.
                    if (attachments != null && attachments.size() > 0) {
                        url = attachments.get(0).getUrl();
                    }
                    ImageUtils.display(mContext, url,
                            (ImageView) holder.findViewById(R.id.iv_right),
                            R.drawable.default_logo_big, R.drawable.default_logo_big);

                    // 用户头像
                    ImageUtils.displayCircleHead(mContext, post.getAvatar(),
                            (ImageView) holder.findViewById(R.id.iv_user),
                            R.drawable.default_motor_head, R.drawable.default_motor_head);
                    // 分享数
                    setText(holder, R.id.tv_shareCount,
                            UnitUtils.format(post.getSharetimes()));
                    // 点赞数
                    setText(holder, R.id.tv_praiseCount,
                            UnitUtils.format(post.getLiketimes()));
                    // 回复数
                    setText(holder, R.id.tv_commentCount,
                            UnitUtils.format(post.getReplies()));
                    break;
                case ITEM_FORUM_1PIC_RIGHT:     // 右侧小图帖子列表
                    // The type supplier may assign this type only when the post has at least one
                    // attachment, because the list is indexed directly.
                    Attachment attachment = attachments.get(0);
                    ImageUtils.display(mContext, attachment.getUrl(),
                            (ImageView) holder.findViewById(R.id.iv_right),
                            R.drawable.default_logo, R.drawable.default_logo);
                    break;
                case ITEM_FORUM_3PIC:   // 三图帖子列表
                    // 左图
                    Attachment attachment0 = attachments.get(0);
                    ImageUtils.display(mContext, attachment0.getUrl(),
                            (ImageView) holder.findViewById(R.id.iv_left),
                            R.drawable.default_logo, R.drawable.default_logo);
                    // 中图
                    Attachment attachment1 = attachments.get(1);
                    ImageUtils.display(mContext, attachment1.getUrl(),
                            (ImageView) holder.findViewById(R.id.iv_middle),
                            R.drawable.default_logo, R.drawable.default_logo);
                    // 右图
                    Attachment attachment2 = attachments.get(2);
                    ImageUtils.display(mContext, attachment2.getUrl(),
                            (ImageView) holder.findViewById(R.id.iv_right),
                            R.drawable.default_logo, R.drawable.default_logo);
                    break;
            }

            // The plain subject is the fallback when no badge applies and for big-image rows.
            SpannableString subjectString = new SpannableString(post.getSubject());
            // 置顶、精华
            if (getItemViewType(position) != ITEM_FORUM_1PIC_BOTTOM) {
                // Integer.valueOf(1).equals(...) treats a null flag as "not set" rather than
                // throwing on unboxing.
                if (Integer.valueOf(1).equals(post.getIsTop())) {
                    subjectString = new SpannableString(mContext.getString(
                            R.string.post_span_style1, post.getSubject()));
                    VerticalImageSpan imageSpan = new VerticalImageSpan(
                            mContext, R.drawable.top);
                    // The span covers character 0 of the formatted text and draws the icon in
                    // place of it. post_span_style1 must therefore start with a placeholder
                    // character ahead of the subject.
                    subjectString.setSpan(imageSpan, 0, 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (Integer.valueOf(1).equals(post.getIsSticky())) {
                    if (Integer.valueOf(1).equals(post.getIsHot())) {
                        subjectString = new SpannableString(mContext.getString(
                                R.string.post_span_style2, post.getSubject()));
                        VerticalImageSpan stickySpan = new VerticalImageSpan(
                                mContext, R.drawable.sticky);
                        VerticalImageSpan hotSpan = new VerticalImageSpan(
                                mContext, R.drawable.hot);

                        subjectString.setSpan(stickySpan, 0, 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The two icons replace characters 0 and 2, so post_span_style2 must put
                        // placeholders at those positions, with character 1 left as the gap
                        // between the icons.
                        subjectString.setSpan(hotSpan, 2, 3,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        subjectString = new SpannableString(mContext.getString(
                                R.string.post_span_style1, post.getSubject()));
                        VerticalImageSpan imageSpan = new VerticalImageSpan(
                                mContext, R.drawable.sticky);
                        subjectString.setSpan(imageSpan, 0, 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else if (Integer.valueOf(1).equals(post.getIsHot())) {
                    subjectString = new SpannableString(mContext.getString(
                            R.string.post_span_style1, post.getSubject()));
                    VerticalImageSpan imageSpan = new VerticalImageSpan(
                            mContext, R.drawable.hot);
                    subjectString.setSpan(imageSpan, 0, 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            tvSubject.setText(subjectString);

            // 点击事件
            setOnItemClickListener(holder, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostDetailActivity.start((Activity) mContext, post.getTid());
                }
            });
        }
    }
}
