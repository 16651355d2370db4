/*
 * Loads every brand through BrandLogic as soon as the screen is created and hands the list to
 * EvaluateBrandDelegate for display. A loading view is shown before each request and hidden when a
 * success or failure result comes back. On failure, the error view gets a click listener that runs
 * the same query again.
 */
package com.zenvevel.motorfans.ui.motor.brand;

import android.view.View;

import com.zenvevel.motorfans.api.bean.Brand;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.BrandLogic;

import java.util.List;

/**
 * @description 测评 - 品牌选择列表
 */
public class EvaluateBrandActivity extends BaseActivity<EvaluateBrandDelegate> {

    BrandLogic brandLogic;

    @Override
    protected Class<EvaluateBrandDelegate> getDelegateClass() {
        return EvaluateBrandDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The logic object has to exist before query() runs on the next line.
        brandLogic = findLogic(new BrandLogic(this));

        query();

    }

    /**
     * Used for both the first load and each retry.
     */
    void query() {
        viewDelegate.showLoadView();
        brandLogic.queryAllBrand();
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        viewDelegate.hideLoadView();

        // The cast does not check requestId, because the only request this screen makes is
        // queryAllBrand.
        List<Brand> brandList = (List<Brand>) response;
        viewDelegate.initBrandList(brandList);
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);

        viewDelegate.hideLoadView();
        // Tapping the error view calls query(), which shows the loading view again and repeats the
        // request.
        viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query();
            }
        });
    }

}
