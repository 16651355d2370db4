/*
 * Builds and updates the forum tab screen: a banner carousel, a row of channel shortcuts, a grid
 * of frequently used forums for signed-in users, and tabbed post lists in a ViewPager under a
 * collapsing app bar with pull-to-refresh. TabForumFragment drives it: after the home page query
 * succeeds it calls initBanner, initPlate and showForumCategory, after the history query it calls
 * initForumHistory, and on login or logout it calls refresh. The init methods inflate through the
 * inflater set in initWidget, so they rely on initWidget having run first. The pager adapter is
 * created on the first showForumCategory call and then reused, and the tab provider reads mTitles
 * whenever it builds tabs. scrollToTop expands the app bar, scrolls the current post list and
 * starts a refresh.
 */
package com.zenvevel.motorfans.ui.forum;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Channel;
import com.zenvevel.motorfans.api.bean.Forum;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.common.ImageListActivity;
import com.zenvevel.motorfans.ui.forum.forum.ForumHomeActivity;
import com.zenvevel.motorfans.ui.forum.post.post.MakePostActivity;
import com.zenvevel.motorfans.ui.forum.post.post.PostListFragment;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.user.my.MyFavoriteActivity;
import com.zenvevel.motorfans.ui.web.ActivityWebViewActivity;
import com.zenvevel.motorfans.ui.web.WebViewActivity;
import com.zenvevel.motorfans.util.SchemeUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

import library.common.framework.ui.adapter.viewpager.FragmentAdapter;
import library.common.util.IntentUtils;
import library.common.util.NoDoubleClickListener;

public class TabForumDelegate extends NoTitleBarDelegate {

    /**
     * Null until the first showForumCategory call, then reused for every later data set;
     * scrollToTop checks for null before using it.
     */
    FragmentAdapter fragmentPagerItemAdapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_tab_forum;
    }

    @BindView(R.id.load_view)
    View loadView;

    @Override
    protected View getLoadView() {
        return loadView;
    }

    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    @BindView(R.id.app_bar)
    public AppBarLayout appBar;

    @BindView(R.id.v_offset)
    View vOffset;

    @BindView(R.id.group_channel)
    LinearLayout groupChannel;

    @BindView(R.id.group_banner)
    View groupBanner;

    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.v_forumTrace)
    View vForumTrace;

    @BindView(R.id.group_oftenForums)
    LinearLayout groupOftenForums;

    /**
     * Set in initWidget; initPlate, initForumHistory and the tab provider all inflate item views
     * through it.
     */
    LayoutInflater inflater;

    @BindView(R.id.smartTabLayout)
    SmartTabLayout smartTabLayout;

    @BindView(R.id.vp)
    ViewPager vp;

    @Override
    public void initWidget() {
        super.initWidget();
        fitCustomTitle(getFragment(), vOffset);
        setLightMode(getActivity());

        inflater = LayoutInflater.from(getActivity());
        //不开启上拉加载
        refreshLayout.setEnableLoadMore(false);
        initForumTrace();
        // Posting needs a signed-in user: when AppDroid holds no user info, the tap opens sign-in
        // instead of the post editor.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.v_post:
                        if (AppDroid.getInstance().getUserInfo() == null) {
                            IntentUtils.startActivity(getActivity(), SignInActivity.class);
                        } else {
                            MakePostActivity.newPost(getActivity());
                        }
                        break;
                }
            }
        }, R.id.v_post);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Autoplay runs only while the tab is shown; onHide stops it so the carousel does not keep
        // turning pages in the background.
        banner.startAutoPlay();
    }

    @Override
    public void onHide() {
        super.onHide();
        banner.stopAutoPlay();
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        // The cast assumes appBar is a direct child of a CoordinatorLayout; a nonzero behavior
        // offset means the bar is partly or fully collapsed, and resetting it to 0 expands it.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
        if (null != fragmentPagerItemAdapter) {
            // The cast holds because TabForumFragment fills the adapter only with PostListFragment
            // pages; only the page at the current index is scrolled, and only if its delegate
            // exists and is visible.
            PostListFragment postListFragment = (PostListFragment) fragmentPagerItemAdapter.getItem(vp.getCurrentItem());
            if (null != postListFragment && null != postListFragment.viewDelegate && postListFragment.viewDelegate.isVisible()) {
                postListFragment.viewDelegate.scrollToTop();
            }
        }
        // Starting the refresh animation also fires the fragment's refresh listener, so the home
        // page is queried again.
        refreshLayout.autoRefresh();
    }

    /**
     * 初始化banners
     */
    public void initBanner(final List<com.zenvevel.motorfans.api.bean.Banner> banners) {
        // A null or empty list hides the whole banner group; otherwise the carousel is configured
        // and started with the new list.
        if (banners == null || banners.size() == 0) {
            groupBanner.setVisibility(View.GONE);
        } else {
            groupBanner.setVisibility(View.VISIBLE);
            banner.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dp_20));
            //设置banner样式
            banner.setBannerStyle(1);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(7);
            //设置轮播时间
            banner.setDelayTime(5000);
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    // Each item given to setImages is a Banner bean, so path is cast back to read
                    // its image URL; default_logo_big serves as both placeholder and error image,
                    // with corners rounded by dp_5.
                    ImageUtils.displayRoundedCorners(context, ((com.zenvevel.motorfans.api.bean.Banner) path).getBannerImg(), getResources().getDimensionPixelSize(R.dimen.dp_5), imageView, R.drawable.default_logo_big, R.drawable.default_logo_big);
                }
            });
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // position indexes the same list passed to setImages. Type 1 opens its URL: an
                    // in-app scheme via goInner first, and if that returns false, URLs containing
                    // "/active-page/" go to ActivityWebViewActivity and all others to
                    // WebViewActivity. Type 2 opens an image list. An empty URL or any other type
                    // does nothing.
                    com.zenvevel.motorfans.api.bean.Banner bannerInfo = banners.get(position);
                    if (bannerInfo.getBannerType() == 1) {
                        if (!TextUtils.isEmpty(bannerInfo.getTargetUrl())) {
                            if (!SchemeUtils.goInner(getActivity(), bannerInfo.getTargetUrl())) {
                                if (bannerInfo.getTargetUrl().contains("/active-page/")) {
                                    ActivityWebViewActivity.start(getActivity(), bannerInfo.getTargetUrl());
                                } else {
                                    WebViewActivity.start(getActivity(), bannerInfo.getTargetUrl());
                                }
                            }
                        }
                    } else if (bannerInfo.getBannerType() == 2) {
                        ImageListActivity.start(getActivity(), bannerInfo);
                    }
                }
            });
            banner.setImages(banners);
            banner.start();
        }
    }

    /**
     * 摩托板块
     */
    void initPlate(List<Channel> channelList) {
        // Old items are cleared first so that repeated loads do not stack duplicate channels; a
        // null or empty list then hides the row.
        groupChannel.removeAllViews();
        if (channelList == null || channelList.size() == 0) {
            groupChannel.setVisibility(View.GONE);
        } else {
            groupChannel.setVisibility(View.VISIBLE);
            // With weightSum equal to the count, zero width and weight 1 on each child, the row
            // splits evenly: 4 channels take a quarter of its width each.
            groupChannel.setWeightSum(channelList.size());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            for (final Channel channel : channelList) {
                View v = inflater.inflate(R.layout.item_forum_channel, null);
                groupChannel.addView(v, params);

                ImageView ivChannel = v.findViewById(R.id.iv_channel);
                TextView tvChannelName = v.findViewById(R.id.tv_channelName);
                ImageUtils.display(getActivity(), channel.getChannelImg(), ivChannel);
                tvChannelName.setText(channel.getChannelName());
                v.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // When goInner cannot handle the channel link in-app, a "coming soon"
                        // toast is shown instead.
                        if (!SchemeUtils.goInner(getActivity(), channel.getChannelHref())) {
                            showToast("敬请期待");
                        }
                    }
                });
            }
        }
    }

    /**
     * 常用版块
     */
    public void refresh() {
        // Login shows only the trace header; the forum list becomes visible once initForumHistory
        // receives data. Logout hides both.
        if (isLoggedIn()) {
            vForumTrace.setVisibility(View.VISIBLE);
        } else {
            vForumTrace.setVisibility(View.GONE);
            groupOftenForums.setVisibility(View.GONE);
        }
    }

    void initForumTrace() {
        refresh();

        setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   IntentUtils.startActivity(getActivity(), MyFavoriteActivity.class);
                               }
                           },
                R.id.tv_myFollow);
    }

    void initForumHistory(List<Forum> forumList) {
        groupOftenForums.removeAllViews();
        if (forumList != null && forumList.size() > 0) {
            vForumTrace.setVisibility(View.VISIBLE);
            groupOftenForums.setVisibility(View.VISIBLE);
            // Rows are rounded up from size/3: 7 forums give 7/3 = 2 plus 1 for the remainder, so
            // 3 rows, the last holding only a left cell.
            int lines = forumList.size() / 3 + (forumList.size() % 3 == 0 ? 0 : 1);
            for (int i = 0; i < lines; i++) {
                View v = inflater.inflate(R.layout.item_forum_history, null);
                TextView tvLeft = v.findViewById(R.id.tv_left);
                TextView tvMiddle = v.findViewById(R.id.tv_middle);
                TextView tvRight = v.findViewById(R.id.tv_right);
                // Row i exists only when i*3 < size, so the left cell always gets a forum. Missing
                // middle and right cells are set INVISIBLE rather than GONE, so they keep their
                // space in the row.
                if (i * 3 + 0 < forumList.size()) {
                    final Forum forum = forumList.get(i * 3 + 0);
                    tvLeft.setText(forum.getName());
                    tvLeft.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ForumHomeActivity.start(getActivity(), forum.getFid());
                        }
                    });
                }
                if (i * 3 + 1 < forumList.size()) {
                    final Forum forum = forumList.get(i * 3 + 1);
                    tvMiddle.setText(forum.getName());
                    tvMiddle.setVisibility(View.VISIBLE);
                    tvMiddle.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ForumHomeActivity.start(getActivity(), forum.getFid());
                        }
                    });
                } else {
                    tvMiddle.setVisibility(View.INVISIBLE);
                }
                if (i * 3 + 2 < forumList.size()) {
                    final Forum forum = forumList.get(i * 3 + 2);
                    tvRight.setText(forum.getName());
                    tvRight.setVisibility(View.VISIBLE);
                    tvRight.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ForumHomeActivity.start(getActivity(), forum.getFid());
                        }
                    });
                } else {
                    tvRight.setVisibility(View.INVISIBLE);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The dp_5 gap goes only between rows, not above the first one.
                if (i != 0) {
                    params.topMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.dp_5);
                }
                groupOftenForums.addView(v, params);
            }
        } else {
            // Only the list is hidden; vForumTrace keeps whatever visibility refresh gave it.
            groupOftenForums.setVisibility(View.GONE);
        }
    }

    /**
     * 已登录
     *
     * @return true 已登录
     */
    boolean isLoggedIn() {
        UserInfo userInfo = AppDroid.getInstance().getUserInfo();
        return userInfo != null;
    }

    /**
     * Read by the tab provider each time tabs are built; replacing it on every call gives rebuilt
     * tabs the new names.
     */
    List<String> mTitles;

    public void showForumCategory(List<Fragment> fragments, List<String> titles) {
        mTitles = titles;
        if (fragmentPagerItemAdapter == null) {
            fragmentPagerItemAdapter = new FragmentAdapter(getFragment().getChildFragmentManager(), fragments, titles);
            vp.setAdapter(fragmentPagerItemAdapter);
            smartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
                @Override
                public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                    // Index 0 is the hot posts page, which the fragment always adds first, so it
                    // gets the image tab and every other page gets a text tab with its title.
                    if (position != 0) {
                        View v = inflater.inflate(R.layout.layout_custom_tab_text, null);
                        TextView tv = v.findViewById(R.id.tv_customTabText);
                        tv.setText(mTitles.get(position));
                        return v;
                    } else {
                        return inflater.inflate(R.layout.layout_custom_tab_img, null);
                    }
                }
            });
        } else {
            // Later calls swap the data into the existing adapter, so the ViewPager and the custom
            // tab provider are set up only once.
            fragmentPagerItemAdapter.setDataSource(fragments, titles);
        }
        fragmentPagerItemAdapter.notifyDataSetChanged();

        // The offscreen limit equals the page count, so every post list page stays alive.
        // setViewPager rebuilds the tabs from the updated adapter.
        vp.setOffscreenPageLimit(fragments.size());
        smartTabLayout.setViewPager(vp);
    }
}
