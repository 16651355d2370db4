/*
 * Runs the keyword search screen: tapping the search view or pressing the keyboard's search action
 * both call doSearch. With non-empty input the delegate hides history, shows results and runs the
 * search, and the keyboard is then hidden; with empty input a prompt toast appears and the history
 * panel comes back.
 */
package com.zenvevel.motorfans.ui.motor.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.hjq.toast.ToastUtils;

import library.common.util.APKUtils;

public class KeywordSearchActivity extends BaseActivity<KeywordSearchDelegate> {

    @Override
    protected Class<KeywordSearchDelegate> getDelegateClass() {
        return KeywordSearchDelegate.class;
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
                    // Returning true consumes the search action; any other action returns false so
                    // the editor keeps its default handling.
                    return true;
                }
                return false;
            }
        });
    }

    public void doSearch() {
        String keywords = viewDelegate.etInput.getText().toString().trim();
        // Input made only of spaces trims to empty and takes the prompt branch.
        if (!TextUtils.isEmpty(keywords)) {
            viewDelegate.initSearchResult(keywords);
            APKUtils.hideSoftInputFromWindow(this);
        } else {
            ToastUtils.show(getString(R.string.pls_input_search_key));
            viewDelegate.displayHistory(true);
        }

    }
}
