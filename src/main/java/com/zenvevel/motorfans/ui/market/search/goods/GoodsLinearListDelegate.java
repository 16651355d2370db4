/*
 * Sets up the goods list view: a pull-to-refresh layout around a vertical RecyclerView backed by
 * GoodsLinearAdapter. Rows are spaced apart, and a tap opens the goods detail page in the app's
 * web view. The owning fragment drives loading through the package-visible fields rv,
 * smartRefreshLayout and adapter.
 */
package com.zenvevel.motorfans.ui.market.search.goods;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.web.WebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class GoodsLinearListDelegate extends NoTitleBarDelegate {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_goods_linear_list;
    }

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    GoodsLinearAdapter adapter;

    @Override
    public void initWidget() {
        super.initWidget();

        // The footer follows the content once loading finishes. Load-more stays off while the list
        // does not fill the screen, so a short first page does not trigger a second request.
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GoodsLinearAdapter(getActivity(), R.layout.item_linear_goods);
        rv.setAdapter(adapter);

        // Rows are separated by blank space of dp_25 rather than a drawn line.
        RecyclerViewDivider
                .with(getActivity())
                .size(getResources().getDimensionPixelSize(R.dimen.dp_25))
                .asSpace()
                .build()
                // 添加分割线
                .addTo(rv);

        rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);

                // The item at the tapped position supplies the goods number that is appended to
                // the detail address.
                WebViewActivity.start(getActivity(), "http://m.goods-shop.example/goods-detail/" + adapter.getItem(position).getGoodsNo());
            }
        });
    }
}
