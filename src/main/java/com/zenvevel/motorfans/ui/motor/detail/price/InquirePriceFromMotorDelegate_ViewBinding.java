/*
 * Binds the views of the motor inquiry form from the given root into the fields of
 * InquirePriceFromMotorDelegate by resource id, and clears them again on unbind. The constructor
 * binds ten fields and unbind nulls the same ten, so any field added to one must be added to the
 * other.
 */
package com.zenvevel.motorfans.ui.motor.detail.price;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class InquirePriceFromMotorDelegate_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private InquirePriceFromMotorDelegate target;

  public InquirePriceFromMotorDelegate_ViewBinding(InquirePriceFromMotorDelegate target,
      View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has another type, so the layout and the delegate must agree.
    target.ivMotor = Utils.findRequiredViewAsType(source, R.id.iv_motor, "field 'ivMotor'", ImageView.class);
    target.tvMotorName = Utils.findRequiredViewAsType(source, R.id.tv_motorName, "field 'tvMotorName'", TextView.class);
    target.tvMotorPrice = Utils.findRequiredViewAsType(source, R.id.tv_motorPrice, "field 'tvMotorPrice'", TextView.class);
    target.tvLicenseCity = Utils.findRequiredViewAsType(source, R.id.tv_licenseCity, "field 'tvLicenseCity'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    target.vTel = Utils.findRequiredView(source, R.id.v_tel, "field 'vTel'");
    // The same add-phone view that initWidget registers as a click target; it is bound as a plain
    // View.
    target.vAddTel = Utils.findRequiredView(source, R.id.tv_addTel, "field 'vAddTel'");
    target.rvMerchant = Utils.findRequiredViewAsType(source, R.id.rv_merchant, "field 'rvMerchant'", RecyclerView.class);
    target.tvInfoProtect = Utils.findRequiredViewAsType(source, R.id.tv_infoProtect, "field 'tvInfoProtect'", TextView.class);
  }

  @Override
  public void unbind() {
    InquirePriceFromMotorDelegate target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMotor = null;
    target.tvMotorName = null;
    target.tvMotorPrice = null;
    target.tvLicenseCity = null;
    target.etName = null;
    target.tvTel = null;
    target.vTel = null;
    target.vAddTel = null;
    target.rvMerchant = null;
    target.tvInfoProtect = null;
  }
}
