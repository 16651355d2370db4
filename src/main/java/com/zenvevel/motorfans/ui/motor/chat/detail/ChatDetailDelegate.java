/*
 * Renders the detail screen of one chat. updatePostDetail stores the Chat in the chat field and
 * fills, in order, the motor header, the author and content, the like state, the like avatars and
 * the comment page. The click handler and replyTarget read that same field and do nothing while it
 * is null, so taps before the first data arrives are ignored. The image banner's auto-play follows
 * the screen through onShow and onHide. updateStatus and refreshLikeList are public and can also
 * be called alone to refresh the like state and the avatars.
 */
package com.zenvevel.motorfans.ui.motor.chat.detail;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Chat;
import com.zenvevel.motorfans.api.bean.ChatLike;
import com.zenvevel.motorfans.api.bean.ChatReply;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.forum.post.comment.CommentPageDialog;
import com.zenvevel.motorfans.ui.motor.chat.comment.ChatReplyDialog;
import com.zenvevel.motorfans.ui.motor.detail.MotorDetailActivity;
import com.zenvevel.motorfans.ui.setting.feedback.ReportActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.user.third.UserHomeActivity;
import com.zenvevel.motorfans.util.UnitUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import library.common.util.IntentUtils;
import me.iwf.photopicker.PhotoPreview;

/**
 * 摩迷说详情：车型、作者、正文和图片、点赞头像，下面是分页的评论。点赞和翻页请求由 ChatDetailActivity 发出。
 */
public class ChatDetailDelegate extends CommonTitleBarDelegate {

    /**
     * At most this many like avatars are shown; more shows the "more" mark.
     */
    static final int MAX_LIKE_AVATARS = 8;

    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.load_view)
    View loadView;
    @BindView(R.id.app_bar)
    public AppBarLayout appBar;
    @BindView(R.id.iv_motor)
    ImageView ivMotor;
    @BindView(R.id.tv_name)
    TextView tvMotorName;
    @BindView(R.id.tv_price)
    TextView tvMotorPrice;
    @BindView(R.id.v_Post)
    public View vPost;
    @BindView(R.id.iv_userHead)
    ImageView ivUserHead;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_postTime)
    TextView tvPostTime;
    @BindView(R.id.postDisplayView)
    View postDisplayView;
    @BindView(R.id.v_banner)
    View vBanner;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.group_dots)
    LinearLayout groupDots;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.v_hidden)
    View vHidden;
    @BindView(R.id.tv_commentCount)
    TextView tvCommentCount;
    @BindView(R.id.tv_replyCount)
    TextView tvReplyCount;
    @BindView(R.id.tv_page)
    TextView tvPage;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.v_noComment)
    View vNoComment;
    @BindView(R.id.iv_favorite)
    ImageView ivFavorite;
    @BindView(R.id.tv_favoriteCount)
    TextView tvFavoriteCount;
    @BindView(R.id.iv_praise)
    ImageView ivPraise;
    @BindView(R.id.tv_praiseCount)
    TextView tvPraiseCount;
    @BindView(R.id.v_like)
    View vLike;
    @BindView(R.id.v_more_like)
    View vMoreLike;
    @BindView(R.id.group_like_person)
    LinearLayout groupLikePerson;
    @BindView(R.id.v_bottom)
    View vBottom;
    @BindView(R.id.v_backToTop)
    View vBackToTop;
    @BindView(R.id.lottieView)
    public LottieAnimationView lottieView;
    @BindView(R.id.rl_report)
    View rlReport;

    /**
     * Starts with no data. initComments replaces its data source with the replies of each page.
     */
    ChatCommentAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Created on the first reply tap and then reused with a new target and hint.
     */
    ChatReplyDialog replyDialog;

    /**
     * The chat last passed to updatePostDetail. It is null until then, and the click handlers
     * check for that.
     */
    Chat chat;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_chat_detail;
    }

    @Override
    protected View getLoadView() {
        return loadView;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.chat_detail_title);

        // Automatic load-more at the list end is off. Other comment pages are picked through the
        // page dialog opened from v_page.
        refreshLayout.setEnableAutoLoadMore(false);

        layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        adapter = new ChatCommentAdapter(getActivity(), null, R.layout.item_chat_comment);
        rv.setAdapter(adapter);

        // The back-to-top button shows once the header has scrolled away.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Checking for a scroll range of 0 first keeps the button hidden on a header that
                // cannot collapse, since an offset of 0 would otherwise count as collapsed. For
                // example, with range 600, an offset of -600 shows the button and -300 hides it.
                boolean collapsed = appBarLayout.getTotalScrollRange() > 0
                        && Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange();
                vBackToTop.setVisibility(collapsed ? View.VISIBLE : View.GONE);
            }
        });

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every handled click needs chat data, so taps are ignored until updatePostDetail
                // has run.
                if (chat == null) {
                    return;
                }
                int vId = v.getId();
                if (vId == R.id.v_backToTop) {
                    scrollToTop();
                } else if (vId == R.id.tv_reply || vId == R.id.v_favorite) {
                    // The reply field and the favorite area both open a reply to the chat itself,
                    // not to a comment.
                    replyTarget(null);
                } else if (vId == R.id.v_page) {
                    PageResponse<ChatReply> page = chat.getReplyList();
                    if (page != null) {
                        // The page count is raised to at least 1, so the dialog always offers one
                        // page even when the response reports 0.
                        CommentPageDialog.show((FragmentActivity) getActivity(), page.getPageNo(), Math.max(1, page.getPages()));
                    }
                } else if (vId == R.id.v_motor) {
                    // A chat without a motor id has no motor page to open, so the tap does
                    // nothing.
                    if (!TextUtils.isEmpty(chat.getMotorId())) {
                        MotorDetailActivity.start(getActivity(), chat.getMotorId());
                    }
                } else if (vId == R.id.v_userInfo) {
                    UserHomeActivity.start(getActivity(), chat.getAuthorId());
                } else if (vId == R.id.rl_report) {
                    // Reporting needs a signed-in user, and signed-out users get the sign-in
                    // screen instead. The report screen receives the thread id under the key tId.
                    if (AppDroid.getInstance().getUserInfo() == null) {
                        IntentUtils.startActivity(getActivity(), SignInActivity.class);
                    } else {
                        Intent intent = new Intent(getActivity(), ReportActivity.class);
                        intent.putExtra("tId", chat.getThreadId());
                        getActivity().startActivity(intent);
                    }
                }
            }
        }, R.id.v_backToTop, R.id.tv_reply, R.id.v_favorite, R.id.v_page, R.id.v_motor, R.id.v_userInfo, R.id.rl_report);

        // These sections start hidden, and the update methods show them only when the chat has
        // content for them.
        vBackToTop.setVisibility(View.GONE);
        vNoComment.setVisibility(View.GONE);
        vLike.setVisibility(View.GONE);
        // Chat text is plain, so it is shown in tvMessage; the images run in the banner.
        postDisplayView.setVisibility(View.GONE);
        groupDots.setVisibility(View.GONE);
        initLikeView();
    }

    void initLikeView() {
        // The animation plays at double speed and is hidden at rest. The listener below shows it
        // when it starts and hides it again on end or cancel, so starting it is enough to make it
        // appear.
        lottieView.setSpeed(2.0f);
        lottieView.setVisibility(View.GONE);
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                lottieView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                lottieView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                lottieView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Shows a page of the chat. The header is filled from every page, since the activity shows it
     * only for page 1; the comments are the page's replies.
     */
    public void updatePostDetail(Chat chat) {
        // Stored first because initMotor, initContent and initComments read the field rather than
        // a parameter.
        this.chat = chat;
        initMotor();
        initContent();
        updateStatus(chat);
        refreshLikeList(chat.getLikeAvatars());
        initComments();
    }

    void initMotor() {
        ImageUtils.display(getActivity(), chat.getMotorImg(), ivMotor, R.drawable.default_logo, R.drawable.default_logo);
        String name = chat.getMotorName();
        // With a brand, the label is the brand, a space and the model, so brand A with model X
        // gives "A X" and a null model leaves "A ". Without a brand, the model name is shown
        // alone.
        if (!TextUtils.isEmpty(chat.getBrandName())) {
            name = chat.getBrandName() + " " + (name == null ? "" : name);
        }
        tvMotorName.setText(name);
        if (TextUtils.isEmpty(chat.getMotorPrice())) {
            tvMotorPrice.setText(R.string.motor_no_guide_price);
        } else {
            // The price string is parsed as a double for formatting. The resource text is read as
            // HTML, so its markup styles the price.
            tvMotorPrice.setText(Html.fromHtml(getResources().getString(R.string.motor_recommend_price,
                    UnitUtils.formatPrice(Double.parseDouble(chat.getMotorPrice())))));
        }
    }

    void initContent() {
        ImageUtils.displayCircleHead(getActivity(), chat.getAvatar(), ivUserHead, R.drawable.default_motor_head, R.drawable.default_motor_head);
        tvUserName.setText(chat.getAuthor());
        // A null dateline leaves the time empty instead of formatting a missing value.
        tvPostTime.setText(chat.getDateline() == null ? null : UnitUtils.formatPostTime(chat.getDateline()));
        // hiddenStatus 1 replaces the text and images with the hidden notice. The early return
        // skips the banner setup, and auto-play is stopped because the banner is hidden.
        if (chat.getHiddenStatus() != null && chat.getHiddenStatus() == 1) {
            vHidden.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.GONE);
            vBanner.setVisibility(View.GONE);
            banner.stopAutoPlay();
            return;
        }
        vHidden.setVisibility(View.GONE);
        if (TextUtils.isEmpty(chat.getMessage())) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(chat.getMessage());
        }
        initImages(chat.getImgs());
    }

    void initImages(final List<String> imgs) {
        // No images hides the banner and stops auto-play. This also stops a banner that an earlier
        // updatePostDetail call left running.
        if (imgs == null || imgs.isEmpty()) {
            vBanner.setVisibility(View.GONE);
            banner.stopAutoPlay();
            return;
        }
        vBanner.setVisibility(View.VISIBLE);
        banner.setBannerStyle(1);
        // The 5000 ms delay shows each image for five seconds before moving to the next.
        banner.setDelayTime(5000);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                ImageUtils.display(context, (String) path, imageView, R.drawable.default_logo_big, R.drawable.default_logo_big);
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The preview gets its own copy of the image list and opens at the tapped image,
                // with the delete button off.
                PhotoPreview.builder()
                        .setPhotos(new ArrayList<>(imgs), new ArrayList<String>())
                        .setCurrentItem(position)
                        .setShowDeleteButton(false)
                        .start(getActivity());
            }
        });
        banner.setImages(imgs);
        banner.start();
    }

    void initComments() {
        PageResponse<ChatReply> page = chat.getReplyList();
        // A null reply count is shown as 0.
        int replies = chat.getReplies() == null ? 0 : chat.getReplies();
        tvCommentCount.setText(getResources().getString(R.string.post_newest_replies, UnitUtils.format(replies)));
        tvReplyCount.setText(UnitUtils.format(replies));
        tvFavoriteCount.setText(UnitUtils.format(replies));

        List<ChatReply> data = page == null ? null : page.getData();
        // Page numbers are raised to at least 1, so a missing page, or zeros in the response,
        // shows "1/1". Page 3 of 5 shows "3/5".
        int pageNo = page == null ? 1 : Math.max(1, page.getPageNo());
        int pages = page == null ? 1 : Math.max(1, page.getPages());
        tvPage.setText(pageNo + "/" + pages);

        adapter.setDataSource(data);
        adapter.notifyDataSetChanged();
        // Null or empty data replaces the list with the no-comment notice.
        if (data == null || data.isEmpty()) {
            rv.setVisibility(View.GONE);
            vNoComment.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.VISIBLE);
            vNoComment.setVisibility(View.GONE);
        }
        // Each new page starts at its first comment instead of keeping the old scroll position.
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Shows the like state and count of the chat.
     */
    public void updateStatus(Chat chat) {
        // Only a likeStatus of 1 counts as liked. Null or any other value shows the not-liked
        // icon.
        boolean liked = chat.getLikeStatus() != null && chat.getLikeStatus() == 1;
        ivPraise.setImageResource(liked ? R.drawable.post_praise : R.drawable.post_not_praise);
        tvPraiseCount.setText(String.valueOf(chat.getLikeTimes()));
    }

    /**
     * Shows the avatars of the users who liked the chat; the area hides when nobody has.
     */
    public void refreshLikeList(List likes) {
        // Old avatars are removed first, so a refresh never adds a second set next to the first.
        groupLikePerson.removeAllViews();
        if (likes == null || likes.isEmpty()) {
            vLike.setVisibility(View.GONE);
            return;
        }
        vLike.setVisibility(View.VISIBLE);
        // Each avatar is a dp_31 square with a dp_5 gap on its right.
        int size = getResources().getDimensionPixelSize(R.dimen.dp_31);
        int margin = getResources().getDimensionPixelSize(R.dimen.dp_5);
        // With 12 likes, 8 avatars are drawn and the more mark shows. With 8 or fewer likes, all
        // are drawn and the mark hides.
        int count = Math.min(likes.size(), MAX_LIKE_AVATARS);
        for (int i = 0; i < count; i++) {
            // The raw List is cast item by item, so every element must be a ChatLike.
            ChatLike like = (ChatLike) likes.get(i);
            ImageView ivHead = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = margin;
            groupLikePerson.addView(ivHead, params);
            ImageUtils.displayCircleHead(getActivity(), like.getAvatar(), ivHead, R.drawable.default_motor_head, R.drawable.default_motor_head);
        }
        vMoreLike.setVisibility(likes.size() > MAX_LIKE_AVATARS ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the comment box, replying to reply, or to the chat itself when reply is null. Signed
     * out users are sent to sign in.
     */
    void replyTarget(ChatReply reply) {
        if (chat == null) {
            return;
        }
        if (AppDroid.getInstance().getUserInfo() == null) {
            IntentUtils.startActivity(getActivity(), SignInActivity.class);
            return;
        }
        // A null target post id sends the reply to the chat itself, and the hint then uses the
        // general reply text instead of naming a reply's author.
        String targetPostId = reply == null ? null : reply.getPostId();
        String hint = reply == null ? getString(R.string.chat_reply_hint)
                : getString(R.string.chat_reply_to, reply.getAuthor());
        FragmentActivity activity = (FragmentActivity) getActivity();
        // The dialog is built once with this chat's thread id and reused after that. While it is
        // still added, a further tap does nothing.
        if (replyDialog != null && !replyDialog.isAdded()) {
            replyDialog.showDialog(activity, targetPostId, hint);
        } else if (replyDialog == null) {
            replyDialog = ChatReplyDialog.show(activity, chat.getThreadId(), targetPostId, hint);
        }
    }

    void scrollToTop() {
        // Setting the AppBarLayout behavior's offset back to 0 expands the header again. This
        // works only when the app bar uses AppBarLayout.Behavior; otherwise only the list scrolls.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            if (appBarLayoutBehavior.getTopAndBottomOffset() != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
        layoutManager.scrollToPositionWithOffset(0, 0);
        vBackToTop.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Auto-play resumes only when the banner is visible, so a hidden chat or one without
        // images stays stopped.
        if (vBanner.getVisibility() == View.VISIBLE) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // Stopped on every hide, so the banner does not keep cycling while the screen is not
        // visible.
        banner.stopAutoPlay();
    }
}
