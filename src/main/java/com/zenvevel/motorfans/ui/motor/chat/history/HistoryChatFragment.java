/*
 * Loads the user's viewed-chat history into HistoryChatDelegate and deletes the selected entries.
 * onCreate wires the delete button and starts a query; results come back through onSuccess and
 * onFailure, keyed by request id. A successful delete shows a toast, resets the hosting activity's
 * delegate, and queries again so the list reflects the removal. Empty results and load failures
 * both offer a retry that runs query again.
 */
package com.zenvevel.motorfans.ui.motor.chat.history;

import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.HistoryView;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.logic.ChatLogic;
import com.zenvevel.motorfans.logic.MyLogic;
import com.zenvevel.motorfans.ui.user.my.HistoryViewActivity;

import java.util.List;

public class HistoryChatFragment extends BaseFragment<HistoryChatDelegate> {
    ChatLogic chatLogic;
    MyLogic myLogic;

    @Override
    protected Class<HistoryChatDelegate> getDelegateClass() {
        return HistoryChatDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        chatLogic = findLogic(new ChatLogic(this));
        myLogic = findLogic(new MyLogic(this));
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        }, R.id.tv_delete);
        query();
    }

    public void deleteSelected() {
        // When nothing is selected the method returns early, so no progress dialog appears and no
        // delete request is sent.
        List<String> selectDraftIds = viewDelegate.adapter.getSelectDraftIds();
        if (selectDraftIds == null || selectDraftIds.size() <= 0) {
            return;
        }
        viewDelegate.showProgress(null, true);
        myLogic.delViewHistory(selectDraftIds);
    }

    void query() {
        // The load view stays up until queryViewChatPage answers, and both onSuccess and onFailure
        // hide it first.
        viewDelegate.showLoadView();
        chatLogic.queryViewChatPage();
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if (requestId == R.id.queryViewChatPage) {
            viewDelegate.hideLoadView();
            List<HistoryView> historyViews = (List<HistoryView>) response;
            // A null or empty list shows the empty state with a retry and is not passed on to
            // setDataSource.
            if (historyViews == null || historyViews.size() == 0) {
                viewDelegate.showLoadEmpty(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        query();
                    }
                });
            } else {
                viewDelegate.setDataSource(historyViews);
            }
        } else if (requestId == R.id.delViewHistory) {
            viewDelegate.hideProgress();
            viewDelegate.loadHelper.showSuccessToast(getString(R.string.mine_draft_delete_success));
            ((HistoryViewActivity) getActivity()).viewDelegate.reset();
            query();
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        if (requestId == R.id.queryViewChatPage) {
            viewDelegate.hideLoadView();
            viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    query();
                }
            });
        } else if (requestId == R.id.delViewHistory) {
            // When a delete fails, the progress dialog is hidden and a toast is shown; the
            // selection and edit mode are left untouched.
            viewDelegate.hideProgress();
            viewDelegate.showToast(errmsg);
        }
    }
}
