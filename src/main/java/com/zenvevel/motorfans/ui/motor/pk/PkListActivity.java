/*
 * Hosts the pk history list: it runs PkHistoryTask query, delete and save jobs on TaskExecutor and
 * hands the results to PkListDelegate in onSuccess, told apart by request id. The list reloads on
 * every resume and after each save or delete. A motor sent through startForChooseMotor reaches an
 * existing instance via onNewIntent, where it is marked for comparison and saved to history, and
 * that save triggers another query.
 */
package com.zenvevel.motorfans.ui.motor.pk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.history.PkHistoryTask;

import java.util.List;

import library.common.framework.task.TaskExecutor;

public class PkListActivity extends BaseActivity<PkListDelegate> {

    @Override
    protected Class<PkListDelegate> getDelegateClass() {
        return PkListDelegate.class;
    }

    public static void startForChooseMotor(Activity activity, Motor motor) {
        Intent intent = new Intent(activity, PkListActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an instance already on the stack, so the motor
        // arrives in onNewIntent instead of a new onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("motor", motor);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        }, R.id.v_delete);
    }

    @Override
    public void onResume() {
        super.onResume();
        query();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Motor motor = (Motor) intent.getSerializableExtra("motor");
        // The id is added before the save so the motor already shows as checked when the reload
        // arrives; the contains check keeps it from being listed twice.
        if (!viewDelegate.pkIdList.contains(motor.getId())) {
            viewDelegate.pkIdList.add(motor.getId());
        }
        TaskExecutor.getInstance().execute(PkHistoryTask.save(this, motor));
    }

    /**
     * Reached from the delete bar and from the adapter's swipe button. The ids leave the pk list
     * first so the compare button updates at once. They are then copied into an array for the
     * delete task while a progress dialog shows. An empty deletion list does nothing.
     */
    public void deleteSelected() {
        List<String> ids = viewDelegate.adapter.getDeleteIdList();
        if (ids != null && ids.size() > 0) {
            String[] id = new String[ids.size()];
            ids.toArray(id);
            if (viewDelegate.pkIdList != null) {
                viewDelegate.pkIdList.removeAll(ids);
                viewDelegate.pkIdChanged();
            }
            viewDelegate.showProgress(null, false);
            TaskExecutor.getInstance().execute(PkHistoryTask.delete(this, id));
        }
    }

    public void pkSelected() {
        viewDelegate.pkIdChanged();
    }

    void query() {
        viewDelegate.showLoadView();
        TaskExecutor.getInstance().execute(PkHistoryTask.query(this));
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        // A query result fills the list, a delete result resets edit mode before reloading, and a
        // save result only reloads.
        if (requestId == R.id.queryHistory) {
            List<Motor> motorList = (List<Motor>) response;
            viewDelegate.initMotorList(motorList);
            viewDelegate.hideLoadView();
        } else if (requestId == R.id.deleteHistory) {
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.mine_draft_delete_success));
            viewDelegate.reset();
            query();
        } else if (requestId == R.id.saveHistory) {
            query();
        }
    }
}
