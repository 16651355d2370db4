/*
 * Lets the user pick brands as search conditions and returns them to the screen that opened it for
 * a result. The brand conditions already chosen arrive inside an AllConditionRequest extra and
 * fill the delegate's chosen row, and then the full brand list is queried and shown. The confirm
 * button returns a new AllConditionRequest that holds only the chosen brand conditions, with
 * RESULT_OK. If nothing is chosen, it finishes without setting a result.
 */
package com.zenvevel.motorfans.ui.motor.brand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Brand;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.BrandLogic;
import com.zenvevel.motorfans.logic.vo.AllConditionRequest;

import java.util.List;

import library.common.util.IntentUtils;

public class BrandConditionActivity extends BaseActivity<BrandConditionDelegate> {

    BrandLogic brandLogic;

    /**
     * The caller receives the choice in onActivityResult under the same requestCode, read back
     * from the "allConditionRequest" extra.
     */
    public static void startForResult(Activity activity, int requestCode, AllConditionRequest allConditionRequest) {
        Bundle bundle = new Bundle();
        // The same key is used for the incoming extra and for the extra in the result intent.
        bundle.putSerializable("allConditionRequest", allConditionRequest);
        IntentUtils.startActivityForResult(activity, BrandConditionActivity.class, requestCode, bundle);
    }

    @Override
    protected Class<BrandConditionDelegate> getDelegateClass() {
        return BrandConditionDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        brandLogic = findLogic(new BrandLogic(this));
        // The caller must supply this extra, because getMotorBrand is called on it right away.
        AllConditionRequest allConditionRequest = (AllConditionRequest) getIntent().getSerializableExtra("allConditionRequest");
        viewDelegate.setConditions(allConditionRequest.getMotorBrand());

        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When nothing is chosen, the screen finishes without calling setResult, so the
                // caller gets Android's default cancelled result.
                if (viewDelegate.conditionAdapter == null ||
                        viewDelegate.conditionAdapter.getDataSource() == null ||
                        viewDelegate.conditionAdapter.getDataSource().size() <= 0) {
                    finish();
                } else {
                    Intent data = new Intent();
                    // A new request is built, so only the brand conditions are sent back and no
                    // other fields of the incoming request are copied.
                    AllConditionRequest allConditionRequest = new AllConditionRequest();
                    allConditionRequest.setMotorBrand(viewDelegate.conditionAdapter.getDataSource());
                    data.putExtra("allConditionRequest", allConditionRequest);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        }, R.id.tv_view);

        query();
    }

    /**
     * Runs on start and again from the error page's retry listener.
     */
    void query() {
        viewDelegate.showLoadView();
        brandLogic.queryAllBrand();
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        if (requestId == R.id.queryAllBrand) {
            viewDelegate.hideLoadView();
            // The logic returns a brand list for this request id, so the cast is unchecked.
            List<Brand> brandList = (List<Brand>) response;
            viewDelegate.setBrandList(brandList);
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        if (requestId == R.id.queryAllBrand) {
            // The error page replaces the loading view, and retry runs the same query again.
            viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    query();
                }
            });
        }
    }
}
