/*
 * Shows the user's browsing history and lets them delete the entries they selected. onCreate wires
 * the delete button and starts the first load, and both requests report back through onSuccess and
 * onFailure, which branch on the request id. A successful delete resets the host activity's
 * delegate and reloads the list from the server.
 */
package com.zenvevel.motorfans.ui.user.my.fragment;

import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.HistoryView;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.logic.MyLogic;
import com.zenvevel.motorfans.ui.user.my.HistoryViewActivity;
import com.zenvevel.motorfans.ui.user.my.view.HistoryPostDelegate;

import java.util.List;

/**
 * 功能：浏览历史
 */

public class HistoryPostFragment extends BaseFragment<HistoryPostDelegate> {

    MyLogic myLogic;

    @Override
    protected Class<HistoryPostDelegate> getDelegateClass() {
        return HistoryPostDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        myLogic = findLogic(new MyLogic(this));
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteSelected();
            }
        }, R.id.tv_delete);
        query();
    }

    /**
     * Reads the ids the adapter has marked as selected. With none selected, nothing is sent and no
     * progress is shown.
     */
    public void deleteSelected() {
        List<String> list = viewDelegate.adapter.getSelectDraftIds();
        if (list != null && list.size() > 0) {
            viewDelegate.showProgress(null, true);
            myLogic.delViewHistory(list);
        }
    }

    void query() {
        viewDelegate.showLoadView();
        myLogic.userHistory();
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        // A null or empty history swaps in an empty view whose tap runs the same query again.
        if (requestId == R.id.userHistory) {
            viewDelegate.hideLoadView();
            List<HistoryView> list = (List<HistoryView>) response;
            if (list == null || list.size() == 0) {
                viewDelegate.showLoadEmpty(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        query();
                    }
                });
            } else {
                viewDelegate.setDataSource(list);
            }
        } else if (requestId == R.id.delViewHistory) {
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.mine_draft_delete_success));
            //更新TAB
            ((HistoryViewActivity) getActivity()).viewDelegate.reset();
            // Reloads the list so the deleted entries disappear, instead of editing the adapter
            // locally.
            query();
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        if (requestId == R.id.userHistory) {
            viewDelegate.hideLoadView();
            viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    query();
                }
            });
        } else if (requestId == R.id.delViewHistory) {
            // A failed delete only toasts the message, and the list is not reloaded.
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        }
    }
}
