/*
 * Shows a paged list of follows or followers, either for the signed-in user (no userId extra) or
 * for another user, and lets the viewer follow people from that list. onCreate reads the extras,
 * sets the title and tells the adapter whether to hide follow buttons. It then wires a PageWrapper
 * whose load callback asks FansLogic for pages starting at 1 with 30 items each. Results come back
 * asynchronously through onSuccess and onFailure, keyed by request id. A list result replaces the
 * data on the first page and appends it on later pages, and a follow result marks the tapped row
 * as followed.
 */
package com.zenvevel.motorfans.ui.user.fans;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Fans;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.base.response.PageResponse;
import com.zenvevel.motorfans.logic.FansLogic;
import com.zenvevel.motorfans.ui.user.account.SignInActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import library.common.framework.ui.adapter.page.Page1;
import library.common.framework.ui.adapter.page.PageWrapper;
import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;
import library.common.util.IntentUtils;

public class FansListActivity extends BaseActivity<FansListDelegate> {
    /**
     * Assigned later in onCreate than the refresh listener that uses it; the listener only reads
     * it when a gesture fires.
     */
    PageWrapper pageWrapper;
    boolean isFocus;
    boolean isMyFocus;

    String userId;
    FansLogic fansLogic;

    /**
     * Holds the row whose follow button was last tapped, so that onSuccess for the focus request
     * can mark that row as followed.
     */
    Fans focusFans;
    /**
     * An empty userId is left out of the bundle, so onCreate reads null and treats the list as the
     * signed-in user's own.
     */
    public static void start(FragmentActivity context,String userId,boolean isFocus){
        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(userId))
            bundle.putString("userId",userId);
        bundle.putBoolean("isFocus",isFocus);
        IntentUtils.startActivity(context,FansListActivity.class,bundle);
    }

    @Override
    protected Class<FansListDelegate> getDelegateClass() {
        return FansListDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        fansLogic = findLogic(new FansLogic(this));
        if(getIntent() != null){
            userId = getIntent().getStringExtra("userId");
            isFocus = getIntent().getBooleanExtra("isFocus",false);
        }

        // Only the signed-in user's own follow list hides the buttons. Another user's lists, and
        // the user's own fans list, show them.
        isMyFocus = TextUtils.isEmpty(userId)&&isFocus;
        viewDelegate.adapter.setMyFocus(isMyFocus);

        viewDelegate.rv.addOnItemTouchListener(new SimpleRecyclerClickListener(){
            @Override
            public void onItemChildClick(View childView, int position) {
                super.onItemChildClick(childView, position);
                focusFans = viewDelegate.adapter.getItem(position);
                // A user who isn't signed in is sent to sign-in, and tapping yourself only shows a
                // toast. Otherwise a progress indicator is shown until the focus response arrives
                // in onSuccess or onFailure.
                UserInfo userInfo = AppDroid.getInstance().getUserInfo();
                if(userInfo == null)
                    IntentUtils.startActivity(FansListActivity.this, SignInActivity.class);
                else if(focusFans.getAppUserId().equals(userInfo.getAppUserId())){
                    viewDelegate.showToast(getString(R.string.credit_focus_self_illegal));
                }else {
                    viewDelegate.showProgress(null,true);
                    fansLogic.focus(focusFans.getAppUserId());
                }
            }
        });

        if(TextUtils.isEmpty(userId)){
            if(isFocus)
                viewDelegate.setTitle(R.string.credit_my_focus);
            else
                viewDelegate.setTitle(R.string.credit_my_fans);
        }else {
            if(isFocus)
                viewDelegate.setTitle(R.string.credit_his_focus);
            else
                viewDelegate.setTitle(R.string.credit_his_fans);
        }

        viewDelegate.smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageWrapper.loadPage(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageWrapper.loadPage(true);
            }
        });

        // Pages start at 1 and hold 30 items. load picks follows or fans by isFocus and passes
        // userId, which is null for the user's own lists.
        pageWrapper = new PageWrapper<>(viewDelegate.adapter, new Page1() {
            @Override
            protected int getStartPageIndex() {
                return 1;
            }

            @Override
            protected int getPageSize() {
                return 30;
            }

            @Override
            public void load(int pageIndex, int pageSize) {
                if(isFocus)
                    fansLogic.queryMyFocus(userId,pageIndex,pageSize);
                else
                    fansLogic.queryMyFans(userId,pageIndex,pageSize);
            }
        });

        viewDelegate.showLoadView();
        // Passing true requests the first page, which onSuccess treats as a replace rather than an
        // append.
        pageWrapper.loadPage(true);
    }

    @Override
    protected void onSuccess(int requestId, Object data, String desc) {
        super.onSuccess(requestId, data, desc);
        if (requestId == R.id.queryMyFans||requestId == R.id.queryMyFocus) {
            PageResponse pageResponse = (PageResponse) data;
            List<Fans> dataSource = pageResponse.getData();
            boolean hasData = dataSource != null && dataSource.size() > 0;
            // A page shorter than 30, the page size set above, ends paging. For example, 12 items
            // sets noMoreData, while exactly 30 keeps load-more on even if the next page turns out
            // empty.
            boolean noMoreData = dataSource == null || dataSource.size() < 30;
            viewDelegate.hideLoadView();
            // On the first page, an empty result shows an empty view whose tap reloads page 1;
            // otherwise the rows replace the adapter's data.
            if( pageWrapper.isFirstPage() ) {
                if (!hasData) {
                    viewDelegate.showLoadEmpty(v -> {
                        viewDelegate.showLoadView();
                        pageWrapper.loadPage(true);
                    });
                } else {
                    viewDelegate.adapter.setDataSource(dataSource);
                    viewDelegate.adapter.notifyDataSetChanged();
                }
                viewDelegate.smartRefreshLayout.finishRefresh(hasData);
                viewDelegate.smartRefreshLayout.setNoMoreData(noMoreData);
            }
            else {
                if(hasData) {
                    viewDelegate.adapter.appendData(dataSource);
                    viewDelegate.adapter.notifyDataSetChanged();
                }
                // Later pages append only non-empty results. finishLoadMore with a delay of 0
                // reports success and whether the footer should show its end state.
                viewDelegate.smartRefreshLayout.finishLoadMore(0,hasData,noMoreData);
            }
            // Closes the load in the wrapper with whether rows came back. This runs after
            // isFirstPage has been read above.
            pageWrapper.finishLoad(hasData);
        }else if(requestId == R.id.focus){
            viewDelegate.hideProgress();
            // Marks the remembered row as followed, so the rebind shows the disabled
            // followed-state button.
            focusFans.setFansStatus(1);
            viewDelegate.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFailure(int requestId, Object data, String code, String desc) {
        super.onFailure(requestId, data, code, desc);
        if (requestId == R.id.queryMyFans||requestId == R.id.queryMyFocus) {
            viewDelegate.hideLoadView();
            if( pageWrapper.isFirstPage() ) {
                // A first-page error only shows the error view when no rows are on screen, so a
                // failed pull-to-refresh keeps the rows already loaded.
                if (viewDelegate.adapter.getItemCount() == 0) {
                    viewDelegate.showLoadError(desc, v -> {
                        viewDelegate.showLoadView();
                        pageWrapper.loadPage(true);
                    });
                }
                viewDelegate.smartRefreshLayout.finishRefresh(false);
            }
            else {
                // A failure on a later page only shows a toast and ends the footer loading,
                // keeping the loaded rows.
                viewDelegate.showToast(desc);
                viewDelegate.smartRefreshLayout.finishLoadMore(false);
            }
            pageWrapper.finishLoad(false);
        }else if(requestId == R.id.focus){
            // A follow failure hides the progress indicator and shows the message; the row's
            // status stays unchanged.
            viewDelegate.hideProgress();
            viewDelegate.showToast(desc);
        }
    }
}
