/*
 * Shows one province's cities: start packs the CityBean and a caller code into the intent, and
 * onCreate reads them back for the delegate's list.
 */
package com.zenvevel.motorfans.ui.motor.detail.city;

import android.app.Activity;
import android.content.Intent;

import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.vo.CityBean;

public class CityActivity extends BaseActivity<CityDelegate> {
    public static void start(Activity activity, CityBean cityBean, int from) {
        Intent it = new Intent(activity, CityActivity.class);
        it.putExtra("cityBean", cityBean);
        it.putExtra("from", from);
        activity.startActivity(it);
    }

    @Override
    protected Class<CityDelegate> getDelegateClass() {
        return CityDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        CityBean cityBean = (CityBean) getIntent().getSerializableExtra("cityBean");
        // The bean is read without a null check, so open this screen through start; a missing from
        // defaults to 1.
        viewDelegate.initAdapter(cityBean.getCityList(), getIntent().getIntExtra("from", 1));
    }
}
