/*
 * Drives a forum post's detail screen: it fills the header, body, comment page, reply badge and
 * bottom action bar from a Post, and it reacts to scrolling and taps. updatePostDetail is the
 * entry point for each loaded comment page. On page one it also fills the title, the body and the
 * favourite and like state, and on every page it rebuilds the comment list. The post it stores
 * there is later read by the click handlers and the share dialog. The scroll listeners,
 * scrollToTop and updatePostDetail all share totalDy, which tracks how far the comment list has
 * scrolled and decides whether the back-to-top button shows.
 */
package com.zenvevel.motorfans.ui.forum.post.post.view;

import android.animation.Animator;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Attachment;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.common.CollapsingToolbarLayoutState;
import com.zenvevel.motorfans.ui.forum.forum.ForumHomeActivity;
import com.zenvevel.motorfans.ui.forum.post.comment.CommentPageDialog;
import com.zenvevel.motorfans.ui.forum.post.comment.adapter.CommentListAdapter;
import com.zenvevel.motorfans.ui.forum.post.post.MakePostActivity;
import com.zenvevel.motorfans.ui.forum.post.post.widget.PostDisplayView;
import com.zenvevel.motorfans.ui.forum.social.SocialShareDialog;
import com.zenvevel.motorfans.ui.setting.feedback.ReportActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.user.third.UserHomeActivity;
import com.zenvevel.motorfans.util.PostEncodeDecode;
import com.zenvevel.motorfans.util.UnitUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.util.IntentUtils;
import library.common.util.LogUtils;

/**
 * Screen delegate without a title bar; its view fields are filled by bound lookups before
 * initWidget runs.
 */
public class PostDetailDelegate extends NoTitleBarDelegate {

    @BindView(R.id.v_title) View vTitle;
    @BindView(R.id.tv_forumName) TextView tvForumName;
    @BindView(R.id.iv_forumName) View ivForumName;
    @BindView(R.id.v_author) View vAuthor;
    @BindView(R.id.tv_author) public TextView tvAuthor;
    @BindView(R.id.v_more) View vMore;

    @BindView(R.id.refreshLayout) public SmartRefreshLayout refreshLayout;
    @BindView(R.id.load_view) View loadView;

    @BindView(R.id.app_bar) public AppBarLayout appBar;
    @BindView(R.id.v_pinLine) View vPinLine;
    @BindView(R.id.v_page) View vPage;

    @BindView(R.id.v_Post) public View vPost;
    @BindView(R.id.tv_postTitle) TextView tvPostTitle;
    @BindView(R.id.iv_userHead) ImageView ivUserHead;
    @BindView(R.id.tv_userName) TextView tvUserName;
    @BindView(R.id.tv_postTime) TextView tvPostTime;
    @BindView(R.id.tv_viewCount) TextView tvViewCount;
    @BindView(R.id.postDisplayView) PostDisplayView postDisplayView;
    @BindView(R.id.v_hidden) View vHidden;

    @BindView(R.id.tv_commentCount) TextView tvCommentCount;
    @BindView(R.id.tv_replyCount) TextView tvReplyCount;
    @BindView(R.id.tv_page) TextView tvPage;
    @BindView(R.id.rv) RecyclerView rv;
    @BindView(R.id.v_noComment) View vNoComment;

    @BindView(R.id.iv_favorite) ImageView ivFavorite;
    @BindView(R.id.tv_favoriteCount) TextView tvFavoriteCount;
    @BindView(R.id.iv_praise) ImageView ivPraise;
    @BindView(R.id.tv_praiseCount) TextView tvPraiseCount;
    @BindView(R.id.v_bottom) View vBottom;

    @BindView(R.id.v_backToTop) View vBackToTop;

    @BindView(R.id.lottieView) public LottieAnimationView lottieView;


    /**
     * Created on the first initCommentList call and reused for every later page, which only swaps
     * its data.
     */
    CommentListAdapter adapter;
    LinearLayoutManager layoutManager;
    CollapsingToolbarLayoutState state;

    /**
     * Set only by updatePostDetail and null before then; the click handlers and share dialog read
     * it.
     */
    Post post;
    /**
     * Holds the negative sum of the list's dy values since the last reset, so only its absolute
     * value is used. It is zeroed whenever the app bar is not fully collapsed, on each update and
     * in scrollToTop.
     */
    private int totalDy = 0;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_post_detail;
    }

    @Override
    protected View getLoadView() {
        return loadView;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        fitCustomTitle(vTitle);
        setLightMode(getActivity());

        // Stops the refresh layout from loading more on its own when the list reaches the bottom.
        refreshLayout.setEnableAutoLoadMore(false);

        layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A downward scroll gives positive dy, so totalDy goes negative; scrolling back up
                // shrinks its absolute value.
                totalDy -= dy;
                // Counts the app bar's full scroll range, since the list is taken to scroll only
                // once the bar has fully collapsed.
                changeBackToTopVisibility(Math.abs(appBar.getTotalScrollRange()), Math.abs(totalDy));
            }
        });

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // While the bar is not fully collapsed the list is treated as being at its top, so
                // the list distance is dropped.
                if (Math.abs(verticalOffset) < appBar.getTotalScrollRange()) {
                    totalDy = 0;
                }
                changeBackToTopVisibility(Math.abs(verticalOffset), Math.abs(totalDy));
            }
        });
        bindListener();

        // Author and more buttons stay hidden until updatePostDetail shows them once a post has
        // loaded.
        vAuthor.setVisibility(View.GONE);
        vMore.setVisibility(View.GONE);

        initLikeView();

        vNoComment.setVisibility(View.GONE);
    }

    /**
     * Plays the like animation at double speed and keeps the view visible only while a run is in
     * progress; end and cancel both hide it again.
     */
    void initLikeView() {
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
     * Takes a Post whose getPosts() is the current comment page; the header, body and status are
     * filled only when that page is number one.
     */
    public void updatePostDetail(Post post) {
        this.post = post;
        PageResponse<Post> pageResponse = post.getPosts();

        if (pageResponse.getPageNo() == 1) {
            initTitle();
            initPostContent();
            updateStatus(post);
        }

        initPostComment();

        // A closed value of 1 hides the bottom action bar; a null or any other value shows it.
        if(post.getClosed() != null && post.getClosed() == 1) {
            vBottom.setVisibility(View.GONE);
        } else {
            vBottom.setVisibility(View.VISIBLE);
        }

        vAuthor.setVisibility(View.VISIBLE);
        vMore.setVisibility(View.VISIBLE);

        // Reset after initPostComment has moved the list, so that the next scroll event starts
        // from zero.
        totalDy = 0;
    }

    /**
     * Shows the back-to-top button once the combined distance exceeds three heights of the refresh
     * layout. For example, with a 1000 px layout the limit is 3000, so 600 from the bar plus 2500
     * from the list gives 3100 and shows it.
     */
    void changeBackToTopVisibility(int appBarLayoutScrollY, int recyclerViewScrollY) {
        if (appBarLayoutScrollY + recyclerViewScrollY > refreshLayout.getMeasuredHeight() * 3) {
            LogUtils.d("appBarLayoutScrollY：" + appBarLayoutScrollY);
            LogUtils.d("recyclerViewScrollY：" + recyclerViewScrollY);
            vBackToTop.setVisibility(View.VISIBLE);
        } else {
            vBackToTop.setVisibility(View.GONE);
        }
    }

    /**
     * A status of 1 picks the filled favourite or praise icon, and any other value picks the
     * outline icon; the counts are shown as plain numbers.
     */
    public void updateStatus(Post post) {
        ivFavorite.setImageResource(post.getFavStatus() == 1 ? R.drawable.post_favorite : R.drawable.post_not_favorite);
        tvFavoriteCount.setText(String.valueOf(post.getFavtimes()));
        ivPraise.setImageResource(post.getLikeStatus() == 1 ? R.drawable.post_praise : R.drawable.post_not_praise);
        tvPraiseCount.setText(String.valueOf(post.getLiketimes()));
    }

    /**
     * Registers three listeners, each on its own group of view ids, for header actions, the page
     * picker and the bottom bar.
     */
    void bindListener() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.v_share) {
                    // Header share opens the dialog with only the share targets; v_more opens it
                    // with the edit and report buttons as well.
                    share(true);

                } else if (viewId == R.id.tv_forumName) {
                    ForumHomeActivity.start(getActivity(), post.getFid());

                } else if (viewId == R.id.v_userInfo) {
                    UserHomeActivity.start(getActivity(), post.getAuthorid());

                } else if (viewId == R.id.v_reply) {
                    // Collapses the app bar and puts the first comment at the top of the list.
                    scrollToRV(0);

                } else if (viewId == R.id.v_more) {
                    share(false);
                }

            }
        };
        setOnClickListener(onClickListener, R.id.v_share, R.id.tv_forumName, R.id.v_userInfo, R.id.v_reply, R.id.v_more);

        View.OnClickListener pageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.v_page) {
                    PageResponse<Post> pageResponse = post.getPosts();
                    // Opens the page picker with the current page number and the page count; the
                    // cast requires the host activity to be a FragmentActivity.
                    CommentPageDialog.show(((FragmentActivity) getActivity()), pageResponse.getPageNo(), pageResponse.getPages());
                }
            }
        };
        setOnClickListener(pageClickListener, R.id.v_page);

        View.OnClickListener bottomClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.v_backToTop) {
                    scrollToTop();
                } else if (viewId == R.id.tv_reply) {
                    // Replying needs a signed-in user; without one, the sign-in screen opens
                    // instead.
                    if (AppDroid.getInstance().getUserInfo() == null) {
                        IntentUtils.startActivity(getActivity(), SignInActivity.class);
                    } else {
                        MakePostActivity.newReply(getActivity(), post.getTid(), post.getSubject(), null);
                    }
                }
            }
        };
        setOnClickListener(bottomClickListener, R.id.v_backToTop, R.id.tv_reply);
    }

    /**
     * The thumbnail comes from the first preview image in the body view, then from the first
     * attachment, and is otherwise null. The description is the message as plain text, or a stock
     * string when that is empty. The method does nothing until a post has been stored.
     */
    void share(boolean shareOnly) {
        if (post == null) {
            return;
        }
        String thumb = null;
        if (postDisplayView.previewList != null && postDisplayView.previewList.size() > 0) {
            thumb = postDisplayView.previewList.get(0).url;
        } else {
            if (post.getAttachments() != null && post.getAttachments().size() > 0)
                thumb = post.getAttachments().get(0).getUrl();
        }
        String desc = PostEncodeDecode.replaceToTextPlainWithoutTag(post.getMessage());
        if (TextUtils.isEmpty(desc)) {
            desc = getString(R.string.post_share_desc);
        }

        SocialShareDialog socialShareDialog = SocialShareDialog.show((FragmentActivity) getActivity(), post.getSubject(), thumb, desc, post.getShareUrl());
        if (shareOnly) {
            // Share-only mode removes the edit and report actions from the dialog.
            socialShareDialog.hideHandlePostButtons();
        }

        // Both actions dismiss the dialog first and then send a user who is not signed in to the
        // sign-in screen instead.
        socialShareDialog.setPostHandleListener(new SocialShareDialog.PostHandleListener() {
            @Override
            public void onEdit(DialogFragment dialog) {
                dialog.dismiss();
                if (AppDroid.getInstance().getUserInfo() == null) {
                    IntentUtils.startActivity(getActivity(), SignInActivity.class);
                    return;
                }

                // 修改帖子
                MakePostActivity.editPost(getActivity(), post);
            }

            @Override
            public void onReport(DialogFragment dialog) {
                dialog.dismiss();
                if (AppDroid.getInstance().getUserInfo() == null) {
                    IntentUtils.startActivity(getActivity(), SignInActivity.class);
                    return;
                }

                Intent intent = new Intent(getActivity(), ReportActivity.class);
                // ReportActivity receives the post's tid under the key "tId".
                intent.putExtra("tId", post.getTid());
                getActivity().startActivity(intent);
            }
        });

        // The edit button stays only when ownStatus is 1.
        if (post.getOwnStatus() != 1) {
            socialShareDialog.hideEditPostButton();
        }
    }

    void initTitle() {
        tvForumName.setText(post.getFname());
        ivForumName.setVisibility(View.VISIBLE);
    }

    /**
     * A hiddenStatus of 1 shows the hidden placeholder and never initialises the body view.
     * Otherwise the body is drawn from the message and attachments.
     */
    void initPostContent() {
        tvPostTitle.setText(post.getSubject());
        ImageUtils.displayCircleHead(getActivity(), post.getAvatar(), ivUserHead, R.drawable.default_motor_head, R.drawable.default_motor_head);
        tvUserName.setText(post.getAuthor());
        tvPostTime.setText(UnitUtils.formatPostTime(post.getDateline()));
        tvViewCount.setText(getResources().getString(R.string.post_views, UnitUtils.format(post.getViews())));
        if (post.getHiddenStatus() != null && post.getHiddenStatus() == 1) {
            vHidden.setVisibility(View.VISIBLE);
            postDisplayView.setVisibility(View.GONE);
        } else {
            vHidden.setVisibility(View.GONE);
            postDisplayView.setVisibility(View.VISIBLE);
            postDisplayView.init(post.getMessage(), post.getAttachments(), true);
        }
    }

    /**
     * Fills the reply count texts, the badge style and the page label, rebuilds the list, then
     * moves the list to its first item.
     */
    void initPostComment() {
        PageResponse<Post> pageResponse = post.getPosts();

        tvCommentCount.setText(getResources().getString(R.string.post_newest_replies, UnitUtils.format(post.getReplies())));
        tvReplyCount.setText(UnitUtils.format(post.getReplies()));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvReplyCount.getLayoutParams();
        // Fewer than 10 replies gives an unpadded circle badge with a dp_10 right margin; 12
        // replies, for example, gives a padded rounded badge with a dp_5 margin.
        if (post.getReplies() < 10) {
            tvReplyCount.setPadding(0, 0, 0, 0);
            lp.rightMargin = getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_10);
            tvReplyCount.setBackgroundResource(R.drawable.post_reply_count_circle_bg);
        } else {
            lp.rightMargin = getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_5);
            tvReplyCount.setPadding(getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_3),
                    getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_1),
                    getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_3),
                    getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_1));
            tvReplyCount.setBackgroundResource(R.drawable.post_reply_count_bg);
        }
        // The layout params are set back so that the margin change takes effect.
        tvReplyCount.setLayoutParams(lp);

        // Shows "current/total", for example "2/5" for page 2 of 5.
        tvPage.setText(pageResponse.getPageNo() + "/" + pageResponse.getPages());

        initCommentList();

        // 切换页数默认滚动列表到第一条
        if (pageResponse.getPageNo() == 1) {
            scrollToTop();
        } else {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * On page one the first entry is removed from the response's own list before display, so that
     * list is changed in place. The list view or the no-comment view is then shown, depending on
     * whether any entries remain.
     */
    void initCommentList() {
        PageResponse<Post> pageResponse = post.getPosts();
        List<Post> datas = pageResponse.getData();

        if (pageResponse.getPageNo() == 1 && datas != null && datas.size() > 0) {
            datas.remove(0);
        }

        if (adapter == null) {
            adapter = new CommentListAdapter(getActivity(), datas, new MultiTypeSupport<Post>() {
                @Override
                public int getLayoutId(int itemType) {
                    switch (itemType) {
                        case 1:
                            return R.layout.item_comment_hidden;
                        default:
                            return R.layout.item_comment;
                    }
                }

                @Override
                public int getItemViewType(Post item, int position) {
                    // Only a hiddenStatus of exactly 1 gives type 1; a null or any other value
                    // gives type 0.
                    if (item.getHiddenStatus() != null && item.getHiddenStatus() == 1) {
                        return 1;
                    }
                    return 0;
                }
            });
            rv.setAdapter(adapter);
        } else {
            adapter.setDataSource(datas);
        }
        // 每次更新贴子一定要拿到新的贴子数据
        adapter.setPost(post);
        adapter.notifyDataSetChanged();

        if (datas == null || datas.size() == 0) {
            rv.setVisibility(View.GONE);
            vNoComment.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.VISIBLE);
            vNoComment.setVisibility(View.GONE);
        }
    }

    /**
     * Zeroes totalDy. When the post header is visible and the app bar behaviour has a non-zero
     * offset, it resets that offset to 0 to expand the bar and moves the list to its first item.
     * With the header hidden it only moves the list.
     */
    void scrollToTop() {
        totalDy = 0;

        if (vPost.getVisibility() == View.VISIBLE) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            // The offset can be changed only when the bar's behaviour is an AppBarLayout.Behavior.
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;

                int topAndBottomOffSet = appBarLayoutBehavior.getTopAndBottomOffset();

                if (topAndBottomOffSet != 0) {
                    appBarLayoutBehavior.setTopAndBottomOffset(0);
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        } else {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Collapses the bar without animation so the chosen item can sit flush at the top of the list.
     */
    public void scrollToRV(int position) {
        appBar.setExpanded(false, false);
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

}
