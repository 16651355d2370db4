/*
 * Connects a TabSosDelegate's view fields to the views of its inflated layout and later
 * disconnects them. The constructor looks up each view in source by resource id and stores it
 * directly in the target's field. findRequiredView throws if the id is absent. The AsType variant
 * also casts to the given class and fails if the view has another type. The quoted field
 * description is used only in those error messages. unbind() reverses every assignment, so the
 * delegate holds no views after its layout is torn down.
 */
package com.zenvevel.motorfans.ui.sos;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.sos.sos.widget.ImageCoverLayout;

public class TabSosDelegate_ViewBinding implements Unbinder {
  /**
   * Held until unbind() clears it. A null here marks the bindings as already released.
   */
  private TabSosDelegate target;

  /**
   * The layout holding all these ids must already exist. Every lookup is required, so a missing id
   * throws part way through and leaves the earlier fields set.
   */
  public TabSosDelegate_ViewBinding(TabSosDelegate target, View source) {
    this.target = target;

    target.vTitle = Utils.findRequiredView(source, R.id.v_title, "field 'vTitle'");
    target.ivSos = Utils.findRequiredViewAsType(source, R.id.iv_sos, "field 'ivSos'", ImageView.class);
    target.sosIndicator = Utils.findRequiredView(source, R.id.sos_indicator, "field 'sosIndicator'");
    target.tvRepair = Utils.findRequiredViewAsType(source, R.id.tv_repair, "field 'tvRepair'", TextView.class);
    target.repairIndicator = Utils.findRequiredView(source, R.id.repair_indicator, "field 'repairIndicator'");
    // The map field must be the map SDK's MapView. A plain View carrying the id map would fail the
    // type cast here.
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    target.vNearby = Utils.findRequiredView(source, R.id.v_nearby, "field 'vNearby'");
    // The field name and the id differ here: imageCover comes from group_cover and must be an
    // ImageCoverLayout.
    target.imageCover = Utils.findRequiredViewAsType(source, R.id.group_cover, "field 'imageCover'", ImageCoverLayout.class);
    target.tvMoyouAmount = Utils.findRequiredViewAsType(source, R.id.tv_moyouAmount, "field 'tvMoyouAmount'", TextView.class);
    target.tvMoyouStatus = Utils.findRequiredViewAsType(source, R.id.tv_moyouStatus, "field 'tvMoyouStatus'", TextView.class);
    target.vNearbyEmpty = Utils.findRequiredView(source, R.id.v_nearbyEmpty, "field 'vNearbyEmpty'");
    target.ivRequest = Utils.findRequiredViewAsType(source, R.id.iv_request, "field 'ivRequest'", ImageView.class);
    target.vRequestInput = Utils.findRequiredView(source, R.id.v_requestInput, "field 'vRequestInput'");
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.ivClose = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.vSosInfo = Utils.findRequiredView(source, R.id.v_sosInfo, "field 'vSosInfo'");
    target.vSosInfoDetail = Utils.findRequiredView(source, R.id.v_sosInfoDetail, "field 'vSosInfoDetail'");
    target.tvDistanceSos = Utils.findRequiredViewAsType(source, R.id.tv_distanceSos, "field 'tvDistanceSos'", TextView.class);
    target.tvLocationSos = Utils.findRequiredViewAsType(source, R.id.tv_locationSos, "field 'tvLocationSos'", TextView.class);
    target.tvRemarkSos = Utils.findRequiredViewAsType(source, R.id.tv_remarkSos, "field 'tvRemarkSos'", TextView.class);
    target.tvExpand = Utils.findRequiredViewAsType(source, R.id.tv_expand, "field 'tvExpand'", TextView.class);
    target.ivExpand = Utils.findRequiredViewAsType(source, R.id.iv_expand, "field 'ivExpand'", ImageView.class);
    target.ivSosAnimation = Utils.findRequiredViewAsType(source, R.id.iv_sosAnimation, "field 'ivSosAnimation'", ImageView.class);
    target.vExpand = Utils.findRequiredView(source, R.id.v_expand, "field 'vExpand'");
    target.vWaitingSos = Utils.findRequiredView(source, R.id.v_waitingSos, "field 'vWaitingSos'");
    target.vSosShadow = Utils.findRequiredView(source, R.id.v_sos_shadow, "field 'vSosShadow'");
    target.vRepair = Utils.findRequiredView(source, R.id.v_repair, "field 'vRepair'");
    target.tvNearbyRepair = Utils.findRequiredViewAsType(source, R.id.tv_nearbyRepair, "field 'tvNearbyRepair'", TextView.class);
    // Ids and field names also diverge here: tvMerchantName reads tv_name and tvMerchantAddress
    // reads tv_repairAddress. Renaming either id in the layout means changing these lines too.
    target.tvMerchantName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvMerchantName'", TextView.class);
    target.tvMerchantAddress = Utils.findRequiredViewAsType(source, R.id.tv_repairAddress, "field 'tvMerchantAddress'", TextView.class);
    target.tvSaleArea = Utils.findRequiredViewAsType(source, R.id.tv_saleArea, "field 'tvSaleArea'", TextView.class);
    target.tvRepairDistance = Utils.findRequiredViewAsType(source, R.id.tv_repairDistance, "field 'tvRepairDistance'", TextView.class);
    target.vCard = Utils.findRequiredView(source, R.id.v_card, "field 'vCard'");
  }

  @Override
  public void unbind() {
    TabSosDelegate target = this.target;
    // A second unbind() call throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target field is cleared before the view fields. The check above then catches a repeat
    // call, while the local copy is still used below.
    this.target = null;

    // Every field set in the constructor is nulled here. The delegate then no longer references
    // the views, the map view included, once its layout is gone.
    target.vTitle = null;
    target.ivSos = null;
    target.sosIndicator = null;
    target.tvRepair = null;
    target.repairIndicator = null;
    target.map = null;
    target.vNearby = null;
    target.imageCover = null;
    target.tvMoyouAmount = null;
    target.tvMoyouStatus = null;
    target.vNearbyEmpty = null;
    target.ivRequest = null;
    target.vRequestInput = null;
    target.tvDistance = null;
    target.tvAddress = null;
    target.etRemark = null;
    target.ivClose = null;
    target.vSosInfo = null;
    target.vSosInfoDetail = null;
    target.tvDistanceSos = null;
    target.tvLocationSos = null;
    target.tvRemarkSos = null;
    target.tvExpand = null;
    target.ivExpand = null;
    target.ivSosAnimation = null;
    target.vExpand = null;
    target.vWaitingSos = null;
    target.vSosShadow = null;
    target.vRepair = null;
    target.tvNearbyRepair = null;
    target.tvMerchantName = null;
    target.tvMerchantAddress = null;
    target.tvSaleArea = null;
    target.tvRepairDistance = null;
    target.vCard = null;
  }
}
