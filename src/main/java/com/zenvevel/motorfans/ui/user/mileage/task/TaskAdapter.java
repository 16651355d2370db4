/*
 * Binds each task row of a recycler list to its task. Each row shows the task icon, the event name
 * and the mileage reward text, plus a status button whose background, label and colour depend on
 * the task status.
 */
package com.zenvevel.motorfans.ui.user.mileage.task;

import android.content.Context;
import android.widget.ImageView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.TaskItem;
import com.zenvevel.motorfans.base.util.ImageUtils;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.CommonAdapter;
import library.common.framework.ui.adapter.recyclerview.ViewHolder;

public class TaskAdapter extends CommonAdapter<TaskItem> {

    public TaskAdapter(Context context, List<TaskItem> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TaskItem taskItem = getItem(position);
        // The default logo is given for both fallback drawable arguments of the image load.
        ImageUtils.display(mContext, taskItem.getRuleIcon(), (ImageView) holder.findViewById(R.id.iv_task), R.drawable.default_logo, R.drawable.default_logo);

        setText(holder,R.id.tv_content,taskItem.getEventName());
        setText(holder,R.id.tv_mileageObtain,mContext.getString(R.string.credit_task_mileage,taskItem.getScoreValue()));
        // Putting the literal first keeps a null status from throwing. Status "1" gets the
        // finished style, and any other value, null included, gets the to-do style.
        if("1".equals(taskItem.getStatus())){
            setBackgroundResource(holder,R.id.tv_completed,R.drawable.pay_result_back_bg);
            setText(holder,R.id.tv_completed,R.string.credit_task_finished);
            setTextColor(holder,R.id.tv_completed,R.color.c_999999);
        }else{
            setBackgroundResource(holder,R.id.tv_completed,R.drawable.pay_result_go_bg);
            setText(holder,R.id.tv_completed,R.string.credit_task_do);
            setTextColor(holder,R.id.tv_completed,R.color.c_2873FF);
        }

        // Registering the button as a child click target is what lets TaskListDelegate's touch
        // listener receive its taps through onItemChildClick. The row itself gets no click handler
        // here.
        holder.addOnClickListener(R.id.tv_completed);
    }
}
