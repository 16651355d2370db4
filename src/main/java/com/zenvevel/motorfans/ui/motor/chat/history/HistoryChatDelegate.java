/*
 * Shows the viewed-chat history list and switches it between normal and edit (selection) mode. The
 * fragment passes list data to setDataSource, which creates the adapter on the first call and
 * reuses it after that. The edit-mode hooks show or hide the bottom bar and forward the edit and
 * select-all state to that adapter. adapter stays null until the first data arrives, and
 * enterEditMode, existEditMode and switchSelectAll check for that.
 */
package com.zenvevel.motorfans.ui.motor.chat.history;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.HistoryView;
import com.zenvevel.motorfans.ui.common.SwipeItemLayout;
import com.zenvevel.motorfans.ui.user.my.adapter.HistoryViewAdapter;
import com.zenvevel.motorfans.ui.user.my.view.EditableDelegate;

import java.util.List;

public class HistoryChatDelegate extends EditableDelegate {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.v_bottom)
    public View vBottom;
    public HistoryViewAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_history_chat;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The bottom bar starts hidden and is shown only by enterEditMode.
        vBottom.setVisibility(View.GONE);
    }

    @Override
    public void reset() {
        adapter.setEditMode(false);
        adapter.setSelectAll(false);
        vBottom.setVisibility(View.GONE);
    }

    @Override
    public void enterEditMode() {
        vBottom.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.setEditMode(true);
        }
    }

    @Override
    public void existEditMode() {
        vBottom.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.setEditMode(false);
            adapter.setSelectAll(false);
        }
    }

    @Override
    public void switchSelectAll() {
        if (adapter != null) {
            adapter.switchSelectAll();
        }
    }

    /**
     * The first call builds the adapter from the given list, marks it as used from chat, and
     * attaches the layout manager and the swipe-item touch listener once. Later calls only swap
     * the list, so the listener is never added twice. In both cases notifyDataSetChanged refreshes
     * the rows.
     */
    public void setDataSource(List<HistoryView> historyViews) {
        if (adapter == null) {
            adapter = new HistoryViewAdapter(getActivity(), historyViews, R.layout.item_history_post);
            adapter.setFromChat(true);
            rv.setAdapter(adapter);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
        } else {
            adapter.setDataSource(historyViews);
        }
        adapter.notifyDataSetChanged();
    }
}
