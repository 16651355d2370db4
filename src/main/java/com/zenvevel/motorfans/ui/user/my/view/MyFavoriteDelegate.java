/*
 * Builds the "my favorites" screen: a collapsing app bar above a tab strip and a view pager with
 * four favorite lists (posts, plates, motors, goods). initWidget wires the back button, attaches
 * the app bar offset listener and then fills the pager. The listener and the pager share no data;
 * the listener only works on the bound toolbar, title and back views. As the bar collapses, the
 * toolbar fades to white, the title fades in and the back arrow turns grey. The state field
 * records the last scroll phase, so setDarkMode and setLightMode run once per phase change and not
 * on every scroll step.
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
import com.zenvevel.motorfans.ui.market.search.goods.GoodsLinearListFragment;
import com.zenvevel.motorfans.ui.motor.motor.list.MotorListFragment;
import com.zenvevel.motorfans.ui.user.my.fragment.MyPlateFragment;
import com.zenvevel.motorfans.util.ColorUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.viewpager.FragmentAdapter;

public class MyFavoriteDelegate extends NoTitleBarDelegate {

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
     * Last scroll phase seen by the offset listener; it starts null, so the first callback always
     * records a phase.
     */
    CollapsingToolbarLayoutState state;
    FragmentAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_favorite;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        fitCustomTitle(toolbar);
        // Dark mode matches the fully expanded bar the screen opens with; after this, the listener
        // calls it again only on a phase change.
        setDarkMode(getActivity());

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }, R.id.iv_back);

        initAppBarLayout();
        initAdapter();

        tvTitle.setText(R.string.mine_favorite);
    }


    void initAdapter() {
        // The order of this list is the tab order, and the titles list below must have the same
        // length and order, because the tab provider looks titles up by pager position.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(PostListFragment.newMyFavorite());
        fragments.add(new MyPlateFragment());
        fragments.add(MotorListFragment.newInstanceWithFavorite());
        fragments.add(GoodsLinearListFragment.newFavorite());

        List<String> titles = new ArrayList<>();
        titles.add(getActivity().getString(R.string.plate_post_amount));
        titles.add(getActivity().getString(R.string.tab_forum));
        titles.add(getActivity().getString(R.string.motor_param_type));
        titles.add(getActivity().getString(R.string.home_search_find_goods));
        // Uses the activity's support fragment manager, so the host activity must be a
        // FragmentActivity or this cast throws.
        adapter = new FragmentAdapter(((FragmentActivity) getActivity()).getSupportFragmentManager(), fragments, titles);

        // A limit equal to the page count (4) keeps every other page alive, so switching tabs
        // never rebuilds a list.
        vp.setOffscreenPageLimit(fragments.size());
        vp.setAdapter(adapter);
        smartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            // One inflater is created with the provider and reused for every tab it builds.
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View v = inflater.inflate(R.layout.layout_custom_tab_text, null);
                TextView tv = ((TextView) v.findViewById(R.id.tv_customTabText));
                // position runs 0 to 3 here, the same indexes as the titles list.
                tv.setText(titles.get(position));
                return v;
            }
        });
        // Tabs are built here from the pager's adapter with the provider set above, so this call
        // comes after both setAdapter and setCustomTabView.
        smartTabLayout.setViewPager(vp);
        adapter.notifyDataSetChanged();
    }

    void initAppBarLayout() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //verticalOffset为负值
                float scrollPercent = 1.0f * Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                // verticalOffset goes from 0 when expanded down to minus the total scroll range,
                // so the fraction runs from 0.0 to 1.0. For example, an offset of -150 with a
                // range of 300 gives 0.5, and white is passed to ColorUtils.changeAlpha with 0.5.
                int color = ColorUtils.changeAlpha(
                        ContextCompat.getColor(getActivity(), R.color.c_ffffff), scrollPercent);
                toolbar.setBackgroundColor(color);
                // The title uses the same fraction, so it is invisible when the bar is fully
                // expanded and opaque when it is collapsed.
                tvTitle.setAlpha(scrollPercent);

                //返回按钮的颜色跟随背景
                if (scrollPercent < 0.3) {
                    // Below 0.3 (an offset above -90 for a range of 300), the plain white arrow is
                    // shown over the expanded header.
                    ivBack.setImageResource(R.drawable.nav_white);
                } else {
                    // From 0.3 up, the arrow is tinted grey, with the scroll fraction applied
                    // through ColorUtils.changeAlpha, so it stays visible on the whitening
                    // toolbar.
                    int backColor = ColorUtils.changeAlpha(
                            ContextCompat.getColor(getActivity(), R.color.c_666666), scrollPercent);
                    // mutate() gives this drawable its own state, so the tint does not spread to
                    // other users of nav_white; a new wrapper is made on each callback.
                    Drawable wrappedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(), R.drawable.nav_white)).mutate();
                    ColorStateList tint = ColorStateList.valueOf(backColor);
                    DrawableCompat.setTintList(wrappedDrawable, tint);
                    ivBack.setImageDrawable(wrappedDrawable);
                }

                // Offset 0 is EXPANDED, an offset at or past the full range is COLLAPSED, and
                // anything between is INTERNEDIATE; the state checks make the mode calls run only
                // when the phase changes.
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
                        // Coming back from COLLAPSED restores dark mode; coming from EXPANDED
                        // needs no call because dark mode is already set.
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
