/*
 * Opens a brand's model list for choosing a motorcycle. The entry point is recorded as a "from"
 * code, and that code decides which list variant BrandMotorChooseDelegate builds. Each static
 * starter stores the Brand as a serializable extra together with its code. onCreate reads both
 * back and hands them to the delegate.
 */
package com.zenvevel.motorfans.ui.motor.motor;

import android.app.Activity;
import android.os.Bundle;

import com.zenvevel.motorfans.api.bean.Brand;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.BrandLogic;

import library.common.util.IntentUtils;

/**
 * 选择车型
 * from: 1 pk详情
 * 2 pk列表
 */
public class BrandMotorChooseActivity extends BaseActivity<BrandMotorChooseDelegate> {

    BrandLogic brandLogic;

    Brand brand;

    /**
     * Entry-point codes stored under the "from" extra; BrandMotorChooseDelegate.init picks the
     * list variant from them.
     */
    public static final int FROM_PK_DETAIL = 1;
    public static final int FROM_PK_LIST = 2;
    public static final int FROM_BRAND_LIST = 3;
    public static final int FROM_EVALUATE = 4;

    @Override
    protected Class<BrandMotorChooseDelegate> getDelegateClass() {
        return BrandMotorChooseDelegate.class;
    }

    /**
     * pk true selects FROM_PK_DETAIL, and false selects FROM_PK_LIST.
     */
    public static void start(Activity activity, Brand brand, boolean pk) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("brand", brand);
        if (pk) {
            bundle.putInt("from", FROM_PK_DETAIL);
        } else {
            bundle.putInt("from", FROM_PK_LIST);
        }
        IntentUtils.startActivity(activity, BrandMotorChooseActivity.class, bundle);
    }

    public static void startFromBrandList(Activity activity, Brand brand) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("brand", brand);
        bundle.putInt("from", FROM_BRAND_LIST);
        IntentUtils.startActivity(activity, BrandMotorChooseActivity.class, bundle);
    }

    public static void startFromEvaluate(Activity activity, Brand brand) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("brand", brand);
        bundle.putInt("from", FROM_EVALUATE);
        IntentUtils.startActivity(activity, BrandMotorChooseActivity.class, bundle);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        brandLogic = findLogic(new BrandLogic(this));

        brand = (Brand) getIntent().getSerializableExtra("brand");
        // When the "from" extra is missing, the code falls back to FROM_PK_DETAIL.
        viewDelegate.init(brand, getIntent().getIntExtra("from", FROM_PK_DETAIL));
    }
}
