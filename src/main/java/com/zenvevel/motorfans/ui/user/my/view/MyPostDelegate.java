/*
 * Builds the "my posts" screen: a collapsing app bar above a tab strip and a pager with four lists
 * (posts made, forum replies, chats sent, chat replies). initWidget sets dark mode, makes the back
 * arrow close the activity, adds the app bar offset listener and then builds the pager. The scroll
 * fraction of the app bar drives the toolbar background alpha, the title alpha and the back arrow
 * tint. The state field holds the last phase (expanded, collapsed or between), so the light or
 * dark mode switch happens only when that phase changes.
 */
package com.zenvevel.motorfans.ui.user.my.view;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.common.CollapsingToolbarLayoutState;
import com.zenvevel.motorfans.ui.forum.post.post.PostListFragment;
import com.zenvevel.motorfans.ui.motor.chat.my.MyChatFragment;
import com.zenvevel.motorfans.ui.motor.chat.my.MyChatReplyFragment;
import com.zenvevel.motorfans.ui.user.my.fragment.MyReplyFragment;
import com.zenvevel.motorfans.util.ColorUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.viewpager.FragmentAdapter;

public class MyPostDelegate extends NoTitleBarDelegate {

    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.smartTabLayout)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.v_tab)
    View vTab;
    @BindView(R.id.vp)
    ViewPager vp;

    /**
     * Null until the first offset callback, which always sets it to one of the three phases.
     */
    CollapsingToolbarLayoutState state;
    FragmentAdapter adapter;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_post;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        fitCustomTitle(toolbar);
        // The screen opens expanded, so it starts in dark mode; the listener calls setDarkMode
        // again only after the phase has changed.
        setDarkMode(getActivity());

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }, R.id.iv_back);

        initAppBarLayout();
        initAdapter();

        tvTitle.setText(R.string.mine_post);
    }


    void initAdapter() {
        // Page order here sets the tab order; each title below is matched to a page by index, so
        // both lists must stay four long and in step.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(PostListFragment.newMyPost());
        fragments.add(new MyReplyFragment());
        fragments.add(new MyChatFragment());
        fragments.add(new MyChatReplyFragment());

        List<String> titles = new ArrayList<>();
        titles.add(getActivity().getString(R.string.post_make_post));
        titles.add(getActivity().getString(R.string.forum_reply));
        titles.add(getActivity().getString(R.string.motor_chat_send));
        titles.add(getActivity().getString(R.string.motor_chat_send_reply));
        // The cast needs a FragmentActivity host; the adapter gets the fragments and titles in the
        // same order.
        adapter = new FragmentAdapter(((FragmentActivity) getActivity()).getSupportFragmentManager(), fragments, titles);

        // With a limit of 4 for 4 pages, every page stays in memory once created, and paging back
        // does not reload it.
        vp.setOffscreenPageLimit(fragments.size());
        vp.setAdapter(adapter);
        smartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View v = inflater.inflate(R.layout.layout_custom_tab_text, null);
                TextView tv = ((TextView) v.findViewById(R.id.tv_customTabText));
                // Looks up the title for tab 0 to 3 from the list captured from initAdapter.
                tv.setText(titles.get(position));
                return v;
            }
        });
        // Creates the tab views through the provider above from the adapter already on the pager,
        // so it must follow both of those calls.
        smartTabLayout.setViewPager(vp);
        adapter.notifyDataSetChanged();
    }

    void initAppBarLayout() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //verticalOffset为负值
                float scrollPercent = 1.0f * Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                // The absolute offset over the total range gives how far the bar has collapsed,
                // from 0.0 to 1.0. For example, -60 over 200 is 0.3, and white is passed to
                // ColorUtils.changeAlpha with that fraction for the toolbar background.
                int color = ColorUtils.changeAlpha(
                        ContextCompat.getColor(getActivity(), R.color.c_ffffff), scrollPercent);
                toolbar.setBackgroundColor(color);
                // The title fades in as the bar collapses and is fully shown at 1.0.
                tvTitle.setAlpha(scrollPercent);

                //返回按钮的颜色跟随背景
                if (scrollPercent < 0.3) {
                    // While less than 30% collapsed, the untinted white arrow stays over the
                    // header image.
                    ivBack.setImageResource(R.drawable.nav_white);
                } else {
                    // From 30% on, a grey tint is applied, with the scroll fraction passed through
                    // ColorUtils.changeAlpha, as the toolbar turns white.
                    int backColor = ColorUtils.changeAlpha(
                            ContextCompat.getColor(getActivity(), R.color.c_666666), scrollPercent);
                    // The wrapped drawable is mutated so its tint stays local and does not change
                    // nav_white where it is used elsewhere.
                    Drawable wrappedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(), R.drawable.nav_white)).mutate();
                    ColorStateList tint = ColorStateList.valueOf(backColor);
                    DrawableCompat.setTintList(wrappedDrawable, tint);
                    ivBack.setImageDrawable(wrappedDrawable);
                }

                // EXPANDED at offset 0, COLLAPSED at or beyond the full range, INTERNEDIATE
                // otherwise; each branch acts only when the stored phase differs.
                if (verticalOffset == 0) {
                    //展开状态
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        setDarkMode(getActivity());
                        state = CollapsingToolbarLayoutState.EXPANDED;
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    //折叠状态
                    if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                        //进入折叠状态时改变toolbar为浅色模式
                        setLightMode(getActivity());
                        state = CollapsingToolbarLayoutState.COLLAPSED;
                    }
                } else {
                    //中间状态
                    if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        // Only leaving COLLAPSED needs dark mode restored; arriving from EXPANDED
                        // or from null keeps the current mode.
                        if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                            //由折叠状态中间状态
                            setDarkMode(getActivity());
                        }
                        state = CollapsingToolbarLayoutState.INTERNEDIATE;
                    }
                }
            }
        });
    }


}
