/*
 * Builds the forum home screen: a collapsing header with the forum's stats and follow button, a
 * stack of pinned posts, and a three-tab pager of post lists. initWidget must run first because it
 * creates the inflater and attaches the scroll listener that fades the title bar in as the header
 * collapses. init(Forum) then stores the forum in a shared field that the info, pinned-post and
 * post-list builders all read. Calling init again clears and rebuilds the pinned posts and swaps
 * new fragments into the existing pager adapter instead of creating a new one. updateFavStatus can
 * be called on its own to refresh just the follow button.
 */
package com.zenvevel.motorfans.ui.forum.forum.view;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Forum;
import com.zenvevel.motorfans.api.bean.Post;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.common.CollapsingToolbarLayoutState;
import com.zenvevel.motorfans.ui.forum.forum.PlateListActivity;
import com.zenvevel.motorfans.ui.forum.post.post.MakePostActivity;
import com.zenvevel.motorfans.ui.forum.post.post.PostDetailActivity;
import com.zenvevel.motorfans.ui.forum.post.post.PostListFragment;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.util.ColorUtils;
import com.zenvevel.motorfans.util.UnitUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.viewpager.FragmentAdapter;
import library.common.util.IntentUtils;

public class ForumHomeDelegate extends NoTitleBarDelegate {

    CollapsingToolbarLayoutState state;
    /**
     * Created by the first initPostList call and reused after that; null means the pager and tabs
     * have not been wired yet.
     */
    FragmentAdapter adapter;
    /**
     * Set in initWidget and used by initToppestPost, so init must not run before initWidget.
     */
    LayoutInflater inflater;

    @BindView(R.id.app_bar)     AppBarLayout appBar;
    @BindView(R.id.iv_back)     ImageView ivBack;
    @BindView(R.id.tv_title)    TextView tvTitle;
    @BindView(R.id.toolbar)    Toolbar vTitle;

    @BindView(R.id.refreshLayout) public SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_forumLogo)    ImageView ivForumLogo;
    @BindView(R.id.tv_follow)    TextView tvFollow;
    @BindView(R.id.tv_forumName)    TextView tvForumName;
    @BindView(R.id.tv_moloCount)    TextView tvMoloCount;
    @BindView(R.id.tv_childPlate)    TextView tvChildPlate;
    @BindView(R.id.v_childPlate)    View vChildPlate;
    @BindView(R.id.tv_postCount)    TextView tvPostCount;
    @BindView(R.id.tv_postTodayAddCount)    TextView tvPostTodayAddCount;
    @BindView(R.id.tv_activeMoloCount)    TextView tvActiveMoloCount;

    @BindView(R.id.group_toppest)    LinearLayout groupToppest;
    @BindView(R.id.v_tab)    View vTab;
    @BindView(R.id.smartTabLayout)    SmartTabLayout smartTabLayout;
    @BindView(R.id.vp)    ViewPager vp;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_forum_home;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        fitCustomTitle(vTitle);
        setLightMode(getActivity());
        refreshLayout.setEnableLoadMore(false);

        inflater = LayoutInflater.from(getActivity());

        initAppBarLayout();
        loadHelper.showNavBack();
    }

    /**
     * The field is assigned before the builders run because they read this.forum rather than a
     * parameter.
     */
    public void init(Forum forum) {
        this.forum = forum;
        initForumInfo();
        updateFavStatus(forum);
        initToppestPost();
        initPostList();
    }

    /**
     * A status of 1 means followed, which shows the unfollow text, grey colour and unfollow
     * background; any other value shows the follow styling.
     */
    public void updateFavStatus(Forum forum) {
        tvFollow.setText(forum.getStatus() == 1 ? R.string.forum_unfollow : R.string.forum_follow);
        tvFollow.setTextColor(ContextCompat.getColor(getActivity(),forum.getStatus() == 1 ? R.color.c_d8d8d8 : R.color.c_2873FF));
        tvFollow.setBackgroundResource( forum.getStatus() == 1 ? R.drawable.unfollow_forum : R.drawable.follow_forum);
    }

    void initForumInfo() {
        tvTitle.setText(forum.getName());
        tvForumName.setText(forum.getName());
        tvMoloCount.setText(String.valueOf(forum.getFavtimes()));
        // A sub-forum count of 0 hides the whole child-plate row; otherwise the count fills an
        // HTML string resource, so the row can carry formatted text.
        if (forum.getSubForums() == 0) {
            vChildPlate.setVisibility(View.GONE);
        } else {
            vChildPlate.setVisibility(View.VISIBLE);
            tvChildPlate.setText(Html.fromHtml(getResources().getString(R.string.plate_child_amount, String.valueOf(forum.getSubForums()))));
        }
        tvPostCount.setText(UnitUtils.formatPostCount(forum.getPosts()));
        tvPostTodayAddCount.setText(String.valueOf(forum.getTodayposts()));
        tvActiveMoloCount.setText(String.valueOf(forum.getTodayviews()));

        // One listener serves all three ids. Posting needs a signed-in user: with no user info it
        // opens sign-in instead of the post editor.
        setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getId() == R.id.tv_childPlate) {
                        PlateListActivity.viewSubPlate(getActivity(), forum.getFid());
                    } else if(v.getId() == R.id.v_post) {
                        if(AppDroid.getInstance().getUserInfo() == null) {
                            IntentUtils.startActivity(getActivity(), SignInActivity.class);
                        } else {
                            MakePostActivity.newPost(getActivity(),forum);
                        }
                    } else if(v.getId() == R.id.iv_back) {
                        getActivity().finish();
                    }
                }
        },R.id.tv_childPlate,R.id.v_post,R.id.iv_back);
    }

    Forum forum;
    /**
     * The old rows are removed first so that repeated init calls do not stack duplicate pinned
     * posts. Each pinned post gets its own inflated row that opens that post's detail by tid.
     */
    void initToppestPost() {
        groupToppest.removeAllViews();
        if(forum == null) return;
        for(int i=0;i<forum.getTopThread().size();i++){
            Post post = forum.getTopThread().get(i);
            View view = inflater.inflate(R.layout.item_forum_toppest_post,null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostDetailActivity.start(getActivity(), post.getTid());
                }
            });
            TextView tvSubject = (TextView) view.findViewById(R.id.tv_subject);
            tvSubject.setText(post.getSubject());
            groupToppest.addView(view);

            // divider line between pinned posts, none after the last one
            if(i!=forum.getTopThread().size()-1) {
                View v = new View(getActivity());
                v.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.c_e7e7e7));
                // Each divider is full width and 0.5dp high. For example, 3 pinned posts give row,
                // divider, row, divider, row, which is 5 children.
                ViewGroup.LayoutParams vParam = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.dp_0_5));
                groupToppest.addView(v,vParam);
            }
        }
    }

    /**
     * Builds one fragment per sort type 1, 2 and 3 and pairs them by index with the latest-reply,
     * latest-post and best titles. The tab order follows the order of this list.
     */
    void initPostList() {
        List<Fragment> postListFragments = new ArrayList<Fragment>();
        PostListFragment fragment = PostListFragment.newForumHome(forum.getFid(), 1);
        postListFragments.add(fragment);
        fragment = PostListFragment.newForumHome(forum.getFid(), 2);
        postListFragments.add(fragment);
        fragment = PostListFragment.newForumHome(forum.getFid(), 3);
        postListFragments.add(fragment);

        final List<String> titles = new ArrayList<>();
        titles.add(getActivity().getString(R.string.forum_list_latest_reply));
        titles.add(getActivity().getString(R.string.forum_list_latest_post));
        titles.add(getActivity().getString(R.string.forum_list_best));

        if(adapter == null) {
            FragmentActivity fa = (FragmentActivity) getActivity();
            adapter = new FragmentAdapter(fa.getSupportFragmentManager(),postListFragments,titles);

            // Setting the limit to the page count (3) keeps every tab's fragment alive, so
            // switching tabs does not recreate the lists.
            vp.setOffscreenPageLimit(postListFragments.size());
            vp.setAdapter(adapter);

            smartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        @Override
                        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                            View v = inflater.inflate(R.layout.layout_custom_tab_text,null);
                            TextView tv = (TextView) v.findViewById(R.id.tv_customTabText);
                            tv.setText(titles.get(position));
                            return v;
                        }
                    });
            smartTabLayout.setViewPager(vp);
        } else {
            // On later calls the existing adapter gets the new fragments and titles rather than
            // being replaced.
            adapter.setDataSource(postListFragments,titles);
        }
        adapter.notifyDataSetChanged();


    }

    void initAppBarLayout() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // This gives 0 when the header is fully expanded and 1 when it is fully collapsed.
                // For example, with a total range of 300 and an offset of -150 the result is 0.5,
                // so the white toolbar background and the title are each half visible.
                float scrollPercent = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange();
                int color = ColorUtils.changeAlpha(ContextCompat.getColor(getActivity(),R.color.c_ffffff),scrollPercent);
                vTitle.setBackgroundColor(color);
                tvTitle.setAlpha(scrollPercent);

                // Below 0.3 the header is mostly showing, so the plain white back icon is used.
                // Beyond that, a grey tint is applied, with scrollPercent passed to
                // ColorUtils.changeAlpha as its alpha factor.
                if(scrollPercent < 0.3f) {
                    ivBack.setImageResource(R.drawable.nav_white);
                } else {
                    int backColor = ColorUtils.changeAlpha(ContextCompat.getColor(getActivity(),R.color.c_666666),scrollPercent);
                    // mutate() gives this icon its own drawable state, so the tint does not reach
                    // other users of the same nav_white resource.
                    Drawable wrappedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(),R.drawable.nav_white)).mutate();
                    ColorStateList tint = ColorStateList.valueOf(backColor);
                    DrawableCompat.setTintList(wrappedDrawable, tint);
                    ivBack.setImageDrawable(wrappedDrawable);
                }

            }
        });
    }
}
