/*
 * Drives the city list screen: initWidget sets the title and a back button that finishes the
 * activity, and initAdapter fills the list and sends a tapped city name back to the screen that
 * asked for it.
 */
package com.zenvevel.motorfans.ui.motor.detail.city;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.logic.vo.CityBean;
import com.zenvevel.motorfans.ui.motor.detail.MotorDetailActivity;
import com.zenvevel.motorfans.ui.motor.detail.price.InquirePriceFromMerchantActivity;
import com.zenvevel.motorfans.ui.motor.detail.price.InquirePriceFromMotorActivity;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class CityDelegate extends CommonTitleBarDelegate {
    @BindView(R.id.rv)
    RecyclerView rv;

    CityAdapter cityAdapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_city;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.motor_choose_city);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * The first call builds the adapter, layout manager and tap listener; later calls only swap
     * the data, so the from captured by the first call keeps deciding where taps go.
     */
    public void initAdapter(List<CityBean> cityBeans, final int from) {
        if (cityAdapter == null) {
            cityAdapter = new CityAdapter(getActivity(), cityBeans, R.layout.item_city);
            rv.setAdapter(cityAdapter);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);
                    // The codes match ProvinceActivity's FROM_ constants: 1 motor detail, 2
                    // inquire price from motor, 3 inquire price from merchant; any other value
                    // makes a tap do nothing.
                    if (from == 1) {
                        MotorDetailActivity.startForChooseCity(getActivity(), cityAdapter.getItem(position).getName());
                    } else if (from == 2) {
                        InquirePriceFromMotorActivity.startForChooseCity(getActivity(), cityAdapter.getItem(position).getName());
                    } else if (from == 3) {
                        InquirePriceFromMerchantActivity.startForChooseCity(getActivity(), cityAdapter.getItem(position).getName());
                    }
                }
            });
        } else {
            cityAdapter.setDataSource(cityBeans);
        }
        // Runs on both paths so a new or replaced list is redrawn.
        cityAdapter.notifyDataSetChanged();
    }
}
