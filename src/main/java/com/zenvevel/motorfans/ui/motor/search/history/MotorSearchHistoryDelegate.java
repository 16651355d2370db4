/*
 * Lays out the search history screen: a vertical list of past words and a clear-all view whose tap
 * is forwarded to MotorSearchHistoryFragment.deleteAll. showHistory fills the list, and the list
 * is also the view handed out for the load, empty and error states.
 */
package com.zenvevel.motorfans.ui.motor.search.history;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;

import java.util.List;

public class MotorSearchHistoryDelegate extends NoTitleBarDelegate {

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_motor_search_history;
    }

    @Override
    protected View getLoadView() {
        return rv;
    }

    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.v_clearHistory)
    public View vClearHistory;


    MotorSearchHistoryAdapter adapter;

    @Override
    public void initWidget() {
        super.initWidget();

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MotorSearchHistoryFragment) getFragment()).deleteAll();
            }
        }, R.id.v_clearHistory);

        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * 历史
     */
    public void showHistory(List<String> historyWord) {

        // The adapter is built only once, with this delegate as its host for delete taps. Later
        // calls only swap its data, and both paths end in a full refresh.
        if (adapter==null){
            adapter = new MotorSearchHistoryAdapter(getActivity(), historyWord, R.layout.item_search_history);
            adapter.setHost(this);
            rv.setAdapter(adapter);
        }else{
            adapter.setDataSource(historyWord);
        }

        adapter.notifyDataSetChanged();
    }
}
