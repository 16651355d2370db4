/*
 * Shows the viewed-post list inside one page of the history screen and carries out the edit
 * commands the parent sends through EditableDelegate. setDataSource builds the adapter on the
 * first data and swaps data after that. The mode methods toggle the bottom bar and forward edit
 * and selection state to HistoryViewAdapter. Unlike DraftDelegate, no mode flags are held here;
 * select-all toggling is left to adapter.switchSelectAll.
 */
package com.zenvevel.motorfans.ui.user.my.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.HistoryView;
import com.zenvevel.motorfans.ui.common.SwipeItemLayout;
import com.zenvevel.motorfans.ui.user.my.adapter.HistoryViewAdapter;

import java.util.List;

public class HistoryPostDelegate extends EditableDelegate{
    @BindView(R.id.v_bottom)
    public View vBottom;

    @BindView(R.id.rv)
    RecyclerView rv;
    public HistoryViewAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_history_post;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        vBottom.setVisibility(View.GONE);
    }

    /**
     * Calls the adapter without a null check, so setDataSource must have run first.
     */
    @Override
    public void reset() {
        adapter.setEditMode(false);
        adapter.setSelectAll(false);
        vBottom.setVisibility(View.GONE);
    }

    @Override
    public void enterEditMode() {
        vBottom.setVisibility(View.VISIBLE);
        if (adapter!=null) {
            adapter.setEditMode(true);
        }
    }

    @Override
    public void existEditMode() {
        vBottom.setVisibility(View.GONE);
        if (adapter!=null) {
            adapter.setEditMode(false);
            adapter.setSelectAll(false);
        }
    }

    @Override
    public void switchSelectAll() {
        if (adapter!=null) {
            adapter.switchSelectAll();
        }
    }


    /**
     * The first call creates the adapter, layout manager and swipe touch listener; later calls
     * only replace the data, so the listener is attached once.
     */
    public void setDataSource(List<HistoryView> views){
        if (adapter==null) {
            adapter = new HistoryViewAdapter(getActivity(), views, R.layout.item_history_post);
            rv.setAdapter(adapter);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));

            rv.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
        }else {
            adapter.setDataSource(views);
        }
        adapter.notifyDataSetChanged();
    }
}
