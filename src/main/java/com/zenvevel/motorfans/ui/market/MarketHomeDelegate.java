/*
 * Builds the market home layout. The title bar has back and search buttons, and there are cart and
 * all-categories entries. A tab strip sits over a ViewPager that holds one GoodsListFragment per
 * category. initWidget must run first, since the other methods use its bound views and the
 * CategoryListFragment it finds. setCategoryList keeps the list so the all-categories click can
 * give it, with the current page index, to that fragment. selectCategory switches the pager to a
 * category by index. setCartAmount shows the badge only for a positive amount.
 */
package com.zenvevel.motorfans.ui.market;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.GoodsCategory;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.ui.common.TabTextView;
import com.zenvevel.motorfans.ui.market.category.CategoryListFragment;
import com.zenvevel.motorfans.ui.market.goods.GoodsListFragment;
import com.zenvevel.motorfans.ui.market.search.SearchGoodsActivity;
import com.zenvevel.motorfans.ui.web.WebViewActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.viewpager.FragmentAdapter;
import library.common.util.IntentUtils;

public class MarketHomeDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.smartTabLayout)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.vp)
    ViewPager vp;

    List<GoodsCategory> categoryList;

    @BindView(R.id.tv_cartAmount)
    TextView tvCartAmount;

    public CategoryListFragment categoryListFragment;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_market_home;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setLeftListener(v -> finish());
        setTitle(R.string.market_title);
        setRightDrawable(R.drawable.market_search);
        setRightListener(v -> IntentUtils.startActivity(getActivity(), SearchGoodsActivity.class));
        // The badge stays hidden until setCartAmount reports an amount above zero.
        tvCartAmount.setVisibility(View.GONE);
        setOnClickListener(v -> {
            WebViewActivity.start(getActivity(), "http://m.shop.example/mall/cart");
        }, R.id.v_cart);
        setOnClickListener(v -> {
            // Passes the stored list, which is null until setCategoryList runs, together with the
            // pager's current page index.
            categoryListFragment.show(categoryList, vp.getCurrentItem());
        }, R.id.v_allCategory);
        // Finds the fragment in the activity's support fragment manager by the tag
        // "CategoryListFragment". It must already be added under that tag, or the hide call below
        // fails on null.
        categoryListFragment = (CategoryListFragment) ((FragmentActivity) getActivity()).getSupportFragmentManager().findFragmentByTag("CategoryListFragment");
        categoryListFragment.hide();
    }

    public void setCategoryList(List<GoodsCategory> categoryList) {
        this.categoryList = categoryList;
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // A null list leaves both lists empty, so the pager gets no pages and the strip shows no
        // tabs.
        if (categoryList != null) {
            for (GoodsCategory goodsCategory : categoryList) {
                titles.add(goodsCategory.getCategoryName());
                // Titles and fragments are added in the same loop, so tab i always matches page i.
                fragments.add(GoodsListFragment.newInstance(goodsCategory.getId()));
            }
        }
        FragmentAdapter adapter = new FragmentAdapter(((FragmentActivity) getActivity()).getSupportFragmentManager(), fragments, titles);
        // The offscreen limit equals the page count, so every category page stays in memory. For
        // example, 6 categories keep 6 pages alive. ViewPager raises values below 1 to its
        // default.
        vp.setOffscreenPageLimit(fragments.size());
        vp.setAdapter(adapter);
        // Must be set before setViewPager, which builds the tabs using this factory. Each tab
        // reads its label from the local titles list by position.
        smartTabLayout.setCustomTabView((container, position, adapter1) -> {
            TabTextView tab = new TabTextView(getActivity());
            tab.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tab.setGravity(Gravity.CENTER);
            // Unselected tabs use 15dp text and the selected tab uses 17dp, both converted to
            // pixels.
            tab.setNormalTextSize(getResources().getDimensionPixelSize(R.dimen.dp_15));
            tab.setSelectedTextSize(getResources().getDimensionPixelSize(R.dimen.dp_17));
            tab.setText(titles.get(position));
            tab.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_10), 0, getResources().getDimensionPixelOffset(R.dimen.dp_10), 0);
            return tab;
        });
        smartTabLayout.setViewPager(vp);
        adapter.notifyDataSetChanged();
    }

    public void selectCategory(int categoryIndex) {
        // The index is a pager position in the same order as the category list given to
        // setCategoryList.
        vp.setCurrentItem(categoryIndex);
    }

    public void setCartAmount(long cartAmount) {
        // For example, 0 hides the badge and 3 shows it with "3". The text is set in both cases.
        tvCartAmount.setVisibility(cartAmount > 0 ? View.VISIBLE : View.GONE);
        tvCartAmount.setText(String.valueOf(cartAmount));
    }

}
