/*
 * Controller for the motor history list: on creation it loads the history through MotorLogic and
 * binds tv_delete to deleting the selected motors. Results come back in onSuccess and onFailure,
 * told apart by request id. An empty or failed load shows an empty or error view whose retry
 * queries again. A successful delete shows a toast, resets the host activity's edit state and
 * reloads the list.
 */
package com.zenvevel.motorfans.ui.motor.motor.history;

import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.logic.MotorLogic;
import com.zenvevel.motorfans.ui.user.my.HistoryViewActivity;

import java.util.List;

public class HistoryMotorFragment extends BaseFragment<HistoryMotorDelegate> {
    MotorLogic motorLogic;


    @Override
    protected Class<HistoryMotorDelegate> getDelegateClass() {
        return HistoryMotorDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Requests made through motorLogic are matched in onSuccess and onFailure by their request
        // id.
        motorLogic = findLogic(new MotorLogic(this));
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        }, R.id.tv_delete);
        query();
    }

    public void deleteSelected() {
        List<String> selectDraftIds = viewDelegate.adapter.getSelectDraftIds();
        // With nothing selected no request is sent and no progress is shown.
        if (selectDraftIds != null && selectDraftIds.size() > 0) {
            // The progress indicator stays until the delete response arrives, and both callbacks
            // hide it.
            viewDelegate.showProgress(null, true);
            motorLogic.deleteByMotorIds(selectDraftIds);
        }
    }

    void query() {
        viewDelegate.showLoadView();
        motorLogic.queryMotorViewHis();
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if (requestId == R.id.queryMotorViewHis) {
            viewDelegate.hideLoadView();
            List<Motor> motors = (List<Motor>) response;
            // A null or empty list shows the empty view, whose retry calls query again.
            if (motors == null || motors.size() == 0) {
                viewDelegate.showLoadEmpty(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        query();
                    }
                });
            } else {
                viewDelegate.setDataSource(motors);
            }
        } else if (requestId == R.id.deleteByMotorIds) {
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.mine_draft_delete_success));
            ((HistoryViewActivity) getActivity()).viewDelegate.reset();
            // Re-queries so the deleted motors disappear from the list.
            query();
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        if (requestId == R.id.queryMotorViewHis) {
            viewDelegate.hideLoadView();
            viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    query();
                }
            });
        } else if (requestId == R.id.deleteByMotorIds) {
            viewDelegate.hideProgress();
            // A failed delete keeps the selection, so the user can tap delete again.
            viewDelegate.showToast(errmsg);
        }
    }
}
