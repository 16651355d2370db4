/*
 * Connects each view field of MotorDetailDelegate to its view inside a given layout and later
 * releases those references. The constructor looks up every id under source and assigns the result
 * to the matching field; the typed lookups also check the view's class. unbind sets the same
 * fields to null. The target is kept between the two calls so unbind can reach it, and unbind
 * clears it, so a second unbind throws.
 */
package com.zenvevel.motorfans.ui.motor.detail;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the one delegate it bound, until unbind is called.
 */
public class MotorDetailDelegate_ViewBinding implements Unbinder {
  private MotorDetailDelegate target;

  /**
   * Every lookup is required: findRequiredView fails with the quoted field description when the id
   * is missing under source. The AsType form also casts the view to the given class.
   */
  public MotorDetailDelegate_ViewBinding(MotorDetailDelegate target, View source) {
    this.target = target;

    target.vTitle = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'vTitle'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMyCity = Utils.findRequiredViewAsType(source, R.id.tv_myCity, "field 'tvMyCity'", TextView.class);
    // Fields declared as plain View use the untyped lookup, so a view of any type is accepted.
    target.vLocate = Utils.findRequiredView(source, R.id.v_locate, "field 'vLocate'");
    target.ivMainImg = Utils.findRequiredViewAsType(source, R.id.iv_mainImg, "field 'ivMainImg'", ImageView.class);
    target.tvTotalImgCount = Utils.findRequiredViewAsType(source, R.id.tv_totalImgCount, "field 'tvTotalImgCount'", TextView.class);
    target.tvMotorName = Utils.findRequiredViewAsType(source, R.id.tv_motorName, "field 'tvMotorName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.vActivity = Utils.findRequiredView(source, R.id.v_activity, "field 'vActivity'");
    target.tvPromotionName = Utils.findRequiredViewAsType(source, R.id.tv_promotionName, "field 'tvPromotionName'", TextView.class);
    target.vMerchantLabel = Utils.findRequiredView(source, R.id.v_merchantLabel, "field 'vMerchantLabel'");
    target.vMerchant = Utils.findRequiredView(source, R.id.v_merchant, "field 'vMerchant'");
    target.vMerchantDetail = Utils.findRequiredView(source, R.id.v_merchantDetail, "field 'vMerchantDetail'");
    target.tvMerchantName = Utils.findRequiredViewAsType(source, R.id.tv_merchantName, "field 'tvMerchantName'", TextView.class);
    target.tvMerchantAddress = Utils.findRequiredViewAsType(source, R.id.tv_merchantAddress, "field 'tvMerchantAddress'", TextView.class);
    target.tvMerchantSaleArea = Utils.findRequiredViewAsType(source, R.id.tv_merchantSaleArea, "field 'tvMerchantSaleArea'", TextView.class);
    target.tvMerchantDistance = Utils.findRequiredViewAsType(source, R.id.tv_merchantDistance, "field 'tvMerchantDistance'", TextView.class);
    target.tvMerchantPrice = Utils.findRequiredViewAsType(source, R.id.tv_merchantPrice, "field 'tvMerchantPrice'", TextView.class);
    target.tvNearby = Utils.findRequiredViewAsType(source, R.id.tv_nearby, "field 'tvNearby'", TextView.class);
    target.vNearbyMerchant = Utils.findRequiredView(source, R.id.v_nearbyMerchant, "field 'vNearbyMerchant'");
    target.smartTabLayout = Utils.findRequiredViewAsType(source, R.id.smartTabLayout, "field 'smartTabLayout'", SmartTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.vTab = Utils.findRequiredView(source, R.id.v_tab, "field 'vTab'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.iv_favorite, "field 'ivFavorite'", ImageView.class);
    target.tvPkCount = Utils.findRequiredViewAsType(source, R.id.tv_pkCount, "field 'tvPkCount'", TextView.class);
  }

  @Override
  public void unbind() {
    MotorDetailDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the delegate's references to the views. Any later use of
    // them in the delegate finds null.
    target.vTitle = null;
    target.appBar = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvMyCity = null;
    target.vLocate = null;
    target.ivMainImg = null;
    target.tvTotalImgCount = null;
    target.tvMotorName = null;
    target.tvPrice = null;
    target.vActivity = null;
    target.tvPromotionName = null;
    target.vMerchantLabel = null;
    target.vMerchant = null;
    target.vMerchantDetail = null;
    target.tvMerchantName = null;
    target.tvMerchantAddress = null;
    target.tvMerchantSaleArea = null;
    target.tvMerchantDistance = null;
    target.tvMerchantPrice = null;
    target.tvNearby = null;
    target.vNearbyMerchant = null;
    target.smartTabLayout = null;
    target.vp = null;
    target.vTab = null;
    target.refreshLayout = null;
    target.ivFavorite = null;
    target.tvPkCount = null;
  }
}
