package com.zenvevel.motorfans.ui.home.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.hjq.toast.ToastUtils;

import library.common.util.APKUtils;

/**
 * Global search from the home tab: posts, users, motors and goods for one keyword, with the
 * search history shown while no search runs. The search button, the keyboard's search action and
 * a tap on a history word all end in doSearch.
 */
public class SearchActivity extends BaseActivity<SearchDelegate> {

    @Override
    protected Class<SearchDelegate> getDelegateClass() {
        return SearchDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        }, R.id.tv_search);

        viewDelegate.etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Whitespace-only input counts as empty: it shows a prompt and the history instead of
     * searching.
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
