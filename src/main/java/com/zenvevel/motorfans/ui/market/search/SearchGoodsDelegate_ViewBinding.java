/*
 * Connects the five annotated view fields of SearchGoodsDelegate to views found under a root view,
 * and clears them again on unbind. The two fragment fields are not touched here.
 */
package com.zenvevel.motorfans.ui.market.search;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class SearchGoodsDelegate_ViewBinding implements Unbinder {
  private SearchGoodsDelegate target;

  public SearchGoodsDelegate_ViewBinding(SearchGoodsDelegate target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id fails the binding at once, with the quoted field
    // name in the error.
    target.vOffset = Utils.findRequiredView(source, R.id.v_offset, "field 'vOffset'");
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.vClear = Utils.findRequiredView(source, R.id.v_clear, "field 'vClear'");
    target.vSearchResult = Utils.findRequiredView(source, R.id.v_searchResult, "field 'vSearchResult'");
    target.vSearchHistory = Utils.findRequiredView(source, R.id.v_searchHistory, "field 'vSearchHistory'");
  }

  @Override
  public void unbind() {
    SearchGoodsDelegate target = this.target;
    // A second unbind is rejected, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vOffset = null;
    target.etInput = null;
    target.vClear = null;
    target.vSearchResult = null;
    target.vSearchHistory = null;
  }
}
