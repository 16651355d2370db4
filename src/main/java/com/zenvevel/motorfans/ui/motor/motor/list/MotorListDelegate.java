/*
 * Shows a list of motors inside a SmartRefreshLayout whose refresh and load-more stay off until
 * the owner calls enablePaging or enableLoadMore. The first call to initAdapter builds the
 * adapter, layout manager, spacing divider and tap listener. Later calls only swap the data, and
 * both paths then notify the adapter. A tapped row opens a detail, PK or evaluation screen chosen
 * by channel type. The merchant channel reads the merchant, so setMerchant must run before rows
 * are tapped.
 */
package com.zenvevel.motorfans.ui.motor.motor.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.ChannelEnum;
import com.zenvevel.motorfans.api.bean.Merchant;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.motor.detail.MotorDetailActivity;
import com.zenvevel.motorfans.ui.motor.evaluate.EvaluateActivity;
import com.zenvevel.motorfans.ui.motor.pk.PkListActivity;
import com.zenvevel.motorfans.ui.motor.pk.detail.PkDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class MotorListDelegate extends NoTitleBarDelegate {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    MotorListAdapter adapter;
    /**
     * Read only when a row is tapped in the merchant channel, where its id goes to the detail
     * screen.
     */
    Merchant merchant;
    String city;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_motor_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // Every paging gesture starts disabled, so a plain list shows no refresh header or
        // load-more footer unless the owner turns them on.
        smartRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        smartRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        smartRefreshLayout.setEnableAutoLoadMore(false); //是否在滚动到底部时自动加载更多
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false); //是否在列表不满一页时候开启上拉加载功能
    }

    public void setMerchant(Merchant merchant, String city) {
        this.merchant = merchant;
        this.city = city;
    }

    /**
     * Turns on only load-more and leaves pull-to-refresh off, unlike enablePaging, which turns on
     * both.
     */
    public void enableLoadMore() {
        smartRefreshLayout.setEnableLoadMore(true);
    }

    public void enablePaging() {
        smartRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        smartRefreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
    }

    public void initAdapter(List<Motor> dataSource, String channelType) {
        // The adapter, divider and listener are created only here. That means channelType from the
        // first call stays fixed for both the adapter and the tap routing, and later calls cannot
        // change it.
        if (adapter == null) {
            adapter = new MotorListAdapter(getActivity(), dataSource, R.layout.item_motor,channelType);
            rv.setAdapter(adapter);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Adds empty space of the dp_25 dimension between rows, not a drawn line.
            RecyclerViewDivider
                    .with(getActivity())
                    .size(getResources().getDimensionPixelSize(R.dimen.dp_25))
                    .asSpace()
                    .build()
                    .addTo(rv);

            // Added once inside the null check, so repeated initAdapter calls do not stack
            // listeners and open a screen twice per tap.
            rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);
                    // Calls merchant.getId(), so in this channel setMerchant must have supplied a
                    // non-null merchant beforehand.
                    if (ChannelEnum.CHANNEL_MERCHANT.getChannelType().equals(channelType)) {
                        MotorDetailActivity.start(getActivity(), adapter.getItem(position).getId(), merchant.getId());
                    } else if(ChannelEnum.CHANNEL_BRAND_CHOOSE_MOTOR.getChannelType().equals(channelType)) {
                        PkListActivity.startForChooseMotor(getActivity(), adapter.getItem(position));
                    } else if(ChannelEnum.CHANNEL_PK_CHOOSE_MOTOR.getChannelType().equals(channelType)) {
                        PkDetailActivity.startForChooseMotor(getActivity(), adapter.getItem(position));
                    } else if(ChannelEnum.CHANNEL_EVALUATE_CHOOSE_MOTOR.getChannelType().equals(channelType)) {
                        EvaluateActivity.startForChooseMotor(getActivity(), adapter.getItem(position));
                    } else {
                        // Fallback for every channel not matched above, such as the hot and new
                        // lists, which opens the detail screen without a merchant id.
                        MotorDetailActivity.start(getActivity(), adapter.getItem(position).getId());
                    }
                }
            });
        } else {
            // On later calls the existing adapter just receives the new list, while the channel
            // captured on the first call is kept.
            adapter.setDataSource(dataSource);
        }
        // Runs on both paths, so the list redraws for the first data set as well as for each
        // replacement.
        adapter.notifyDataSetChanged();
    }
}
