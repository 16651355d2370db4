/*
 * Drives the motor home tab by asking BrandLogic for the home page data and handing the result to
 * TabMotorDelegate. The first load shows the load view, while pull-to-refresh calls the logic
 * directly and shows no load view. Both paths finish in onSuccess or onFailure, which match on
 * R.id.queryMotorHomePage. On failure, the retry error page appears only if no data has loaded
 * yet, so a failed refresh leaves the current list in place.
 */
package com.zenvevel.motorfans.ui.motor;

import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.response.MotorHomeResponse;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.logic.BrandLogic;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class TabMotorFragment extends BaseFragment<TabMotorDelegate> {

    /**
     * Tag under which the hosting screen can identify this tab.
     */
    public final static String FRAGMENT_TAG = "motor";

    BrandLogic brandLogic;

    /**
     * Last successful response; if it is non-null, failures only show a toast and the error page
     * is not shown.
     */
    MotorHomeResponse motorHomeResponse;

    @Override
    protected Class<TabMotorDelegate> getDelegateClass() {
        return TabMotorDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        brandLogic = findLogic(new BrandLogic(this));
        // The refresh listener skips showLoadView because the refresh header already shows
        // progress.
        viewDelegate.smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                brandLogic.queryMotorHomePage();
            }
        });
        query();
    }

    /**
     * Used for the first load and for retries from the error page, so the full loading view covers
     * the content.
     */
    void query() {
        viewDelegate.showLoadView();
        brandLogic.queryMotorHomePage();
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        // Responses for other request ids go only to the base class.
        if (requestId == R.id.queryMotorHomePage) {
            motorHomeResponse = (MotorHomeResponse) response;
            viewDelegate.hideLoadView();
            // Stops the refresh animation; this call is also made on the first load, when no
            // refresh is running.
            viewDelegate.smartRefreshLayout.finishRefresh(true);
            // The data is passed in after the load view is hidden, so the content area is showing
            // when changeIndex reads its height.
            viewDelegate.initAdapter(motorHomeResponse);
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        if (requestId == R.id.queryMotorHomePage) {
            viewDelegate.hideLoadView();
            viewDelegate.smartRefreshLayout.finishRefresh(false);
            viewDelegate.showToast(errmsg);
            // The error page with retry appears only when nothing is on screen yet.
            if (motorHomeResponse == null) {
                viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        query();
                    }
                });
            }
        }
    }

}
