/*
 * Drives the goods search screen. The search button and the keyboard's search action both call
 * doSearch. With text, doSearch hands the trimmed keywords to the delegate to show results. With
 * blank input, it shows a warning and falls back to the history view.
 */
package com.zenvevel.motorfans.ui.market.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.hjq.toast.ToastUtils;

import library.common.util.APKUtils;

public class SearchGoodsActivity extends BaseActivity<SearchGoodsDelegate> {
    @Override
    protected Class<SearchGoodsDelegate> getDelegateClass() {
        return SearchGoodsDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The button and the keyboard action share doSearch, so both paths trim and check the
        // input the same way.
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSearch();
            }
        }, R.id.tv_search);

        viewDelegate.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Returning false for any other action
                // leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Input "  bike " searches for "bike". Input of only spaces trims to empty, so the toast and
     * the history view appear and no request is made. The keyboard is hidden only after a search
     * starts.
     */
    public void doSearch() {
        String keywords = viewDelegate.etInput.getText().toString().trim();
        if (!TextUtils.isEmpty(keywords)) {
            viewDelegate.initSearchResult(keywords);

            APKUtils.hideSoftInputFromWindow(this);
        } else {
            ToastUtils.show(getString(R.string.pls_input_search_key));
            viewDelegate.displayHistory(true);
        }
    }
}
