/*
 * Shows saved search keywords as rows and hooks up two taps per row. Tapping the delete control
 * asks the owning history fragment to remove that keyword. Tapping the word puts it into the
 * search activity's input box and runs the search. setHost must be called before any delete tap,
 * and the context given to the constructor must be a SearchGoodsActivity, because both click
 * handlers cast to those types.
 */
package com.zenvevel.motorfans.ui.market.search.history;

import android.content.Context;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.market.search.SearchGoodsActivity;
import com.zenvevel.motorfans.ui.market.search.SearchGoodsDelegate;

import java.util.List;

import library.common.framework.ui.activity.view.AppDelegate;
import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class GoodsSearchHistoryAdapter extends CommonAdapter<String> {
    /**
     * Set only through setHost and read only by the delete click. It stays null until the delegate
     * that builds this adapter calls setHost.
     */
    AppDelegate host;

    public GoodsSearchHistoryAdapter(Context context, List<String> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    public void setHost(AppDelegate host) {
        this.host = host;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String word = getItem(position);
        setText(holder, R.id.tv_word, word);
        // The keyword is captured as a final local, so each row's listener deletes the word that
        // row was bound with, not whatever the position later holds.
        setOnClickListener(holder, R.id.v_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodsSearchHistoryFragment) (host.getFragment())).delete(word);
            }
        });
        setOnClickListener(holder, R.id.tv_word, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchGoodsActivity searchActivity = ((SearchGoodsActivity) mContext);
                searchActivity.viewDelegate.etInput.setText(word);
                // Moves the caret to the end of the filled-in text. For example, "helmet" has
                // length 6, so the cursor lands after the last letter.
                searchActivity.viewDelegate.etInput.setSelection(word.length());
                // Runs the search only after the input box holds the tapped word.
                searchActivity.doSearch();
            }
        });
    }
}
