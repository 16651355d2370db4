/*
 * Screen that loads all brands together with the hot brands and hands the result to
 * BrandWithHotListDelegate. onCreate reads the fromPkDetail extra and starts a query; success
 * hides the loading view and passes the response and flag to the delegate, while failure shows an
 * error whose retry tap runs the same query again.
 */
package com.zenvevel.motorfans.ui.motor.brand;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.BrandLogic;
import com.zenvevel.motorfans.logic.vo.BrandWithHot;

import library.common.util.IntentUtils;

public class BrandWithHotListActivity extends BaseActivity<BrandWithHotListDelegate> {
    BrandLogic brandLogic;
    boolean    fromPkDetail;

    public static void start(Activity context) {
        IntentUtils.startActivity(context, BrandWithHotListActivity.class);
    }

    /**
     * 上一个页面是从对比跳转过来的
     */
    public static void startFromPkDetail(Activity context) {
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate; start() leaves it out, so the flag falls
        // back to false there.
        bundle.putBoolean("fromPkDetail", true);
        IntentUtils.startActivity(context, BrandWithHotListActivity.class, bundle);
    }

    @Override
    protected Class<BrandWithHotListDelegate> getDelegateClass() {
        return BrandWithHotListDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        brandLogic = findLogic(new BrandLogic(this));
        if (getIntent() != null) {
            fromPkDetail = getIntent().getBooleanExtra("fromPkDetail", false);
        }
        query();
    }

    void query() {
        viewDelegate.showLoadView();
        brandLogic.queryAllBrandWithHot();
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        viewDelegate.hideLoadView();

        // The only request issued here is queryAllBrandWithHot, so the response is cast straight
        // to BrandWithHot.
        BrandWithHot brandWithHot = (BrandWithHot) response;
        viewDelegate.initBrandList(brandWithHot, fromPkDetail);
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        viewDelegate.hideLoadView();
        viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query();
            }
        });
    }
}
