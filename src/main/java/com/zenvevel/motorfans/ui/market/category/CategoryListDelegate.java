/*
 * Shows the category picker as a four-column grid inside the market home screen. On its first
 * call, setCategoryList builds the adapter, grid, spacing and tap handling, and on later calls it
 * only swaps the data; either way it then marks the selected index and redraws. Tapping a
 * category, the close control or the empty area hides the picker through the hosting
 * MarketHomeActivity, and a category tap also hands its position to that activity's view delegate.
 */
package com.zenvevel.motorfans.ui.market.category;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.GoodsCategory;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.market.MarketHomeActivity;
import com.zenvevel.motorfans.ui.market.MarketHomeDelegate;

import java.util.List;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class CategoryListDelegate extends NoTitleBarDelegate {

    @BindView(R.id.rv)
    RecyclerView rv;

    CategoryAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_category_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The close control and the empty backdrop share one listener, and it casts the host
        // activity to MarketHomeActivity.
        setOnClickListener(
                view -> {
                    MarketHomeActivity activity = (MarketHomeActivity) getActivity();
                    activity.viewDelegate.categoryListFragment.hide();
                },
                R.id.close
                , R.id.v_empty
        );
    }

    public void setCategoryList(List<GoodsCategory> categoryList, int selectedIndex) {
        // The list is wired up only once, because running this block again would add another
        // divider and another touch listener each time the picker is shown.
        if (adapter == null) {
            adapter = new CategoryAdapter(getActivity(), categoryList, R.layout.item_category);
            rv.setAdapter(adapter);
            rv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            RecyclerViewDivider
                    .with(getActivity())
                    .size(getResources().getDimensionPixelSize(R.dimen.dp_7))
                    .asSpace().build().addTo(rv);
            rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);
                    MarketHomeActivity activity = (MarketHomeActivity) getActivity();
                    activity.viewDelegate.categoryListFragment.hide();
                    // The picker is hidden first, then the tapped position is reported; that
                    // position indexes the list most recently passed to setCategoryList.
                    activity.viewDelegate.selectCategory(position);
                }
            });
        } else {
            adapter.setDataSource(categoryList);
        }
        adapter.setSelectedIndex(selectedIndex);
        adapter.notifyDataSetChanged();
    }
}
