/*
 * Opens the province picker: onCreate either uses city data already held by AppDroid or first
 * loads it with a CityTask behind a progress indicator, and only then lets the delegate build the
 * list using the caller code from startFrom.
 */
package com.zenvevel.motorfans.ui.motor.detail.city;

import android.app.Activity;
import android.os.Bundle;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.CityTask;

import library.common.framework.task.TaskExecutor;
import library.common.util.IntentUtils;

public class ProvinceActivity extends BaseActivity<ProvinceDelegate> {
    /**
     * Caller codes passed as the from extra; the delegates branch on the same literal values 1, 2
     * and 3.
     */
    public static final int FROM_MOTOR_DETAIL = 1;

    public static final int FROM_INQUIRE_PRICE_FROM_MOTOR = 2;

    public static final int FROM_INQUIRE_PRICE_FROM_MERCHANT = 3;

    public static void startFrom(Activity activity, int from) {
        Bundle args = new Bundle();
        args.putInt("from", from);
        IntentUtils.startActivity(activity, ProvinceActivity.class, args);
    }

    @Override
    protected Class<ProvinceDelegate> getDelegateClass() {
        return ProvinceDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (AppDroid.getInstance().getCityPickBean() == null) {
            viewDelegate.showProgress(null, true);
            TaskExecutor.getInstance().execute(new CityTask(R.id.loadCity, this));
        } else {
            viewDelegate.init(getIntent().getIntExtra("from", 1));
        }
    }

    @Override
    protected void onSuccess(int requestId, Object o, String hint) {
        super.onSuccess(requestId, o, hint);
        // Other request ids are ignored here; the list is built only after the city load.
        if (requestId ==  R.id.loadCity) {
            viewDelegate.hideProgress();
            viewDelegate.init(getIntent().getIntExtra("from", 1));
        }
    }
}
