/*
 * View side of the merchant screen: it sets the title bar and shows the merchants from the
 * activity's query in a RecyclerView. Tapping a row opens EvaluateActivity with that merchant
 * through startForChooseMerchant. Unlike the goal screen, it does not finish itself here.
 */
package com.zenvevel.motorfans.ui.motor.evaluate.merchant;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Merchant;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.ui.motor.evaluate.EvaluateActivity;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class ChooseMerchantDelegate extends CommonTitleBarDelegate {

    ChooseMerchantAdapter adapter;

    @BindView(R.id.rv)
    RecyclerView rv;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_choose_merchant;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        setTitle(R.string.motor_evaluate_choose_merchant);
    }

    public void initMerchantList(List<Merchant> merchantList) {
        if (merchantList == null){
            merchantList = new ArrayList<>();
        }
        // A merchant built from the label 其他 is appended last, so the list always has at least
        // that row.
        merchantList.add(new Merchant("其他"));

        // Setup runs once; a later call after a retry only replaces the data, so no second click
        // listener is added.
        if (adapter == null){
            adapter = new ChooseMerchantAdapter(getActivity(), merchantList, R.layout.item_choose_merchant);
            rv.setAdapter(adapter);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv.addOnItemTouchListener(new SimpleRecyclerClickListener(){
                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);
                    EvaluateActivity.startForChooseMerchant(getActivity(), adapter.getItem(position));
                }
            });
        }else {
            adapter.setDataSource(merchantList);
        }
        adapter.notifyDataSetChanged();
    }
}
