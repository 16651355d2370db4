/*
 * Hosts the extra-filter screen. It reads the current filter request and the full set of available
 * conditions from the launching intent, hands both to its delegate for display, and asks
 * MotorLogic to count matching motors whenever the selection changes. The view button sends the
 * request back as the result under "request". The brand button opens brand selection with request
 * code 100, and that result replaces only the brand list before the count is queried again. Counts
 * arrive through onSuccess and are shown only for the latest request.
 */
package com.zenvevel.motorfans.ui.motor.search.condition.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.request.QueryMotorByConditionsRequest;
import com.zenvevel.motorfans.api.response.QueryAllConditionResponse;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.MotorLogic;
import com.zenvevel.motorfans.logic.vo.AllConditionRequest;
import com.zenvevel.motorfans.logic.vo.MotorCountWrapper;
import com.zenvevel.motorfans.ui.motor.brand.BrandConditionActivity;

import library.common.util.IntentUtils;

public class MoreConditionActivity extends BaseActivity<MoreConditionDelegate> {

    MotorLogic motorLogic;

    QueryMotorByConditionsRequest request;
    AllConditionRequest allConditionRequest;


    /**
     * Both extras go in as Serializable under the keys that onCreate reads back, so the two sides
     * must use the same keys.
     */
    public static void startActivityForResult(Activity activity, int requestCode, QueryAllConditionResponse response, AllConditionRequest allConditionRequest) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("allConditionResponse", response);
        bundle.putSerializable("allConditionRequest", allConditionRequest);
        IntentUtils.startActivityForResult(activity, MoreConditionActivity.class, requestCode, bundle);
    }

    @Override
    protected Class<MoreConditionDelegate> getDelegateClass() {
        return MoreConditionDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // motorLogic must be set before the delegate gets the conditions. setOriginalConditions
        // ends in setConditions, which calls queryTotalAmount on this activity.
        motorLogic = findLogic(new MotorLogic(this));

        // The request is read before the delegate call below because the count query that call
        // triggers is built from allConditionRequest.
        allConditionRequest = (AllConditionRequest) getIntent().getSerializableExtra("allConditionRequest");
        viewDelegate.setOriginalConditions(allConditionRequest);
        viewDelegate.displayConditions((QueryAllConditionResponse) getIntent().getSerializableExtra("allConditionResponse"));

        queryTotalAmount();

        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("request", allConditionRequest);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, R.id.tv_view);

        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BrandConditionActivity.startForResult(MoreConditionActivity.this, 100, allConditionRequest);
            }
        }, R.id.tv_brand);
    }

    public void queryTotalAmount() {
        // Resetting to the plain label clears the previous selection's count while the new query
        // runs.
        viewDelegate.tvView.setText(R.string.motor_search_condition_more_view);
        request = QueryMotorByConditionsRequest
                .newRequest(
                        allConditionRequest.getMotorBrand(),
                        allConditionRequest.getMotorPriceType(),
                        allConditionRequest.getMotorUseType(),
                        allConditionRequest.getMotorDeliveryCapacity(),
                        allConditionRequest.getMotorType(),
                        allConditionRequest.getMotorCylindersType(),
                        allConditionRequest.getMotorCoolingType(),
                        allConditionRequest.getMotorCushionHeight(),
                        allConditionRequest.getMotorSaleStatus());
        motorLogic.queryCountByConditions(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the request code passed to BrandConditionActivity above. Only the brand list is
        // taken from its result; the other lists stay as the delegate left them, and the delegate
        // is then reloaded from the merged request.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            AllConditionRequest request = (AllConditionRequest) data.getSerializableExtra("allConditionRequest");

            allConditionRequest.setMotorBrand(request.getMotorBrand());

            viewDelegate.setOriginalConditions(allConditionRequest);

            queryTotalAmount();
        }
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);

        if (requestId == R.id.queryCountByConditions) {
            MotorCountWrapper motorCountWrapper = ((MotorCountWrapper) response);
            // This is a reference comparison. A response is shown only if it belongs to the
            // request object built by the most recent queryTotalAmount call, so slower replies to
            // earlier selections are dropped.
            if (request == motorCountWrapper.getRequest()) {
                viewDelegate.tvView.setText(getString(R.string.motor_search_condition_more_view_total_count, motorCountWrapper.getMotorCount()));
            }
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
    }
}
