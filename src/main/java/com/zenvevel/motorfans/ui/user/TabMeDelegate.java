/*
 * Drives the views of the "me" tab: it shows either a logged-in panel with name, bio and avatar or
 * a logged-out panel with zeroed counters, routes taps to the matching screens, and fades the
 * toolbar as the app bar collapses. Login state is read fresh from the app-wide user info on each
 * check, and a null user means logged out. initWidget hides every badge, wires the listeners,
 * fills the user block and then attaches the scroll listener. After that, the owning fragment
 * pushes server results in through initOrderDot, showMarketEntrance, hideMarketEntrance,
 * showExtend and showMileage. The state field remembers the last collapse zone, so the status bar
 * mode changes only on transitions.
 */
package com.zenvevel.motorfans.ui.user;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Banner;
import com.zenvevel.motorfans.api.bean.OrderOngoingAmount;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.api.response.ScoreDetailResponse;
import com.zenvevel.motorfans.api.response.UserExtendResponse;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.common.CollapsingToolbarLayoutState;
import com.zenvevel.motorfans.ui.order.OrderActivity;
import com.zenvevel.motorfans.ui.setting.SettingActivity;
import com.zenvevel.motorfans.ui.user.account.AccountManagerActivity;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.zenvevel.motorfans.ui.user.address.AddressListActivity;
import com.zenvevel.motorfans.ui.user.fans.FansListActivity;
import com.zenvevel.motorfans.ui.user.mileage.MileageActivity;
import com.zenvevel.motorfans.ui.user.mileage.checkin.CheckInActivity;
import com.zenvevel.motorfans.ui.user.my.DraftActivity;
import com.zenvevel.motorfans.ui.user.my.HistoryViewActivity;
import com.zenvevel.motorfans.ui.user.my.InquireHistoryActivity;
import com.zenvevel.motorfans.ui.user.my.MyFavoriteActivity;
import com.zenvevel.motorfans.ui.user.my.MyPostActivity;
import com.zenvevel.motorfans.ui.user.my.MyProfileActivity;
import com.zenvevel.motorfans.ui.user.my.SosHistoryActivity;
import com.zenvevel.motorfans.util.ColorUtils;
import com.zenvevel.motorfans.util.SchemeUtils;
import com.zenvevel.motorfans.util.UnitUtils;
import com.tencent.mmkv.MMKV;

import library.common.util.IntentUtils;

public class TabMeDelegate extends NoTitleBarDelegate {

    /**
     * Last collapse zone seen by the offset listener. It starts null, so the first offset report
     * always counts as a change and records a zone.
     */
    CollapsingToolbarLayoutState state;
    /**
     * Banner last passed to showMarketEntrance. The market click handler reads its target URL, and
     * it stays null until a banner arrives.
     */
    Banner banner;
    /**
     * The views below are filled by TabMeDelegate_ViewBinding from the id in each annotation. They
     * must be bound before initWidget, which touches them directly.
     */
    @BindView(R.id.toolbar)
    View vTitle;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.v_logout)
    View vLogout;
    @BindView(R.id.v_loggedIn)
    View vLoggedIn;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_userSign)
    TextView tvUserSign;
    @BindView(R.id.iv_myHead)
    ImageView ivMyHead;
    @BindView(R.id.v_draftRedDot)
    View vDraftRedDot;
    @BindView(R.id.tv_waitPayAmount)
    TextView tvWaitPayAmount;
    @BindView(R.id.tv_waitSendAmount)
    TextView tvWaitSendAmount;
    @BindView(R.id.tv_waitReceiveAmount)
    TextView tvWaitReceiveAmount;
    @BindView(R.id.v_market)
    View vMarket;
    @BindView(R.id.iv_market)
    ImageView ivMarket;
    @BindView(R.id.tv_focus)
    TextView tvFocus;
    @BindView(R.id.tv_follower)
    TextView tvFollower;
    @BindView(R.id.tv_praise)
    TextView tvPraise;
    @BindView(R.id.tv_milestone)
    TextView tvMilestone;
    @BindView(R.id.v_milestone)
    View vMilestone;
    @BindView(R.id.divider_milestone)
    View dividerMilestone;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_tab_me;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        fitCustomTitle(getFragment(), vTitle);
        // Sets the status bar mode for the expanded header. This is the same call the offset
        // listener makes when the bar returns to fully expanded.
        setDarkMode(getActivity());
        // Every badge and the market entry start hidden. They appear only when initDraftDot,
        // initOrderDot or showMarketEntrance find something to show.
        vDraftRedDot.setVisibility(View.GONE);
        tvWaitPayAmount.setVisibility(View.GONE);
        tvWaitSendAmount.setVisibility(View.GONE);
        tvWaitReceiveAmount.setVisibility(View.GONE);
        vMarket.setVisibility(View.GONE);
        bindListener();
        refresh();
        initAppBarLayout();
    }

    //恢复显示时更新草稿红点
    @Override
    public void onShow() {
        super.onShow();
        // Re-checks the draft store each time the tab is shown, so the dot follows what the store
        // holds at that moment without a full refresh.
        initDraftDot();
    }

    //监听
    void bindListener() {
        setOnClickListener(v -> {
            if (v.getId() == R.id.iv_setting) {
                //设置
                IntentUtils.startActivity(getActivity(), SettingActivity.class);
            }
        }, R.id.iv_setting);

        // The edit button and the login area share one handler. Which screen opens depends only on
        // login state, not on which of the two was tapped.
        setOnClickListener(v -> {
            if (isLoggedIn()) {//登录后才能点击
                //我的资料
                IntentUtils.startActivity(getActivity(), MyProfileActivity.class);
            } else {//去登录
                gotoLogin();
            }

        }, R.id.v_edit, R.id.v_login);

        // Shared handler for every login-gated menu row: the login check runs once, then the
        // tapped view id picks the target. The order screen gets a tab index of 0 for all orders,
        // 1 for waiting payment, 2 for waiting shipment and 3 for waiting receipt.
        setOnClickListener(v -> {
            if (isLoggedIn()) {//登录后才能点击
                int vId = v.getId();
                if (vId == R.id.v_myPost) {
                    //我的发帖
                    IntentUtils.startActivity(getActivity(), MyPostActivity.class);
                } else if (vId == R.id.v_myDraft) {
                    //草稿
                    IntentUtils.startActivity(getActivity(), DraftActivity.class);
                } else if (vId == R.id.v_myFavorite) {
                    //我的收藏
                    IntentUtils.startActivity(getActivity(), MyFavoriteActivity.class);
                } else if (vId == R.id.v_myHistory) {
                    //最近浏览
                    IntentUtils.startActivity(getActivity(), HistoryViewActivity.class);
                } else if (vId == R.id.v_myAccount) {
                    //账户管理
                    IntentUtils.startActivity(getActivity(), AccountManagerActivity.class);
                } else if (vId == R.id.v_order) {
                    //全部订单
                    OrderActivity.start(getActivity(), 0);
                } else if (vId == R.id.v_waitPay) {
                    //待支付
                    OrderActivity.start(getActivity(), 1);
                } else if (vId == R.id.v_waitSend) {
                    //待发货
                    OrderActivity.start(getActivity(), 2);
                } else if (vId == R.id.v_waitReceive) {
                    //待收货
                    OrderActivity.start(getActivity(), 3);
                } else if (vId == R.id.v_address) {
                    //地址管理
                    IntentUtils.startActivity(getActivity(), AddressListActivity.class);
                } else if (vId == R.id.v_inquirePrice) {
                    //询价历史
                    IntentUtils.startActivity(getActivity(), InquireHistoryActivity.class);
                } else if (vId == R.id.v_sos) {
                    //sos历史呼救
                    IntentUtils.startActivity(getActivity(), SosHistoryActivity.class);
                }
            } else {
                gotoLogin();
            }

        }, R.id.v_myPost, R.id.v_myDraft, R.id.v_myFavorite, R.id.v_myHistory, R.id.v_myAccount, R.id.v_order, R.id.v_waitPay, R.id.v_waitSend, R.id.v_waitReceive, R.id.v_address, R.id.v_inquirePrice, R.id.v_sos);

        //会员商城
        setOnClickListener(v -> {
            // Not gated on login. It opens the in-app target of the banner saved by
            // showMarketEntrance, which is also the only place the entry is made visible.
            SchemeUtils.goInner(getActivity(), banner.getTargetUrl());
        }, R.id.v_market);

        //签到
        setOnClickListener(v -> {
            // Both check-in entries share this handler and open check-in only when a user exists.
            if (isLoggedIn()) {//登录后才能点击
                IntentUtils.startActivity(getActivity(), CheckInActivity.class);
            } else {
                gotoLogin();
            }
        }, R.id.v_signIn, R.id.v_logoutSignIn);



        //里程
        setOnClickListener(v -> {
            // Not gated on login. The mileage row itself is hidden by initUserInfo while logged
            // out.
            IntentUtils.startActivity(getActivity(), MileageActivity.class);
        }, R.id.v_milestone);

        //关注
        setOnClickListener(v -> {
            if (isLoggedIn()) {//登录后才能点击
                // Follows and fans open the same screen. The boolean picks the list: true here for
                // follows, false in the fans handler below.
                FansListActivity.start((FragmentActivity) getActivity(), null, true);
            } else {
                gotoLogin();
            }
        }, R.id.v_focus);

        //粉丝
        setOnClickListener(v -> {
            if (isLoggedIn()) {//登录后才能点击
                FansListActivity.start((FragmentActivity) getActivity(), null, false);
            } else {
                gotoLogin();
            }
        }, R.id.v_fans);
    }

    //刷新
    void refresh() {
        // Called from initWidget and by the fragment on user info, logout, post and reply notices.
        // It re-reads login state and the draft store but fetches nothing from the server.
        initUserInfo();
        initDraftDot();
    }

    //初始化用户信息
    void initUserInfo() {
        // Shows exactly one of the two header panels. Both branches set the title text that the
        // scroll listener fades in.
        if (isLoggedIn()) {
            //已登录
            UserInfo userInfo = AppDroid.getInstance().getUserInfo();
            vLogout.setVisibility(View.GONE);
            vLoggedIn.setVisibility(View.VISIBLE);
            vMilestone.setVisibility(View.VISIBLE);
            dividerMilestone.setVisibility(View.VISIBLE);
            tvUserName.setText(userInfo.getUsername());
            // TextUtils.isEmpty is true for both null and "", so either case falls back to the
            // default sign string.
            if (TextUtils.isEmpty(userInfo.getBio())) {
                tvUserSign.setText(R.string.mine_sign);
            } else {
                tvUserSign.setText(userInfo.getBio());
            }
            ImageUtils.displayCircleHeadIfMemoryExist(getActivity(), userInfo.getImg(), ivMyHead, R.drawable.default_motor_head_blue, R.drawable.default_motor_head_blue);
            tvTitle.setText(userInfo.getUsername());
        } else {
            //未登录
            vLogout.setVisibility(View.VISIBLE);
            vLoggedIn.setVisibility(View.GONE);
            //折叠显示title
            tvTitle.setText(R.string.tab_me);
            //清空用户信息
            tvFocus.setText(String.valueOf(0));
            tvFollower.setText(String.valueOf(0));
            tvPraise.setText(String.valueOf(0));
            //隐藏里程数据
            vMilestone.setVisibility(View.GONE);
            dividerMilestone.setVisibility(View.GONE);
        }
    }

    //是否有草稿
    void initDraftDot() {
        // The user is read on every call instead of being cached, so a logout between calls hides
        // the dot.
        UserInfo userInfo = AppDroid.getInstance().getUserInfo();
        if (userInfo != null) {
            // Drafts live in a per-user MMKV instance whose id is the uid plus "-drafts", and any
            // key in it counts as a draft whatever its value. For example, uid 42 reads instance
            // "42-drafts", and three keys there show the dot.
            MMKV kv = MMKV.mmkvWithID(userInfo.getUid() + "-drafts");
            String[] allKeys = kv.allKeys();
            // A null key array is treated the same as an empty store.
            if (allKeys != null && allKeys.length > 0) {
                vDraftRedDot.setVisibility(View.VISIBLE);
            } else {
                vDraftRedDot.setVisibility(View.GONE);
            }
        } else {
            vDraftRedDot.setVisibility(View.GONE);
        }
    }

    //订单数量点
    void initOrderDot(OrderOngoingAmount amount) {
        // All three badges are hidden first. This clears a count that dropped to zero, or every
        // badge when the logged-out path passes null, even if an earlier call had shown them.
        tvWaitPayAmount.setVisibility(View.GONE);
        tvWaitSendAmount.setVisibility(View.GONE);
        tvWaitReceiveAmount.setVisibility(View.GONE);
        if (amount != null) {
            // Each count is a boxed number that may be null, and only a positive value shows its
            // badge. For example, noPay 2 shows "2", while 0 or null leaves the badge hidden.
            if (amount.getNoPay() != null && amount.getNoPay() > 0) {
                tvWaitPayAmount.setVisibility(View.VISIBLE);
                tvWaitPayAmount.setText(String.valueOf(amount.getNoPay()));
            }
            if (amount.getWaitSend() != null && amount.getWaitSend() > 0) {
                tvWaitSendAmount.setVisibility(View.VISIBLE);
                tvWaitSendAmount.setText(String.valueOf(amount.getWaitSend()));
            }
            if (amount.getWaitFinish() != null && amount.getWaitFinish() > 0) {
                tvWaitReceiveAmount.setVisibility(View.VISIBLE);
                tvWaitReceiveAmount.setText(String.valueOf(amount.getWaitFinish()));
            }
        }
    }

    //显示会员商城入口
    void showMarketEntrance(Banner banner) {
        // The banner is stored for the click handler before the entry becomes visible. The
        // fragment passes the first item of a non-empty list, so it is not null there.
        this.banner = banner;
        vMarket.setVisibility(View.VISIBLE);
        ImageUtils.display(getActivity(), banner.getBannerImg(), ivMarket);
    }

    //隐藏会员商城入口
    void hideMarketEntrance() {
        // Only the view is hidden; the stored banner is kept.
        vMarket.setVisibility(View.GONE);
    }

    //显示里程数
    public void showMileage(ScoreDetailResponse scoreDetail) {
        tvMilestone.setText(scoreDetail.getValidScore());
    }

    //扩展信息
    public void showExtend(UserExtendResponse extendResponse) {
        tvFocus.setText(extendResponse.getFocusCount());
        tvFollower.setText(extendResponse.getFansCount());
        // The up count arrives as text and is parsed to a long before formatting. Long.parseLong
        // throws NumberFormatException on null or non-numeric text, and that exception propagates
        // out of this call.
        tvPraise.setText(UnitUtils.formatUpCount(Long.parseLong(extendResponse.getUpCount())));
    }

    boolean isLoggedIn() {
        UserInfo userInfo = AppDroid.getInstance().getUserInfo();
        // Login means only that the app holds a user info object; nothing else is checked here.
        return userInfo != null;
    }

    void gotoLogin() {
        IntentUtils.startActivity(getActivity(), SignInActivity.class);
    }

    //折叠滚动的效果
    void initAppBarLayout() {
        //标题随折叠高度变化
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            //1.标题栏颜色渐变
            float scrollPercent = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange();
            // scrollPercent runs from 0 when expanded to 1 when fully collapsed, because
            // verticalOffset goes from 0 down to minus the total scroll range. For example, offset
            // -150 with a range of 300 gives 0.5, which is passed with white to changeAlpha for
            // the toolbar background.
            int color = ColorUtils.changeAlpha(ContextCompat.getColor(getActivity(), R.color.c_ffffff), scrollPercent);
            vTitle.setBackgroundColor(color);
            //2.文字alpha渐变
            tvTitle.setAlpha(scrollPercent);
            //3.按钮icon颜色渐变
            if (scrollPercent == 0) {
                // At exactly 0 the plain resource is set again, which drops any tint applied
                // during earlier scrolling.
                ivSetting.setImageResource(R.drawable.me_setting);
            } else {
                // The gray tint uses the same scroll fraction, passed through changeAlpha.
                int backColor = ColorUtils.changeAlpha(ContextCompat.getColor(getActivity(), R.color.c_666666), scrollPercent);
                // mutate() gives this wrapped drawable its own state, so tinting it does not
                // affect other drawables loaded from the same resource. A new drawable is built on
                // every offset change.
                Drawable wrappedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(), R.drawable.me_setting)).mutate();
                ColorStateList tint = ColorStateList.valueOf(backColor);
                DrawableCompat.setTintList(wrappedDrawable, tint);
                ivSetting.setImageDrawable(wrappedDrawable);
            }
            //4.状态栏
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
                    // Moving from collapsed into the middle zone returns to dark mode. Coming from
                    // expanded needs no call, because dark mode is already set.
                    if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                        setDarkMode(getActivity());
                    }
                    state = CollapsingToolbarLayoutState.INTERNEDIATE;
                }
            }
        });
    }
}
