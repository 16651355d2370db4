/*
 * View layer of the motor history screen, holding the RecyclerView and the bottom bar. The
 * EditableDelegate hooks forward to the adapter and show the bar in edit mode or hide it outside
 * it. The adapter is built on the first call to setDataSource, so every hook except reset checks
 * it for null.
 */
package com.zenvevel.motorfans.ui.motor.motor.history;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.ui.common.SwipeItemLayout;
import com.zenvevel.motorfans.ui.user.my.view.EditableDelegate;

import java.util.List;

public class HistoryMotorDelegate extends EditableDelegate {
    @BindView(R.id.rv)
    RecyclerView rv;
    public HistoryMotorAdapter adapter;
    @BindView(R.id.v_bottom)
    public View vBottom;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_history_motor;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        vBottom.setVisibility(View.GONE);
    }

    @Override
    public void reset() {
        // Clears edit mode and selection and hides the bottom bar.
        adapter.setEditMode(false);
        adapter.setSelectAll(false);
        vBottom.setVisibility(View.GONE);
    }

    @Override
    public void enterEditMode() {
        vBottom.setVisibility(View.VISIBLE);
        // The bar is shown even when no data has arrived yet and the adapter is still null.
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
     * The first call creates the adapter, layout manager and swipe touch listener, and later calls
     * only swap the data so the listener is never added twice.
     */
    public void setDataSource(List<Motor> data) {
        if (adapter == null) {
            adapter = new HistoryMotorAdapter(getActivity(), data, R.layout.item_motor_history);
            rv.setAdapter(adapter);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
        } else {
            adapter.setDataSource(data);
        }
        adapter.notifyDataSetChanged();
    }
}
