/*
 * Connects BrandConditionDelegate's bound fields to views in its inflated layout and clears them
 * again. The constructor looks up each id in the source view and assigns the field. unbind sets
 * every field back to null and may run only once per instance.
 */
package com.zenvevel.motorfans.ui.motor.brand;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.widget.indexbar.IndexLayout;

public class BrandConditionDelegate_ViewBinding implements Unbinder {
  private BrandConditionDelegate target;

  public BrandConditionDelegate_ViewBinding(BrandConditionDelegate target, View source) {
    this.target = target;

    // ButterKnife throws if a required view is missing or is not of the given type, and the quoted
    // field name appears in the error message.
    target.rvCondition = Utils.findRequiredViewAsType(source, R.id.rv_condition, "field 'rvCondition'", RecyclerView.class);
    target.rvBrand = Utils.findRequiredViewAsType(source, R.id.rv_brand, "field 'rvBrand'", RecyclerView.class);
    target.indexLayout = Utils.findRequiredViewAsType(source, R.id.indexLayout, "field 'indexLayout'", IndexLayout.class);
    target.tvView = Utils.findRequiredViewAsType(source, R.id.tv_view, "field 'tvView'", TextView.class);
    // Looked up as a plain View, so no type check is needed.
    target.vContent = Utils.findRequiredView(source, R.id.v_content, "field 'vContent'");
  }

  @Override
  public void unbind() {
    BrandConditionDelegate target = this.target;
    // A second unbind throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCondition = null;
    target.rvBrand = null;
    target.indexLayout = null;
    target.tvView = null;
    target.vContent = null;
  }
}
