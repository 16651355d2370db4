/*
 * Lays out the model-choosing screen: a titled bar whose back button finishes the activity, a
 * brand header showing logo and name, and a MotorListFragment added into R.id.v_content. init
 * writes to the bound header views, so it must run after they are bound. It builds the list
 * variant from the entry code passed by BrandMotorChooseActivity.
 */
package com.zenvevel.motorfans.ui.motor.motor;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Brand;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.motor.motor.list.MotorListFragment;

public class BrandMotorChooseDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.iv_brandLogo)
    ImageView ivBrandLogo;

    @BindView(R.id.tv_brandName)
    TextView tvBrandName;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_brand_motor_choose;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.motor_pk_motor_choose);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public void init(Brand brand, int from) {
        // default_logo is passed for both fallback image arguments.
        ImageUtils.display(getActivity(), brand.getLogo(), ivBrandLogo, R.drawable.default_logo, R.drawable.default_logo);
        tvBrandName.setText(brand.getBrandName());

        FragmentActivity activity = (FragmentActivity) getActivity();
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        MotorListFragment motorListFragment = null;
        // The first three entry codes also restrict the list with withSaleStatus(1); the evaluate
        // variant is created without it. For example, FROM_BRAND_LIST gives
        // newInstanceWithBrand(id).withSaleStatus(1).
        if (from == BrandMotorChooseActivity.FROM_PK_DETAIL) {
            motorListFragment = MotorListFragment
                    .newInstanceWithBrandForPkChooseMotor(brand.getId()).withSaleStatus(1);
        } else if (from == BrandMotorChooseActivity.FROM_PK_LIST) {
            motorListFragment = MotorListFragment
                    .newInstanceWithBrandForChooseMotor(brand.getId()).withSaleStatus(1);
        } else if (from == BrandMotorChooseActivity.FROM_BRAND_LIST) {
            motorListFragment = MotorListFragment
                    .newInstanceWithBrand(brand.getId()).withSaleStatus(1);
        } else if (from == BrandMotorChooseActivity.FROM_EVALUATE) {
            motorListFragment = MotorListFragment
                    .newInstanceWithBrandForEvaluateChooseMotor(brand.getId());
        }
        // The fragment is added rather than replaced. commit schedules the transaction on the
        // FragmentManager instead of running it at once.
        ft.add(R.id.v_content, motorListFragment);
        ft.commit();
    }
}
