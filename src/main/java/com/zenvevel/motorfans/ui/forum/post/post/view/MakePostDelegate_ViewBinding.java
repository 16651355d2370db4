/*
 * Binds MakePostDelegate's annotated view fields from a source view and clears them again. The
 * constructor looks up each id in the source and fails if any is missing or has the wrong type.
 * unbind nulls every field and may run only once.
 */
package com.zenvevel.motorfans.ui.forum.post.post.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.forum.post.post.widget.PostEditView;

public class MakePostDelegate_ViewBinding implements Unbinder {
  private MakePostDelegate target;

  /**
   * Every listed id must be present in source, because findRequiredView throws rather than
   * returning null. The quoted field names appear only in that error message.
   */
  public MakePostDelegate_ViewBinding(MakePostDelegate target, View source) {
    this.target = target;

    target.vOffset = Utils.findRequiredView(source, R.id.v_offset, "field 'vOffset'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.vTitle = Utils.findRequiredView(source, R.id.v_title, "field 'vTitle'");
    target.vCancel = Utils.findRequiredView(source, R.id.v_cancel, "field 'vCancel'");
    target.tvCancel = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.vSend = Utils.findRequiredViewAsType(source, R.id.v_send, "field 'vSend'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.postEditView, "field 'etContent'", PostEditView.class);
    target.vAutoSave = Utils.findRequiredView(source, R.id.v_autoSave, "field 'vAutoSave'");
    target.tvPlate = Utils.findRequiredViewAsType(source, R.id.tv_plate, "field 'tvPlate'", TextView.class);
    target.tvAutoSaveTip = Utils.findRequiredViewAsType(source, R.id.tv_autoSaveTip, "field 'tvAutoSaveTip'", TextView.class);
    target.loadView = Utils.findRequiredView(source, R.id.load_view, "field 'loadView'");
    target.vBottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'vBottom'");
  }

  @Override
  public void unbind() {
    MakePostDelegate target = this.target;
    // A second unbind throws here, since target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is cleared before the fields, so a failure later in unbind still leaves
    // this binding marked as cleared.
    this.target = null;

    target.vOffset = null;
    target.tvTitle = null;
    target.etTitle = null;
    target.vTitle = null;
    target.vCancel = null;
    target.tvCancel = null;
    target.vSend = null;
    target.etContent = null;
    target.vAutoSave = null;
    target.tvPlate = null;
    target.tvAutoSaveTip = null;
    target.loadView = null;
    target.vBottom = null;
  }
}
