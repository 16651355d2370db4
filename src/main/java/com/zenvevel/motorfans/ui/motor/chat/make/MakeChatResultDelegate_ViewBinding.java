/*
 * Binds and releases the two public views of the result delegate. The constructor looks each one
 * up by id in the inflated layout and fails when a required view is absent. unbind clears the
 * fields and the stored target, so any later use of those fields sees null.
 */
package com.zenvevel.motorfans.ui.motor.chat.make;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class MakeChatResultDelegate_ViewBinding implements Unbinder {
  private MakeChatResultDelegate target;

  public MakeChatResultDelegate_ViewBinding(MakeChatResultDelegate target, View source) {
    this.target = target;

    target.vEvaluate = Utils.findRequiredView(source, R.id.v_evaluate, "field 'vEvaluate'");
    target.tvBack = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
  }

  @Override
  public void unbind() {
    MakeChatResultDelegate target = this.target;
    // A second unbind is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vEvaluate = null;
    target.tvBack = null;
  }
}
