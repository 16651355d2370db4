/*
 * Shows one page of tasks in a vertical recycler list and opens a task's in-app link when its
 * to-do button is tapped. The adapter is created on the first setTaskList call and reused after
 * that, so the touch listener added in initWidget only reads taskAdapter once rows exist. On the
 * "all" page, marked by an empty or null task id, a header decoration labels rows with their event
 * category name.
 */
package com.zenvevel.motorfans.ui.user.mileage.task;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.TaskItem;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.base.widget.stickyheader.LinearDecoration;
import com.zenvevel.motorfans.util.SchemeUtils;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class TaskListDelegate extends NoTitleBarDelegate {

    @BindView(R.id.rv)
    RecyclerView rv;

    TaskAdapter taskAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_task_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        rv.addOnItemTouchListener(new SimpleRecyclerClickListener(){
            @Override
            public void onItemChildClick(View view, int position) {
                super.onItemChildClick(view, position);

                // The position comes from a bound row, so the adapter exists by the time a tap
                // arrives.
                TaskItem taskItem = taskAdapter.getItem(position);
                // Only status "0" navigates. Finished tasks ("1") and any other status ignore the
                // tap.
                if("0".equals(taskItem.getStatus())) {
                    SchemeUtils.goInner(getActivity(), taskItem.getAppUrl());
                }
            }
        });
    }

    public void setTaskList(String taskId,List<TaskItem> taskList) {
        // The first call creates the adapter and sets the layout manager. Later calls only replace
        // the data source, and both paths then refresh the list.
        if (taskAdapter == null) {

            taskAdapter = new TaskAdapter(getActivity(), taskList, R.layout.item_task);

            rv.setAdapter(taskAdapter);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            taskAdapter.setDataSource(taskList);
        }

        taskAdapter.notifyDataSetChanged();

        // Only the "all" page, which the parent delegate creates with a null key, gets category
        // headers. Category pages get none.
        if(TextUtils.isEmpty(taskId))
            initIndexLayout();
    }

    void initIndexLayout(){
        // getHeaderName returns the category name of the row at each position, and returns null
        // for negative positions.
        LinearDecoration linearDecoration = new LinearDecoration() {
            @Override
            public String getHeaderName(int pos) {

                if (pos < 0)
                    return null;

                return taskAdapter.getItem(pos).getEventClassifyName();
            }
        };
        linearDecoration.setHeaderHeight(getResources().getDimensionPixelOffset(R.dimen.dp_29));
        linearDecoration.setTextPaddingLeft(getResources().getDimensionPixelOffset(R.dimen.dp_20));
        linearDecoration.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp_13));
        linearDecoration.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_666666));
        linearDecoration.setHeaderContentColor(ContextCompat.getColor(getActivity(), R.color.c_f5f5f5));

        // Removing the decoration at index 0 before adding this one keeps repeated setTaskList
        // calls from stacking header decorations. This assumes it is the only decoration on the
        // list.
        if (rv.getItemDecorationCount() > 0)
            rv.removeItemDecorationAt(0);

        rv.addItemDecoration(linearDecoration);
    }
}
