/*
 * Holds the views of the user home page and fills them when the activity asks. initWidget sets up
 * the toolbar, turns off load-more and wires the back icon. It also adds an app-bar offset
 * listener that fades in the toolbar and title as the header collapses. initUserInfo writes the
 * profile into the header, mapping gender codes and using default texts for empty fields.
 * initPostList builds the two tab fragments for a user id. Its first call creates the pager
 * adapter and custom tabs; later calls only swap the data source.
 */
package com.zenvevel.motorfans.ui.user.third;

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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.api.response.UserExtendResponse;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.common.CollapsingToolbarLayoutState;
import com.zenvevel.motorfans.ui.user.third.chat.ChatActivityFragment;
import com.zenvevel.motorfans.ui.user.third.forum.ForumActivityFragment;
import com.zenvevel.motorfans.util.ColorUtils;
import com.zenvevel.motorfans.util.UnitUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.viewpager.FragmentAdapter;

public class UserHomeDelegate extends NoTitleBarDelegate {

    /**
     * Public so the activity can attach its refresh listener and finish refreshes.
     */
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.toolbar)
    Toolbar toolBar;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.iv_userHead)
    ImageView ivUserHead;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_sex)
    TextView tvSex;

    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_joinDate)
    TextView tvJoinDate;
    @BindView(R.id.tv_signature)
    TextView tvSignature;

    @BindView(R.id.smartTabLayout)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.v_tab)
    View vTab;
    @BindView(R.id.vp)
    ViewPager vp;

    FragmentAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_user_home1;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        fitCustomTitle(toolBar);
        setLightMode(getActivity());
        initAppBarLayout();
        // Only pull-to-refresh stays enabled on this layout.
        smartRefreshLayout.setEnableLoadMore(false);
        setOnClickListener((view) -> {
            getActivity().finish();
        }, R.id.iv_back);
    }

    UserInfo userInfo;

    void initUserInfo(UserInfo info) {
        this.userInfo = info;
        tvUserName.setText(info.getUsername());
        tvTitle.setText(info.getUsername());
        ImageUtils.displayCircleHead(getActivity(), info.getImg(), ivUserHead, R.drawable.default_logo, R.drawable.default_logo);

        // Gender 1 shows the male icon and text and 2 the female ones; any other value hides the
        // icon and shows the no-gender text.
        if (info.getGender() == 1) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.drawable.male);
            tvSex.setText(R.string.mine_male);
        } else if (info.getGender() == 2) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.drawable.female);
            tvSex.setText(R.string.mine_female);
        } else {
            ivSex.setVisibility(View.GONE);
            tvSex.setText(R.string.mine_sex_none);
        }
        // An empty city falls back to a fixed placeholder text.
        tvArea.setText(TextUtils.isEmpty(info.getResidecity()) ? "未知" : info.getResidecity());
        // The registration value is formatted by UnitUtils and inserted into the join-date format
        // string.
        tvJoinDate.setText(getResources().getString(R.string.forum_third_join_date, UnitUtils.formatJoinTime(info.getRegdate())));
        // An empty bio shows the default signature text instead.
        if (TextUtils.isEmpty(info.getBio())) {
            tvSignature.setText(R.string.mine_sign);
        } else {
            tvSignature.setText(info.getBio());
        }
    }

    /**
     * Runs on every successful profile load, refreshes included, so it must cope with an adapter
     * that already exists.
     */
    void initPostList(String puid) {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ForumActivityFragment.newInstance(puid));
        fragments.add(ChatActivityFragment.newInstance(puid));

        List<String> titles = new ArrayList<>();
        titles.add(getActivity().getString(R.string.tab_forum));
        titles.add(getActivity().getString(R.string.motor_detail_momishuo2));

        // On the first call it creates the adapter and sets the offscreen limit to the fragment
        // count, 2, so both pages stay alive. It also gives the tabs a custom layout that shows
        // each title by position.
        if (adapter == null) {
            adapter = new FragmentAdapter(((FragmentActivity) getActivity()).getSupportFragmentManager(), fragments, titles);
            vp.setOffscreenPageLimit(fragments.size());
            vp.setAdapter(adapter);
            smartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
                LayoutInflater inflater = LayoutInflater.from(getActivity());

                @Override
                public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                    View v = inflater.inflate(R.layout.layout_custom_tab_text, null);
                    TextView tv = (TextView) v.findViewById(R.id.tv_customTabText);
                    // titles is the list captured on the first call; later calls hand their new
                    // title lists only to the adapter.
                    tv.setText(titles.get(position));
                    return v;
                }
            });
            smartTabLayout.setViewPager(vp);
        } else {
            // Later calls replace the fragments and titles in the existing adapter rather than
            // rebuilding the pager and tab views.
            adapter.setDataSource(fragments, titles);
        }
        // Needed in both branches so the pager picks up the new or replaced pages.
        adapter.notifyDataSetChanged();
    }

    CollapsingToolbarLayoutState state;

    void initAppBarLayout() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the header is fully expanded and reaches minus the total
                // scroll range when it is collapsed, so scale runs from 0 to 1. For example, a
                // range of 300 and an offset of -90 gives 0.3.
                float scale = Math.abs(i) * 1.0f / appBarLayout.getTotalScrollRange();
                int startcolor = ContextCompat.getColor(getActivity(), R.color.c_ffffff);
                // The white toolbar background and the title both grow more opaque with scale and
                // are fully opaque once the header is collapsed.
                int color = ColorUtils.changeAlpha(startcolor, scale);
                toolBar.setBackgroundColor(color);
                tvTitle.setAlpha(scale);
                // Below 0.3 the back icon stays the plain white drawable. At 0.3 and above, as in
                // the 300/-90 case, it is tinted grey with alpha equal to scale.
                if (scale < 0.3f) {
                    ivBack.setImageResource(R.drawable.nav_white);
                } else {
                    int iconColor = ContextCompat.getColor(getActivity(), R.color.c_666666);
                    int tintcolor = ColorUtils.changeAlpha(iconColor, scale);
                    // mutate gives this drawable its own state, so the tint does not spread to
                    // other uses of the same resource.
                    Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(), R.drawable.nav_white)).mutate();
                    ColorStateList colorStateList = ColorStateList.valueOf(tintcolor);
                    DrawableCompat.setTintList(drawable, colorStateList);
                    ivBack.setImageDrawable(drawable);
                }
            }
        });
    }

    public void showExtend(UserExtendResponse response) {

    }

    public void setFocused(boolean focused) {

    }

}
