/*
 * Fills a motorcycle detail screen from one Motor object and sends taps on it to other screens.
 * initWidget runs first and wires the toolbar, the app bar scroll listener and the click handlers.
 * init(Motor) then stores the motor and fills three sections in order: the header and price area,
 * the card for the first merchant in the list, and the tab pager of fragments. The click handlers
 * read the stored motor, so each tap uses whatever init set last. The state field records the app
 * bar's last collapse state, so the back icon changes only when that state changes.
 */
package com.zenvevel.motorfans.ui.motor.detail;

import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Merchant;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.common.CollapsingToolbarLayoutState;
import com.zenvevel.motorfans.ui.forum.post.post.PostListFragment;
import com.zenvevel.motorfans.ui.forum.social.SocialShareDialog;
import com.zenvevel.motorfans.ui.motor.chat.ChatListFragment;
import com.zenvevel.motorfans.ui.motor.chat.make.MakeChatActivity;
import com.zenvevel.motorfans.ui.motor.detail.city.ProvinceActivity;
import com.zenvevel.motorfans.ui.motor.detail.image.MotorImageListActivity;
import com.zenvevel.motorfans.ui.motor.merchant.MerchantListActivity;
import com.zenvevel.motorfans.ui.motor.motor.MerchantMotorActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.web.WebViewActivity;
import com.zenvevel.motorfans.util.ColorUtils;
import com.zenvevel.motorfans.util.UnitUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.viewpager.FragmentAdapter;
import library.common.util.IntentUtils;

/**
 * Holds the views bound from the detail layout. The matching view binding class fills these fields
 * and clears them when it unbinds.
 */
public class MotorDetailDelegate extends NoTitleBarDelegate {
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.toolbar)
    Toolbar vTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_myCity)
    TextView tvMyCity;
    @BindView(R.id.v_locate)
    View vLocate;
    @BindView(R.id.iv_mainImg)
    ImageView ivMainImg;
    @BindView(R.id.tv_totalImgCount)
    TextView tvTotalImgCount;
    @BindView(R.id.tv_motorName)
    TextView tvMotorName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.v_activity)
    View vActivity;
    @BindView(R.id.tv_promotionName)
    TextView tvPromotionName;
    @BindView(R.id.v_merchantLabel)
    View vMerchantLabel;
    @BindView(R.id.v_merchant)
    View vMerchant;
    @BindView(R.id.v_merchantDetail)
    View vMerchantDetail;
    @BindView(R.id.tv_merchantName)
    TextView tvMerchantName;
    @BindView(R.id.tv_merchantAddress)
    TextView tvMerchantAddress;
    @BindView(R.id.tv_merchantSaleArea)
    TextView tvMerchantSaleArea;
    @BindView(R.id.tv_merchantDistance)
    TextView tvMerchantDistance;
    @BindView(R.id.tv_merchantPrice)
    TextView tvMerchantPrice;
    @BindView(R.id.tv_nearby)
    TextView tvNearby;
    @BindView(R.id.v_nearbyMerchant)
    View vNearbyMerchant;
    @BindView(R.id.smartTabLayout)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.v_tab)
    View vTab;
    /**
     * Public, so code outside this class can reach the refresh layout. initWidget turns off its
     * load-more behaviour.
     */
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_favorite)
    ImageView ivFavorite;
    /**
     * Public, like updatePkCount, so the badge can be reached and refreshed from outside this
     * class.
     */
    @BindView(R.id.tv_pkCount)
    public TextView tvPkCount;
    /**
     * Set by init and read by the click handlers. It is null until init runs, which is why the
     * image and share taps check it.
     */
    Motor motor;
    FragmentAdapter adapter;
    /**
     * Last collapse state seen by the app bar listener. It starts as null, so the first offset
     * callback always takes a change branch and sets the back icon.
     */
    CollapsingToolbarLayoutState state;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_motor_detail;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        fitCustomTitle(vTitle);
        setLightMode(getActivity());
        refreshLayout.setEnableLoadMore(false);
        initAppBarLayout();
        loadHelper.showNavBack();
        // One listener serves the six view ids listed after it and branches on the id of the
        // tapped view.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.v_nearbyMerchant) {
                    MerchantListActivity.startWithMotor(getActivity(), motor);
                } else if (v.getId() == R.id.v_momishuo) {
                    // Starting a chat needs a signed-in user. Without user info, the sign-in
                    // screen opens instead.
                    if (AppDroid.getInstance().getUserInfo() == null) {
                        IntentUtils.startActivity(getActivity(), SignInActivity.class);
                    } else {
                        MakeChatActivity.start(getActivity(), motor);
                    }
                } else if (v.getId() == R.id.iv_back) {
                    finish();
                } else if (v.getId() == R.id.iv_mainImg) {
                    if (motor != null) {
                        MotorImageListActivity.startWithMotor(getActivity(), motor);
                    }
                } else if (v.getId() == R.id.v_locate) {
                    ProvinceActivity.startFrom(getActivity(), 1);
                } else if (v.getId() == R.id.v_share && motor != null) {
                    SocialShareDialog socialShareDialog = SocialShareDialog.show((FragmentActivity) getActivity(),
                                    "【摩托迷】" + motor.getBrandName() + motor.getMotorName(),
                                    motor.getMainImg(), "我正在摩托迷看" + motor.getBrandName() + motor.getMotorName() + "，点击查看报价、参数、图片、摩迷评价",
                            "http://m.app-host.example/motor-detail/" + motor.getId());
                    socialShareDialog.hideHandlePostButtons();
                }
            }
        }, R.id.v_nearbyMerchant, R.id.v_momishuo, R.id.iv_back, R.id.iv_mainImg, R.id.v_locate, R.id.v_share);
    }

    /**
     * Must run after initWidget, because each fill step writes to bound views. Calling it again
     * with another motor refills every section and reuses the existing pager adapter.
     */
    public void init(Motor motor) {
        this.motor = motor;
        initMotorInfo();
        initMerchant();
        initTabList();
    }

    /**
     * Removes both routes to other merchants: the nearby merchant row and the city picker.
     */
    public void hideMoreMerchant() {
        vNearbyMerchant.setVisibility(View.GONE);
        vLocate.setVisibility(View.GONE);
    }

    /**
     * A focus status of 1 shows the favorite icon. Any other value shows the not-favorite icon.
     */
    public void updateStatus(Motor post) {
        ivFavorite.setImageResource(post.getFocusStatus() == 1 ? R.drawable.post_favorite : R.drawable.post_not_favorite);
    }

    void initMotorInfo() {
        tvTitle.setText(motor.getMotorName());
        tvMyCity.setText(motor.getCity());
        ImageUtils.display(getActivity(), motor.getMainImg(), ivMainImg, R.drawable.default_logo_big, R.drawable.default_logo_big);
        // The image count falls back to 0 when the image list is null. For example, a list of 5
        // images shows 5 followed by the literal suffix.
        tvTotalImgCount.setText((motor.getMotorImgVOList() != null ? motor.getMotorImgVOList().size() : 0) + "图");
        tvMotorName.setText(motor.getMotorName());
        // An empty guide price shows a fixed placeholder string. Otherwise the price is parsed as
        // a double, formatted by UnitUtils and put into an HTML string resource.
        if (TextUtils.isEmpty(motor.getGuidePrice())) {
            tvPrice.setText(R.string.motor_no_guide_price);
        } else {
            tvPrice.setText(Html.fromHtml(getResources().getString(R.string.motor_recommend_price,
                    UnitUtils.formatPrice(Double.parseDouble(motor.getGuidePrice())))));
        }
        updatePkCount(motor);
        updateStatus(motor);
        // The merchant label's top margin depends on the promotion row: the dp_35 dimension when
        // the row is hidden, dp_25 when it is shown.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vMerchantLabel.getLayoutParams();
        if (TextUtils.isEmpty(motor.getPromotionName())) {
            vActivity.setVisibility(View.GONE);
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_35);
        } else {
            vActivity.setVisibility(View.VISIBLE);
            // The promotion row opens the motor's detail URL in a web view. The listener is set
            // again on every call that has a promotion.
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.start(getActivity(), motor.getDetailUrl());
                }
            }, R.id.v_activity);
            tvPromotionName.setText(motor.getPromotionName());
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_25);
        }
        // The params are set back on the view so the new margin takes effect.
        vMerchantLabel.setLayoutParams(params);
    }

    /**
     * Shows the PK count as a badge. For null or 0 it is invisible but still takes space. For any
     * other value below 10 it is a circle with no padding and a dp_5 right margin. For 10 and
     * above it is a padded pill with no right margin; for example, 12 gets dp_3 side padding and
     * dp_1 top and bottom padding.
     */
    public void updatePkCount(Motor motor) {
        if (motor.getPkCount() == null || motor.getPkCount() == 0) {
            tvPkCount.setVisibility(View.INVISIBLE);
        } else {
            tvPkCount.setVisibility(View.VISIBLE);
            tvPkCount.setText(String.valueOf(motor.getPkCount()));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvPkCount.getLayoutParams();
            if (motor.getPkCount() < 10) {
                tvPkCount.setPadding(0, 0, 0, 0);
                params.rightMargin = getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_5);
                tvPkCount.setBackgroundResource(R.drawable.post_reply_count_circle_bg);
            } else {
                params.rightMargin = 0;
                tvPkCount.setPadding(getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_3),
                        getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_1),
                        getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_3),
                        getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_1));
                tvPkCount.setBackgroundResource(R.drawable.post_reply_count_bg);
            }
            tvPkCount.setLayoutParams(params);
        }
    }

    /**
     * Shows only the first merchant in the list.
     */
    void initMerchant() {
        // With no merchants, the card gets the no-merchant background and stops responding to
        // taps. Its details are hidden, and the nearby row shows the nearby prompt instead of the
        // more-merchants text.
        if (motor.getMerchantVOList() == null || motor.getMerchantVOList().size() == 0) {
            vMerchant.setBackgroundResource(R.drawable.motor_no_merchant);
            vMerchant.setOnClickListener(null);
            vMerchantDetail.setVisibility(View.GONE);
            tvNearby.setText(R.string.motor_detail_merchant_nearby);
        } else {
            vMerchant.setBackgroundResource(R.drawable.motor_detail_merchant_bg);
            vMerchantDetail.setVisibility(View.VISIBLE);
            tvNearby.setText(R.string.motor_detail_more_merchant);
            final Merchant merchant = motor.getMerchantVOList().get(0);
            tvMerchantName.setText(merchant.getMerchantName());
            tvMerchantAddress.setText(merchant.getAddress());
            // Sale area, distance and price each hide their view when the value is empty, so a
            // missing field leaves no blank label.
            if (TextUtils.isEmpty(merchant.getSaleScopeTypeName())) {
                tvMerchantSaleArea.setVisibility(View.GONE);
            } else {
                tvMerchantSaleArea.setVisibility(View.VISIBLE);
                tvMerchantSaleArea.setText(merchant.getSaleScopeTypeName());
            }
            if (TextUtils.isEmpty(merchant.getDistance())) {
                tvMerchantDistance.setVisibility(View.GONE);
            } else {
                tvMerchantDistance.setVisibility(View.VISIBLE);
                // The distance string is parsed as a double, formatted by UnitUtils and then
                // placed into the distance string resource.
                tvMerchantDistance.setText(getResources().getString(R.string.motor_merchant_distance,
                        UnitUtils.formatDistance(Double.parseDouble(merchant.getDistance()))));
            }
            if (TextUtils.isEmpty(merchant.getSalesPrice())) {
                tvMerchantPrice.setVisibility(View.GONE);
            } else {
                tvMerchantPrice.setVisibility(View.VISIBLE);
                tvMerchantPrice.setText(UnitUtils.formatPrice(Double.parseDouble(merchant.getSalesPrice())) + "元");
            }
            // Tapping the card opens that merchant's motor screen and passes the motor's city.
            vMerchant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MerchantMotorActivity.start(getActivity(), merchant, motor.getCity());
                }
            });
        }
    }

    /**
     * The chat tab always comes first. A forum post tab is added only when the motor has at least
     * one forum id, so there are one or two pages.
     */
    void initTabList() {
        final List<String> titles = new ArrayList<>();
        titles.add(getActivity().getString(R.string.motor_detail_momishuo2));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ChatListFragment.newInstance(motor));
        if (motor.getForumIds() != null && motor.getForumIds().size() > 0) {
            fragments.add(PostListFragment.newMotorDetail(motor.getId()));
            titles.add(getActivity().getString(R.string.tab_forum));
        }
        // The adapter, the pager setup and the custom tab views are created only on the first
        // call. Later calls only replace the adapter's fragments and titles.
        if (adapter == null) {
            FragmentActivity activity = (FragmentActivity) getActivity();
            adapter = new FragmentAdapter(activity.getSupportFragmentManager(), fragments, titles);
            // Setting the offscreen limit to the page count keeps every page alive when switching
            // tabs.
            vp.setOffscreenPageLimit(fragments.size());
            vp.setAdapter(adapter);
            smartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
                LayoutInflater inflater = LayoutInflater.from(getActivity());

                @Override
                public View createTabView(ViewGroup viewGroup, int position, PagerAdapter pagerAdapter) {
                    // Each tab inflates the custom tab layout and takes its text from titles at
                    // the tab's position.
                    View v = inflater.inflate(R.layout.layout_custom_tab_text, null);
                    TextView tv = (TextView) v.findViewById(R.id.tv_customTabText);
                    tv.setText(titles.get(position));
                    return v;
                }
            });
            smartTabLayout.setViewPager(vp);
        } else {
            adapter.setDataSource(fragments, titles);
        }
        // Called on both paths so the pager picks up a changed set of pages.
        adapter.notifyDataSetChanged();
    }

    /**
     * Fades in the toolbar as the app bar collapses. It also tracks the collapse state so the back
     * icon is reset only on a state change.
     */
    void initAppBarLayout() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll fraction is the offset's size divided by the total scroll range, and
                // anything above 0.3 snaps to fully opaque. For example, with a range of 300, an
                // offset of -60 gives 0.2, while -120 gives 0.4 and becomes 1.
                float scrollPercent = Math.abs(verticalOffset) * 1f / appBarLayout.getTotalScrollRange();
                if (scrollPercent > 0.3) {
                    scrollPercent = 1;
                }
                // The white toolbar background and the title text both use that fraction as their
                // alpha.
                int color = ColorUtils.changeAlpha(ContextCompat.getColor(getActivity(), R.color.c_ffffff), scrollPercent);
                vTitle.setBackgroundColor(color);
                tvTitle.setAlpha(scrollPercent);
                // An offset of 0 means fully expanded, and an offset as large as the range means
                // fully collapsed. Anything in between is INTERNEDIATE.
                if (verticalOffset == 0) {
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        state = CollapsingToolbarLayoutState.EXPANDED;
                        ivBack.setImageResource(R.drawable.nav_gray);
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                        state = CollapsingToolbarLayoutState.COLLAPSED;
                        ivBack.setImageResource(R.drawable.nav_gray);
                    }
                } else {
                    if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        // When leaving the collapsed state, the back icon is reset before the
                        // state is updated.
                        if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                            ivBack.setImageResource(R.drawable.nav_gray);
                        }
                        state = CollapsingToolbarLayoutState.INTERNEDIATE;
                    }
                }
            }
        });
    }
}
