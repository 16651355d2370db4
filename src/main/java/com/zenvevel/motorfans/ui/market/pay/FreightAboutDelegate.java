/*
 * Supplies the content of the freight breakdown dialog: a list of sub-orders shown through
 * FreightAboutAdapter, and a button that closes the hosting dialog.
 */
package com.zenvevel.motorfans.ui.market.pay;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.response.OrderConfirmResponse;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;

import java.util.List;

public class FreightAboutDelegate extends NoTitleBarDelegate {

    @BindView(R.id.rv)
    RecyclerView rv;

    FreightAboutAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_freight_about;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // getFragment is cast to DialogFragment, so this delegate only works when a dialog hosts
        // it. dismissAllowingStateLoss does not throw if the host state was already saved.
        setOnClickListener(v -> {
            DialogFragment dialogFragment = (DialogFragment) getFragment();
            dialogFragment.dismissAllowingStateLoss();
        }, R.id.tv_btn);
    }

    public void setSubOrderList(List<OrderConfirmResponse.SubOrder> subOrderList) {
        // The first call creates the adapter, the layout manager and a dp_20 space divider. Later
        // calls only swap the data, so the divider is added only once. Both paths then refresh the
        // list.
        if (adapter == null) {
            adapter = new FreightAboutAdapter(getActivity(), subOrderList, R.layout.item_freight_about);
            rv.setAdapter(adapter);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            RecyclerViewDivider.with(getActivity())
                    .size(getResources().getDimensionPixelSize(R.dimen.dp_20))
                    .asSpace()
                    .build()
                    .addTo(rv);
        } else {
            adapter.setDataSource(subOrderList);
        }
        adapter.notifyDataSetChanged();
    }
}
