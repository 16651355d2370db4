/*
 * Fills the delegate's view fields from a root view by id and nulls them again on unbind.
 */
package com.zenvevel.motorfans.ui.motor.search;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class KeywordSearchDelegate_ViewBinding implements Unbinder {
  private KeywordSearchDelegate target;

  public KeywordSearchDelegate_ViewBinding(KeywordSearchDelegate target, View source) {
    this.target = target;

    // Each required lookup throws if its id is absent, and the message names the field.
    target.vOffset = Utils.findRequiredView(source, R.id.v_offset, "field 'vOffset'");
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.vClear = Utils.findRequiredView(source, R.id.v_clear, "field 'vClear'");
    target.vSearchResult = Utils.findRequiredView(source, R.id.v_searchResult, "field 'vSearchResult'");
    target.vSearchHistory = Utils.findRequiredView(source, R.id.v_searchHistory, "field 'vSearchHistory'");
  }

  @Override
  public void unbind() {
    KeywordSearchDelegate target = this.target;
    // target is nulled below, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the delegate outlive its layout without holding on to it.
    target.vOffset = null;
    target.etInput = null;
    target.vClear = null;
    target.vSearchResult = null;
    target.vSearchHistory = null;
  }
}
