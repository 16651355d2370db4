/*
 * Builds a rescue-history screen whose collapsing header drives the toolbar look, with two
 * swipeable list pages for requests created and requests joined. initWidget fits the toolbar,
 * starts in dark status-bar mode, then wires the app-bar listener and the pager. The offset
 * listener fades in the toolbar background, title and a tinted back arrow as the header collapses.
 * It also keeps a three-state record of the header so status-bar mode changes only on transitions.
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
import com.zenvevel.motorfans.ui.user.my.fragment.SosHistoryListFragment;
import com.zenvevel.motorfans.util.ColorUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.viewpager.FragmentAdapter;

public class SosHistoryDelegate extends NoTitleBarDelegate {
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.smartTabLayout)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.v_tab)
    View vTab;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    FragmentAdapter adapter;
    /**
     * Starts as null, so the first offset callback always counts as a state change.
     */
    CollapsingToolbarLayoutState state;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_sos_history;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        fitCustomTitle(toolbar);
        // Matches the expanded header at startup; the listener's null starting state makes it set
        // dark mode again on its first EXPANDED callback.
        setDarkMode(getActivity());
        setOnClickListener(v -> getActivity().finish(),
                R.id.iv_back);
        initAppBarLayout();
        initAdapter();
        tvTitle.setText(R.string.mine_sos);
    }

    void initAdapter() {
        List<Fragment> fragments = new ArrayList<>();
        // 1 = created by me, 2 = joined
        fragments.add(SosHistoryListFragment.newInstance(1));
        fragments.add(SosHistoryListFragment.newInstance(2));
        List<String> titles = new ArrayList<>();
        titles.add(getActivity().getString(R.string.mine_sos_create));
        titles.add(getActivity().getString(R.string.mine_sos_join));
        adapter = new FragmentAdapter(((FragmentActivity) getActivity()).getSupportFragmentManager(), fragments, titles);
        // With a limit equal to the page count, both list fragments stay alive while swiping
        // instead of being rebuilt.
        vp.setOffscreenPageLimit(fragments.size());
        vp.setAdapter(adapter);
        // Tabs are inflated from a custom layout and labelled from the titles list by position, so
        // titles and fragments must stay in the same order.
        smartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // Inflated without a parent, so the tab layout's root layout params are not
                // applied from XML.
                View v = inflater.inflate(R.layout.layout_custom_tab_text, null);
                TextView tv = (TextView) v.findViewById(R.id.tv_customTabText);
                tv.setText(titles.get(position));
                return v;
            }
        });
        smartTabLayout.setViewPager(vp);
        adapter.notifyDataSetChanged();
    }

    void initAppBarLayout() {
        appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Fraction of the header scrolled away: for example an offset of -150 with a total
            // range of 300 gives 0.5, a half-opaque white toolbar and a half-visible title.
            float scrollPercent = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange();
            int color = ColorUtils.changeAlpha(ContextCompat.getColor(getActivity(), R.color.c_ffffff), scrollPercent);
            toolbar.setBackgroundColor(color);
            tvTitle.setAlpha(scrollPercent);
            // Below 30% collapsed the arrow stays plain white; from there on it is drawn in a grey
            // whose alpha follows the scroll fraction.
            if (scrollPercent < 0.3f) {
                ivBack.setImageResource(R.drawable.nav_white);
            } else {
                int backColor = ColorUtils.changeAlpha(ContextCompat.getColor(getActivity(), R.color.c_666666),
                        scrollPercent);
                // mutate() gives this drawable its own state, so the tint does not leak into other
                // users of the same resource.
                Drawable wrappedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(),
                        R.drawable.nav_white)).mutate();
                ColorStateList tint = ColorStateList.valueOf(backColor);
                DrawableCompat.setTintList(wrappedDrawable, tint);
                ivBack.setImageDrawable(wrappedDrawable);
            }


            // Fully expanded means offset 0; fully collapsed means the offset reaches the total
            // scroll range.
            if (verticalOffset == 0) {
                if (state != CollapsingToolbarLayoutState.EXPANDED) {
                    setDarkMode(getActivity());
                    state = CollapsingToolbarLayoutState.EXPANDED;
                }
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                    setLightMode(getActivity());
                    state = CollapsingToolbarLayoutState.COLLAPSED;
                }
            } else {
                if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                    // Only leaving the collapsed state needs a switch back to dark mode; coming
                    // from expanded it is already dark.
                    if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                        setDarkMode(getActivity());
                    }
                    state = CollapsingToolbarLayoutState.INTERNEDIATE;
                }
            }
        });
    }
}
