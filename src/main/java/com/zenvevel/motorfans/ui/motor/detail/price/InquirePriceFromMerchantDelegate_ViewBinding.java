/*
 * Looks up each view that InquirePriceFromMerchantDelegate needs inside the given root view by
 * resource id and stores it in the delegate's fields. unbind later sets the same set of fields
 * back to null. The constructor and unbind form a pair that must stay in step: any field filled
 * here has to be cleared there.
 */
package com.zenvevel.motorfans.ui.motor.detail.price;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class InquirePriceFromMerchantDelegate_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; once it is null, the binding counts as cleared.
   */
  private InquirePriceFromMerchantDelegate target;

  public InquirePriceFromMerchantDelegate_ViewBinding(InquirePriceFromMerchantDelegate target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class; the quoted
    // text names the field in that error.
    target.ivMotor = Utils.findRequiredViewAsType(source, R.id.iv_motor, "field 'ivMotor'", ImageView.class);
    target.tvMotorName = Utils.findRequiredViewAsType(source, R.id.tv_motorName, "field 'tvMotorName'", TextView.class);
    target.tvMotorPrice = Utils.findRequiredViewAsType(source, R.id.tv_motorPrice, "field 'tvMotorPrice'", TextView.class);
    target.tvLicenseCity = Utils.findRequiredViewAsType(source, R.id.tv_licenseCity, "field 'tvLicenseCity'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    // These are plain View lookups with no cast, so only the view's presence is required.
    target.vTel = Utils.findRequiredView(source, R.id.v_tel, "field 'vTel'");
    // The field vAddTel is bound to the view with id tv_addTel, so the field name and the id name
    // differ.
    target.vAddTel = Utils.findRequiredView(source, R.id.tv_addTel, "field 'vAddTel'");
    target.vTelLine = Utils.findRequiredView(source, R.id.v_telLine, "field 'vTelLine'");
    target.tvMerchantName = Utils.findRequiredViewAsType(source, R.id.tv_merchantName, "field 'tvMerchantName'", TextView.class);
    target.tvInfoProtect = Utils.findRequiredViewAsType(source, R.id.tv_infoProtect, "field 'tvInfoProtect'", TextView.class);
  }

  @Override
  public void unbind() {
    InquirePriceFromMerchantDelegate target = this.target;
    // A second unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any repeated call hits the check above.
    this.target = null;

    target.ivMotor = null;
    target.tvMotorName = null;
    target.tvMotorPrice = null;
    target.tvLicenseCity = null;
    target.etName = null;
    target.tvTel = null;
    target.vTel = null;
    target.vAddTel = null;
    target.vTelLine = null;
    target.tvMerchantName = null;
    target.tvInfoProtect = null;
  }
}
