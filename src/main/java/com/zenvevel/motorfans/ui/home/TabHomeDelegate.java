/*
 * Builds the home tab: a pull-to-refresh list of posts whose row layout depends on each post, an
 * auto-playing banner carousel, a short-lived recommend-count notice, and a top bar whose search
 * icon and shadow appear once the app bar has scrolled past the banner. initWidget wires clicks,
 * the adapter and the app bar listener. After layout it measures the banner container's top into
 * searchShowScrollDistance, which the offset listener compares against. initBanner, showRecommend,
 * hideRecommend, scrollToTop and refreshMessageDot are public entry points, and onShow and onHide
 * keep the banner playing only while the tab is shown.
 */
package com.zenvevel.motorfans.ui.home;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.TIM;
import com.zenvevel.motorfans.api.bean.Attachment;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.common.ImageListActivity;
import com.zenvevel.motorfans.ui.forum.post.post.adapter.PostListAdapter;
import com.zenvevel.motorfans.im.UserSignature;
import com.zenvevel.motorfans.ui.home.search.SearchActivity;
import com.zenvevel.motorfans.ui.setting.message.MessageListActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.scanner.SimpleScannerActivity;
import com.zenvevel.motorfans.ui.web.ActivityWebViewActivity;
import com.zenvevel.motorfans.ui.web.WebViewActivity;
import com.zenvevel.motorfans.util.SchemeUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

import library.common.framework.logic.permissions.MPermissions;
import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.util.IntentUtils;

public class TabHomeDelegate extends NoTitleBarDelegate {

    @BindView(R.id.v_title)
    View vTitle;
    @BindView(R.id.v_search)
    View vSearch;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Created in initAdapter, so scrollToTop depends on initWidget having run first.
     */
    LinearLayoutManager layoutManager;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.app_bar)
    public AppBarLayout appBar;
    @BindView(R.id.v_msgRedDot)
    public View vMsgRedDot;
    @BindView(R.id.iv_search)
    View ivSearch;
    @BindView(R.id.v_navShadow)
    View vNavShadow;
    @BindView(R.id.v_banner)
    View vBanner;

    PostListAdapter adapter;
    /**
     * Kept so a new showRecommend or a hideRecommend can cancel a notice still in flight.
     */
    ValueAnimator valueAnimator;
    /**
     * Banner container's top in pixels, measured after layout. It stays 0 until then, so any
     * non-zero app bar offset shows the search icon.
     */
    int searchShowScrollDistance;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_tab_home;
    }

    @Override
    protected View getLoadView() {
        return smartRefreshLayout;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        fitCustomTitle(getFragment(), vTitle);
        setLightMode(getActivity());
        // Loading more is not triggered automatically on reaching the end of the list, and the
        // footer follows the content once loading has finished.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search bar and the icon shown in the collapsed bar both open search.
                if (v.getId() == R.id.v_search || v.getId() == R.id.iv_search) {
                    IntentUtils.startActivity(getActivity(), SearchActivity.class);
                } else if (v.getId() == R.id.v_scan) {
                    // The scanner opens only after the camera permission is granted; denial does
                    // nothing.
                    new MPermissions((FragmentActivity) getActivity()).request("使用相机", new String[]{Manifest.permission.CAMERA}, new MPermissions.PermissionsCallback() {
                        @Override
                        public void onGranted() {
                            IntentUtils.startActivity(getActivity(), SimpleScannerActivity.class);
                        }

                        @Override
                        public void onDenied() {

                        }
                    });
                } else if (v.getId() == R.id.v_msg) {
                    // Signed-out users go to sign-in. Otherwise the JSON stored under chat_account
                    // in the default MMKV is parsed into a UserSignature; if that key is absent,
                    // Gson receives null and returns null.
                    if (AppDroid.getInstance().getUserInfo() == null) {
                        IntentUtils.startActivity(getActivity(), SignInActivity.class);
                    } else {
                        MessageListActivity.start(getActivity(), new Gson().fromJson(MMKV.defaultMMKV().decodeString("chat_account"), UserSignature.class));
                    }
                }
            }
        }, R.id.v_search, R.id.v_scan, R.id.iv_search, R.id.v_msg);
        initAdapter();
        // Start with the dot, search icon and shadow hidden; the app bar listener and
        // refreshMessageDot change them later.
        vMsgRedDot.setVisibility(View.GONE);
        ivSearch.setVisibility(View.GONE);
        vNavShadow.setVisibility(View.GONE);
        initAppBarLayout();
        // Posted so it runs after layout, when vBanner.getTop() holds its laid-out position rather
        // than 0.
        banner.post(new Runnable() {
            @Override
            public void run() {
                searchShowScrollDistance = vBanner.getTop();
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        // The banner advances only while the tab is shown; onHide stops it again.
        banner.startAutoPlay();
    }

    @Override
    public void onHide() {
        super.onHide();
        banner.stopAutoPlay();
    }

    /**
     * Returns to the top and triggers a refresh.
     */
    public void scrollToTop() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            // Runs only when the app bar is partly or fully collapsed. Example: an offset of -200
            // is reset to 0, and the list is scrolled to its first item.
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
        // The refresh runs whether or not any scrolling was needed.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * Builds the post adapter and the layout manager, which scrollToTop later reuses.
     */
    void initAdapter() {
        adapter = new PostListAdapter(getActivity(), new MultiTypeSupport<Post>() {
            @Override
            public int getLayoutId(int itemType) {
                // Maps the types from getItemViewType to row layouts; an unknown type falls back
                // to the no-picture layout.
                switch (itemType) {
                    case 0:
                        return R.layout.item_forum_0pic;
                    case 1:
                        return R.layout.item_forum_1pic_bottom;
                    case 2:
                        return R.layout.item_forum_1pic_right;
                    case 3:
                        return R.layout.item_forum_3pic;
                    case 4:
                        return R.layout.item_home_recommend_motor;
                }
                return R.layout.item_forum_0pic;
            }

            @Override
            public int getItemViewType(Post item, int position) {
                // The checks run in order of precedence. A "motor" recommendation is type 4, then
                // showSpecial 1 is type 1; otherwise no attachments gives 0, three or more gives
                // 3, and one or two gives 2. Example: a post with showSpecial 0 and two
                // attachments gets type 2, which uses item_forum_1pic_right.
                List<Attachment> attachments = item.getAttachments();
                if ("motor".equals(item.getRecommendType())) {
                    return 4;
                } else {
                    if (item.getShowSpecial() == 1) {
                        return 1;
                    } else {
                        if (attachments == null || attachments.size() == 0) {
                            return 0;
                        } else {
                            if (attachments.size() >= 3) {
                                return 3;
                            } else {
                                return 2;
                            }
                        }
                    }
                }
            }
        });
        rv.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
    }

    public void initBanner(List<com.zenvevel.motorfans.api.bean.Banner> banners) {
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        // Pages advance every 5000 ms.
        banner.setDelayTime(5000);
        // Each path is an element of the banners list passed to setImages below, hence the cast to
        // the Banner bean. The image is drawn with dp_5 rounded corners, and default_logo_big is
        // passed for both fallback images.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                com.zenvevel.motorfans.api.bean.Banner bannerItem = (com.zenvevel.motorfans.api.bean.Banner) path;
                ImageUtils.displayRoundedCorners(context, bannerItem.getBannerImg(), getResources().getDimensionPixelSize(R.dimen.dp_5), imageView, R.drawable.default_logo_big, R.drawable.default_logo_big);
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes the same list that setImages received.
                com.zenvevel.motorfans.api.bean.Banner bannerInfo = banners.get(position);
                if (bannerInfo.getBannerType() == 1) {//link
                    if (!TextUtils.isEmpty(bannerInfo.getTargetUrl())) {
                        // Link banners with a non-empty target URL try an in-app route first. Only
                        // when goInner returns false does a web page open: URLs containing
                        // /active-page/ go to ActivityWebViewActivity, and all others go to
                        // WebViewActivity.
                        if (!SchemeUtils.goInner(getActivity(), bannerInfo.getTargetUrl())) {
                            //webView
                            if (bannerInfo.getTargetUrl().contains("/active-page/")) {
                                ActivityWebViewActivity.start(getActivity(), bannerInfo.getTargetUrl());
                            } else {
                                WebViewActivity.start(getActivity(), bannerInfo.getTargetUrl());
                            }
                        }
                    }
                } else if (bannerInfo.getBannerType() == 2) {
                    // Type 2 opens the banner's images in a list; any other banner type ignores
                    // the tap.
                    ImageListActivity.start(getActivity(), bannerInfo);
                }
            }
        });
        banner.setImages(banners);
        banner.start();
    }

    /**
     * Shows the count text, then after a 2000 ms delay animates its top margin from 0 to the
     * dp_n30 dimension over 500 ms. Ending or cancelling hides the text and resets the margin to
     * 0.
     */
    public void showRecommend(final int count) {
        // Cancelling comes before making the text visible, because the old animator's cancel
        // callback sets the view to GONE and would undo it.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        tvRecommend.setVisibility(View.VISIBLE);
        tvRecommend.setText(getResources().getString(R.string.home_recommend_count, count));
        // A fresh animator is used on each call, and its listeners capture the current view state.
        valueAnimator = ValueAnimator.ofInt(0, getResources().getDimensionPixelSize(R.dimen.dp_n30));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvRecommend.getLayoutParams();
                params.topMargin = value;
                tvRecommend.setLayoutParams(params);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The margin is reset so the next notice starts from its laid-out position.
                tvRecommend.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvRecommend.getLayoutParams();
                params.topMargin = 0;
                tvRecommend.setLayoutParams(params);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                tvRecommend.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvRecommend.getLayoutParams();
                params.topMargin = 0;
                tvRecommend.setLayoutParams(params);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setStartDelay(2000);
        valueAnimator.setDuration(500).start();
    }

    /**
     * Hides at once. Cancelling the animator also resets the top margin through its cancel
     * callback.
     */
    public void hideRecommend() {
        tvRecommend.setVisibility(View.GONE);
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    void initAppBarLayout() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and grows more negative
                // as it collapses. Example: with a distance of 300, an offset of -320 shows the
                // icon and shadow, and -250 hides them.
                if (Math.abs(verticalOffset) > searchShowScrollDistance) {
                    ivSearch.setVisibility(View.VISIBLE);
                    vNavShadow.setVisibility(View.VISIBLE);
                } else {
                    ivSearch.setVisibility(View.GONE);
                    vNavShadow.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Signed-out users leave the dot as it was.
     */
    public void refreshMessageDot() {
        UserInfo userInfo = AppDroid.getInstance().getUserInfo();
        if (userInfo != null) {
            // Each user's flags live in the MMKV instance named by their uid; the dot shows if
            // has_new_message is set or TIM reports unread messages.
            MMKV userMMKV = MMKV.mmkvWithID(userInfo.getUid());
            boolean hasNewMessage = userMMKV.decodeBool("has_new_message", false);
            if (hasNewMessage) {
                vMsgRedDot.setVisibility(View.VISIBLE);
                return;
            } else {
                if (TIM.hasUnreadMsg()) {
                    vMsgRedDot.setVisibility(View.VISIBLE);
                    return;
                }
            }
            // Reached only when neither source reports anything new.
            vMsgRedDot.setVisibility(View.GONE);
        }
    }

}
