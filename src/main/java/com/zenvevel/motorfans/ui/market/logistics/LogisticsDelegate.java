/*
 * Shows one order's delivery details and route history. initWidget reads the serialized Order from
 * the "order" extra, fills in the delivery type and tracking number, wires the copy button, and
 * loads the order's route list into the RecyclerView through LogisticsAdapter. The Order must be
 * present in the intent, because initDelivery and initLogisticsTrack dereference it straight away.
 */
package com.zenvevel.motorfans.ui.market.logistics;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Order;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;

/**
 * 物流
 */
public class LogisticsDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.tv_deliveryType)
    TextView tvDeliveryType;
    @BindView(R.id.v_deliveryNo)
    View vDeliveryNo;
    @BindView(R.id.tv_deliveryNo)
    TextView tvDeliveryNo;
    @BindView(R.id.rv)
    RecyclerView rv;

    LogisticsAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_logistics;
    }

    @Override
    public void initWidget(Intent intent) {
        super.initWidget(intent);
        setLeftListener(v -> finish());
        setTitle(R.string.order_logistics_track);

        Order order = (Order) intent.getSerializableExtra("order");
        initDelivery(order);
        bindListener(order);
        initLogisticsTrack(order);
    }

    void initDelivery(Order order) {
        // Delivery type 1 selects the first label; any other value falls back to the second.
        tvDeliveryType.setText(order.getDeliveryType() == 1 ? getString(R.string.order_deliveryType, "自提")
                : getString(R.string.order_deliveryType, "快递"));

        // The tracking number row is hidden when the number is null or empty, and shown otherwise.
        if (TextUtils.isEmpty(order.getExpressNo())) {
            vDeliveryNo.setVisibility(View.GONE);
        } else {
            vDeliveryNo.setVisibility(View.VISIBLE);
            tvDeliveryNo.setText(order.getExpressNo());
        }
    }

    void bindListener(Order order) {
        //复制单号
        setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            String text = order.getExpressNo();
            ClipData clip = ClipData.newPlainText("运单编号", text);
            clipboard.setPrimaryClip(clip);
            showToast(getString(R.string.order_delivery_copy_success));
        }, R.id.v_copyDelivery);
    }

    void initLogisticsTrack(Order order) {
        // The adapter is built directly on the order's route list, and the LinearLayoutManager
        // stacks the entries from top to bottom.
        adapter = new LogisticsAdapter(getActivity(), order.getRouteVOList(), R.layout.item_logistics);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.notifyDataSetChanged();
    }
}
