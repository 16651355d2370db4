/*
 * Binds and releases TabMeDelegate's view fields in the ButterKnife pattern. The constructor looks
 * up each id in the given root view and stores the result in the delegate's package-private field,
 * and unbind nulls those fields again. findRequiredView and findRequiredViewAsType throw when an
 * id is absent or of the wrong type, naming the quoted field, so a layout lacking any of these ids
 * fails at bind time.
 */
package com.zenvevel.motorfans.ui.user;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class TabMeDelegate_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null and uses that null to detect a second unbind.
   */
  private TabMeDelegate target;

  /**
   * Must run after the layout is inflated, since every lookup searches inside source.
   */
  public TabMeDelegate_ViewBinding(TabMeDelegate target, View source) {
    this.target = target;

    // The toolbar is stored as a plain View, so unlike the typed lookups no class check is made
    // for it.
    target.vTitle = Utils.findRequiredView(source, R.id.toolbar, "field 'vTitle'");
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // This must be an AppBarLayout, because the delegate registers its offset listener on it.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.vLogout = Utils.findRequiredView(source, R.id.v_logout, "field 'vLogout'");
    target.vLoggedIn = Utils.findRequiredView(source, R.id.v_loggedIn, "field 'vLoggedIn'");
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    target.tvUserSign = Utils.findRequiredViewAsType(source, R.id.tv_userSign, "field 'tvUserSign'", TextView.class);
    target.ivMyHead = Utils.findRequiredViewAsType(source, R.id.iv_myHead, "field 'ivMyHead'", ImageView.class);
    target.vDraftRedDot = Utils.findRequiredView(source, R.id.v_draftRedDot, "field 'vDraftRedDot'");
    target.tvWaitPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_waitPayAmount, "field 'tvWaitPayAmount'", TextView.class);
    target.tvWaitSendAmount = Utils.findRequiredViewAsType(source, R.id.tv_waitSendAmount, "field 'tvWaitSendAmount'", TextView.class);
    target.tvWaitReceiveAmount = Utils.findRequiredViewAsType(source, R.id.tv_waitReceiveAmount, "field 'tvWaitReceiveAmount'", TextView.class);
    target.vMarket = Utils.findRequiredView(source, R.id.v_market, "field 'vMarket'");
    target.ivMarket = Utils.findRequiredViewAsType(source, R.id.iv_market, "field 'ivMarket'", ImageView.class);
    target.tvFocus = Utils.findRequiredViewAsType(source, R.id.tv_focus, "field 'tvFocus'", TextView.class);
    target.tvFollower = Utils.findRequiredViewAsType(source, R.id.tv_follower, "field 'tvFollower'", TextView.class);
    target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tvPraise'", TextView.class);
    target.tvMilestone = Utils.findRequiredViewAsType(source, R.id.tv_milestone, "field 'tvMilestone'", TextView.class);
    target.vMilestone = Utils.findRequiredView(source, R.id.v_milestone, "field 'vMilestone'");
    target.dividerMilestone = Utils.findRequiredView(source, R.id.divider_milestone, "field 'dividerMilestone'");
  }

  @Override
  public void unbind() {
    TabMeDelegate target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binding no longer
    // holds the delegate.
    this.target = null;

    // After these nulls, any delegate method that touches a view throws NullPointerException, so
    // none may run after unbind.
    target.vTitle = null;
    target.ivSetting = null;
    target.tvTitle = null;
    target.appBar = null;
    target.vLogout = null;
    target.vLoggedIn = null;
    target.tvUserName = null;
    target.tvUserSign = null;
    target.ivMyHead = null;
    target.vDraftRedDot = null;
    target.tvWaitPayAmount = null;
    target.tvWaitSendAmount = null;
    target.tvWaitReceiveAmount = null;
    target.vMarket = null;
    target.ivMarket = null;
    target.tvFocus = null;
    target.tvFollower = null;
    target.tvPraise = null;
    target.tvMilestone = null;
    target.vMilestone = null;
    target.dividerMilestone = null;
  }
}
