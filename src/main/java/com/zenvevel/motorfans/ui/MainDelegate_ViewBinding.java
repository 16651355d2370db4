/*
 * Binds the views of a MainDelegate's inflated layout into its fields and later releases them. The
 * constructor looks up each id in the given source view and assigns it to the target. unbind then
 * drops the target reference and nulls every bound field, so it can run only once per binding.
 */
package com.zenvevel.motorfans.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class MainDelegate_ViewBinding implements Unbinder {
  private MainDelegate target;

  /**
   * findRequiredView fails with an error naming the quoted field if the id is absent from source.
   * The AsType variants also check the view's class, so a layout that drops or retypes one of
   * these views fails here at bind time.
   */
  public MainDelegate_ViewBinding(MainDelegate target, View source) {
    this.target = target;

    target.home = Utils.findRequiredView(source, R.id.home, "field 'home'");
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
    target.ivForum = Utils.findRequiredViewAsType(source, R.id.iv_forum, "field 'ivForum'", ImageView.class);
    target.tvForum = Utils.findRequiredViewAsType(source, R.id.tv_forum, "field 'tvForum'", TextView.class);
    target.ivSos = Utils.findRequiredViewAsType(source, R.id.iv_sos, "field 'ivSos'", ImageView.class);
    target.tvSos = Utils.findRequiredViewAsType(source, R.id.tv_sos, "field 'tvSos'", TextView.class);
    target.ivMotor = Utils.findRequiredViewAsType(source, R.id.iv_motor, "field 'ivMotor'", ImageView.class);
    target.tvMotor = Utils.findRequiredViewAsType(source, R.id.tv_motor, "field 'tvMotor'", TextView.class);
    target.vMeRedDot = Utils.findRequiredView(source, R.id.v_meRedDot, "field 'vMeRedDot'");
    target.ivMe = Utils.findRequiredViewAsType(source, R.id.iv_me, "field 'ivMe'", ImageView.class);
    target.tvMe = Utils.findRequiredViewAsType(source, R.id.tv_me, "field 'tvMe'", TextView.class);
  }

  @Override
  public void unbind() {
    MainDelegate target = this.target;
    // Reading and clearing this.target first makes a second unbind throw instead of silently
    // running on an already released delegate.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.home = null;
    target.ivHome = null;
    target.tvHome = null;
    target.ivForum = null;
    target.tvForum = null;
    target.ivSos = null;
    target.tvSos = null;
    target.ivMotor = null;
    target.tvMotor = null;
    target.vMeRedDot = null;
    target.ivMe = null;
    target.tvMe = null;
  }
}
