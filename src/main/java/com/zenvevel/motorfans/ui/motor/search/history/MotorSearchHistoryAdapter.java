/*
 * Binds each saved search word to a list row. Tapping the row's delete view asks the hosting
 * fragment to remove that word. Tapping the word puts it into the search activity's input with the
 * cursor at its end, then runs the search.
 */
package com.zenvevel.motorfans.ui.motor.search.history;

import android.content.Context;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.motor.search.KeywordSearchActivity;
import com.zenvevel.motorfans.ui.motor.search.KeywordSearchDelegate;

import java.util.List;

import library.common.framework.ui.activity.view.AppDelegate;
import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class MotorSearchHistoryAdapter extends CommonAdapter<String> {

    /**
     * Must be set through setHost before any delete tap, and its fragment must be a
     * MotorSearchHistoryFragment, or the cast in the delete handler throws.
     */
    AppDelegate host;

    public MotorSearchHistoryAdapter(Context context, List<String> list, int layoutId) {
        super(context, list, layoutId);
    }

    public void setHost(AppDelegate host){
        this.host = host;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final String word = getItem(position);

        //文字
        setText(holder, R.id.tv_word, word);

        //删除
        setOnClickListener(holder, R.id.v_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MotorSearchHistoryFragment)host.getFragment()).delete(word);
            }
        });

        //点击文字
        setOnClickListener(holder, R.id.tv_word, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The adapter's context must be the KeywordSearchActivity, so the word can be
                // written into its input box before doSearch is called.
                KeywordSearchActivity searchActivity= (KeywordSearchActivity) mContext;
                searchActivity.viewDelegate.etInput.setText(word);
                searchActivity.viewDelegate.etInput.setSelection(word.length());
                searchActivity.doSearch();
            }
        });
    }

}
