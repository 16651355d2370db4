/*
 * Drives a brand's motorcycle screen: a header with the brand logo and name, a two-page pager that
 * splits the brand's motors by sale status, four condition tabs whose colour and arrow mark the
 * open one, and a horizontal row of chosen conditions that are removed when tapped. initWidget
 * must run first, because it prepares the condition row and finds the fragment tagged
 * "conditionFragment". initBrand must then run before setConditions, since it creates the
 * fragmentAdapter that setConditions refills. The host activity is cast to BrandMotorActivity,
 * which supplies the list requests and is told about each removed condition.
 */
package com.zenvevel.motorfans.ui.motor.motor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Condition;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.common.TabTextView;
import com.zenvevel.motorfans.ui.motor.motor.list.MotorListFragment;
import com.zenvevel.motorfans.ui.motor.search.adapter.ChoseConditionAdapter;
import com.zenvevel.motorfans.ui.motor.search.condition.ConditionFragment;
import com.zenvevel.motorfans.ui.web.WebViewActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;
import library.common.framework.ui.adapter.viewpager.FragmentAdapter;

public class BrandMotorDelegate extends NoTitleBarDelegate {

    @BindView(R.id.v_title) View vTitle;

    @BindView(R.id.iv_brandLogo) ImageView ivBrandLogo;
    @BindView(R.id.tv_brandName) TextView tvBrandName;
    @BindView(R.id.smartTabLayout) SmartTabLayout smartTabLayout;
    @BindView(R.id.vp) ViewPager vp;
    /**
     * Pager adapter created in initBrand and reused by setConditions, which swaps its fragments;
     * it stays null until initBrand runs.
     */
    FragmentAdapter fragmentAdapter;

    @BindView(R.id.iv_motorType) public ImageView ivMotorType;
    @BindView(R.id.tv_motorType) public TextView tvMotorType;
    @BindView(R.id.iv_price) public ImageView ivPrice;
    @BindView(R.id.tv_price) public TextView tvPrice;
    @BindView(R.id.iv_use) public ImageView ivUse;
    @BindView(R.id.tv_use) public TextView tvUse;
    @BindView(R.id.iv_delivery) public ImageView ivDelivery;
    @BindView(R.id.tv_delivery) public TextView tvDelivery;
    @BindView(R.id.rv_condition) public RecyclerView rvCondition;
    /**
     * Created on the first non-empty setConditions call and reused after that; the row's tap
     * listener reads items from it.
     */
    ChoseConditionAdapter conditionAdapter;

    /**
     * Looked up by tag in initWidget from the activity's support fragment manager, so that
     * fragment must already be added under that tag.
     */
    public ConditionFragment conditionFragment;

    LayoutInflater inflater;
    /**
     * Set by initBrand and appended to the brand page URL when v_brand is tapped.
     */
    String brandId;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_brand_motor;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        fitCustomTitle(vTitle);
        setLightMode(getActivity());
        // One listener serves both ids and tells them apart by view id: v_left closes the screen
        // and v_brand opens the brand's web page.
        setOnClickListener(v -> {
                    if (v.getId() == R.id.v_left) {
                        finish();
                    }else if (v.getId() == R.id.v_brand) {
                        WebViewActivity.start(getActivity(), "http://m.brand-site.example/brand/"+brandId);
                    }
                },
                R.id.v_left,
                R.id.v_brand
        );
        inflater = LayoutInflater.from(getActivity());
        // Runs before setConditions can be called, so the condition row starts hidden and already
        // has its layout manager and tap handling.
        initCondition();
        conditionFragment = (ConditionFragment) ((FragmentActivity)getActivity()).getSupportFragmentManager().findFragmentByTag("conditionFragment");
        // findFragmentByTag returns null when no fragment carries the tag, and this call would
        // then throw a NullPointerException.
        conditionFragment.hide();
    }

    /**
     * default_logo is passed for both drawable arguments of ImageUtils.display. Both pages are
     * built here from a single sale-status condition each, with titles and fragments added in the
     * same order.
     */
    public void initBrand(String brandId,String brandName,String logo) {
        this.brandId = brandId;
        ImageUtils.display(getActivity(), logo, ivBrandLogo, R.drawable.default_logo, R.drawable.default_logo);
        tvBrandName.setText(brandName);

        // Declared final because the anonymous TabProvider below reads it to label each tab.
        final List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.motor_on_sale));
        titles.add(getString(R.string.motor_not_on_sale));
        List<Fragment> fragments = new ArrayList<>();
        List<Condition> onSaleCondition = new ArrayList<>();
        // Page order follows the titles above: sale status "1" feeds the first page, "0" (not on
        // sale, as in the motor_sale_status dictionary and publishStatus) the second.
        onSaleCondition.add(new Condition().setDictKey("1"));
        List<Condition> notOnSaleCondition = new ArrayList<>();
        notOnSaleCondition.add(new Condition().setDictKey("0"));
        // The cast needs the host to be BrandMotorActivity; getConditionRequest turns each
        // one-condition list into the argument for that page's MotorListFragment.
        BrandMotorActivity brandMotorActivity = (BrandMotorActivity)getActivity();
        fragments.add(MotorListFragment.newInstanceWithCondition(brandMotorActivity.getConditionRequest(onSaleCondition)));
        fragments.add(MotorListFragment.newInstanceWithCondition(brandMotorActivity.getConditionRequest(notOnSaleCondition)));
        fragmentAdapter = new FragmentAdapter(((FragmentActivity)getActivity()).getSupportFragmentManager(), fragments, titles);
        vp.setAdapter(fragmentAdapter);
        // The custom tab view is set before setViewPager, which builds one tab per adapter page.
        smartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TabTextView tab = new TabTextView(getActivity());
                // Each tab gets 10dp of padding on the left and right and none on the top or
                // bottom. Its text is 15dp when not selected and 20dp when selected.
                tab.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_10),0,
                        getResources().getDimensionPixelOffset(R.dimen.dp_10),0);
                tab.setNormalTextSize(getResources().getDimensionPixelSize(R.dimen.dp_15));
                tab.setSelectedTextSize(getResources().getDimensionPixelSize(R.dimen.dp_20));
                // position matches the fragment order, so 0 labels the on-sale page and 1 the
                // not-on-sale page.
                tab.setText(titles.get(position));
                return tab;
            }
        });
        smartTabLayout.setViewPager(vp);
    }

    /**
     * A null or empty list hides the chip row; any other list shows it. Either way both list pages
     * are rebuilt from fresh activity requests. fragmentAdapter must exist, so initBrand has to be
     * called first.
     */
    public void setConditions(List<Condition> conditions) {
        if (conditions == null || conditions.size() == 0) {
            rvCondition.setVisibility(View.GONE);
        }else {
            rvCondition.setVisibility(View.VISIBLE);
            if (conditionAdapter == null) {
                conditionAdapter = new ChoseConditionAdapter(getActivity(), conditions,
                        R.layout.item_search_condition);
                rvCondition.setAdapter(conditionAdapter);
            }else {
                conditionAdapter.setDataSource(conditions);
            }
            conditionAdapter.notifyDataSetChanged();
        }
        // This runs even when the list is empty, so removing the last chip still reloads both
        // pages without a condition filter.
        List<Fragment> fragments = new ArrayList<>();
        List<Condition> onSaleCondition = new ArrayList<>();
        onSaleCondition.add(new Condition().setDictKey("1"));
        List<Condition> notOnSaleCondition = new ArrayList<>();
        notOnSaleCondition.add(new Condition().setDictKey("0"));
        BrandMotorActivity brandMotorActivity = (BrandMotorActivity)getActivity();
        fragments.add(MotorListFragment.newInstanceWithCondition(brandMotorActivity.getConditionRequest(onSaleCondition)));
        fragments.add(MotorListFragment.newInstanceWithCondition(brandMotorActivity.getConditionRequest(notOnSaleCondition)));
        // The old fragments are replaced rather than updated, so each page starts again from its
        // new request.
        fragmentAdapter.setDataSource(fragments);
        fragmentAdapter.notifyDataSetChanged();
    }

    /**
     * Highlights one of four condition tabs. For example, v_price gives tvPrice colour c_2873FF
     * and an up arrow, while the other three get c_333333 and down arrows. Any other id resets all
     * four.
     */
    public void changeTab(int tabId) {
        if (tabId == R.id.v_motorType) {
            tvMotorType.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
            ivMotorType.setImageResource(R.drawable.condition_arrow_up);
            tvPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivPrice.setImageResource(R.drawable.condition_arrow_down);
            tvUse.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivUse.setImageResource(R.drawable.condition_arrow_down);
            tvDelivery.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivDelivery.setImageResource(R.drawable.condition_arrow_down);
        }else if (tabId == R.id.v_price) {
            tvMotorType.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivMotorType.setImageResource(R.drawable.condition_arrow_down);
            tvPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
            ivPrice.setImageResource(R.drawable.condition_arrow_up);
            tvUse.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivUse.setImageResource(R.drawable.condition_arrow_down);
            tvDelivery.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivDelivery.setImageResource(R.drawable.condition_arrow_down);
        }else if (tabId == R.id.v_use) {
            tvMotorType.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivMotorType.setImageResource(R.drawable.condition_arrow_down);
            tvPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivPrice.setImageResource(R.drawable.condition_arrow_down);
            tvUse.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
            ivUse.setImageResource(R.drawable.condition_arrow_up);
            tvDelivery.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivDelivery.setImageResource(R.drawable.condition_arrow_down);
        }else if (tabId == R.id.v_delivery) {
            tvMotorType.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivMotorType.setImageResource(R.drawable.condition_arrow_down);
            tvPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivPrice.setImageResource(R.drawable.condition_arrow_down);
            tvUse.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivUse.setImageResource(R.drawable.condition_arrow_down);
            tvDelivery.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
            ivDelivery.setImageResource(R.drawable.condition_arrow_up);
        }else {
            tvMotorType.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivMotorType.setImageResource(R.drawable.condition_arrow_down);
            tvPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivPrice.setImageResource(R.drawable.condition_arrow_down);
            tvUse.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivUse.setImageResource(R.drawable.condition_arrow_down);
            tvDelivery.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
            ivDelivery.setImageResource(R.drawable.condition_arrow_down);
        }
    }





    /**
     * Sets up a horizontal row with 10dp gaps added as space dividers. It starts hidden until
     * setConditions gets a non-empty list.
     */
    void initCondition() {
        rvCondition.setVisibility(View.GONE);
        rvCondition.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        RecyclerViewDivider.with(getActivity())
                .size(getResources().getDimensionPixelSize(R.dimen.dp_10))
                .asSpace()
                .build().addTo(rvCondition);
        rvCondition.addOnItemTouchListener(new SimpleRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BrandMotorActivity brandMotorActivity = (BrandMotorActivity) getActivity();
                // The activity is told which condition to drop before the adapter removes it,
                // because after removal getItem(position) would return the next item or go out of
                // range.
                brandMotorActivity.removeCondition(conditionAdapter.getItem(position));
                conditionAdapter.remove(position);
                conditionAdapter.notifyDataSetChanged();
                // Passes the shortened list back through setConditions. This hides the row once it
                // is empty and reloads both pages without the removed condition.
                setConditions(conditionAdapter.getDataSource());
            }
        });
    }

}
