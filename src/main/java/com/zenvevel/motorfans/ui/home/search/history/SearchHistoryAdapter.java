/*
 * Shows each saved search word as a history row and handles two taps on it. The delete control
 * asks the host delegate's fragment, cast to SearchHistoryFragment, to remove that word. Tapping
 * the word puts it in the SearchActivity input and runs the search. setHost must be called before
 * a row is tapped, and the adapter's context must be a SearchActivity, or the casts in the
 * listeners fail.
 */
package com.zenvevel.motorfans.ui.home.search.history;

import android.content.Context;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.home.search.SearchActivity;
import com.zenvevel.motorfans.ui.home.search.SearchDelegate;

import java.util.List;

import library.common.framework.ui.activity.view.AppDelegate;
import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class SearchHistoryAdapter extends CommonAdapter<String> {
    public SearchHistoryAdapter(Context context, List<String> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    /**
     * SearchHistoryDelegate sets this right after it builds the adapter; it is read only in the
     * delete listener.
     */
    AppDelegate host;

    public void setHost(AppDelegate host) {
        this.host = host;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String word = getItem(position);
        setText(holder, R.id.tv_word, word);
        setOnClickListener(holder, R.id.v_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SearchHistoryFragment) host.getFragment()).delete(word);
            }
        });

        setOnClickListener(holder, R.id.tv_word, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity activity = (SearchActivity) mContext;
                activity.viewDelegate.etInput.setText(word);
                // Puts the cursor after the last character, so further typing extends the word.
                activity.viewDelegate.etInput.setSelection(word.length());
                activity.doSearch();
            }
        });
    }
}
