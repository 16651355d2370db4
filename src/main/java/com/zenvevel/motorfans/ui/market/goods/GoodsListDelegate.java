/*
 * Lays out a paged goods list as a two-column grid, with a header naming the category above its
 * items. A span lookup decides for each position whether the item takes one column or the whole
 * row. The adapter's view type reuses that same span, so full-row items get the single-line
 * layout. A click opens the goods detail page in a web view built from the item's goods number,
 * and refresh and load more come from the SmartRefreshLayout, whose listeners the owning fragment
 * installs.
 */
package com.zenvevel.motorfans.ui.market.goods;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Goods;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.base.widget.stickyheader.LinearDecoration;
import com.zenvevel.motorfans.ui.web.WebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;
import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class GoodsListDelegate extends NoTitleBarDelegate {

    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    GoodsAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_goods_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Keeps the footer showing after loading finishes, and turns off load more while the
        // content does not fill the screen.
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // The last item of a category fills the whole row when it would otherwise sit alone on it
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < adapter.getItemCount() - 1) {
                    Goods currentGoods = adapter.getItem(position);
                    Goods nextGoods = adapter.getItem(position + 1);
                    if (currentGoods.getCategoryId().equals(nextGoods.getCategoryId())) {
                        return 1;
                    } else {
                        // Sums the spans of every earlier item, recursively, so cost grows with
                        // position. Example: category A has items at positions 0 and 1, and
                        // position 2 starts another category. At position 1 the total is 1, which
                        // is odd, so position 1 sits in the second column and keeps span 1.
                        int preTotalSpanSize = 0;
                        for (int i = 0; i < position; i++) {
                            preTotalSpanSize += getSpanSize(i);
                        }
                        // An even total means this item starts a new row, so it takes both columns
                        // rather than leaving the second cell of that row empty before the next
                        // category.
                        if (preTotalSpanSize % 2 == 0) {
                            return 2;
                        }
                        return 1;
                    }
                } else {
                    // The final item always gets span 1, because there is no following item to
                    // compare categories with.
                    return 1;
                }
            }
        });
        rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                WebViewActivity.start(getActivity(), "http://m.market.example/goods-detail/" + adapter.getItem(position).getGoodsNo());
            }
        });
        rv.setLayoutManager(layoutManager);
        adapter = new GoodsAdapter(getActivity(), new MultiTypeSupport<Goods>() {
            @Override
            public int getLayoutId(int itemType) {
                // A span of 1 maps to the half-width cell; any other value, in practice 2, maps to
                // the full-row single-line layout.
                return itemType == 1 ? R.layout.item_goods : R.layout.item_goods_single_line;
            }

            @Override
            public int getItemViewType(Goods item, int position) {
                // Using the span size as the view type keeps layout choice and cell width in
                // agreement, though each call repeats the recursive span sum at category
                // boundaries.
                return layoutManager.getSpanSizeLookup().getSpanSize(position);
            }
        });
        rv.setAdapter(adapter);
        RecyclerViewDivider
                .with(getActivity())
                .size(getResources().getDimensionPixelSize(R.dimen.dp_10))
                .asSpace().build().addTo(rv);
        initSectionHeader();
    }

    /**
     * Both the header text and the inflated header view take the category name of the item at the
     * given position, so the adapter must hold data whenever the decoration draws.
     */
    void initSectionHeader() {
        LinearDecoration linearDecoration = new LinearDecoration() {
            @Override
            public String getHeaderName(int pos) {
                return adapter.getItem(pos).getCategoryName();
            }
        };
        linearDecoration.setOnDecorationHeadDraw(pos -> {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_goods_section, null);
            TextView tvSectionName = (TextView) v.findViewById(R.id.tv_sectionName);
            tvSectionName.setText(adapter.getItem(pos).getCategoryName());
            return v;
        });
        linearDecoration.inactiveSticky();
        rv.addItemDecoration(linearDecoration);
    }
}
