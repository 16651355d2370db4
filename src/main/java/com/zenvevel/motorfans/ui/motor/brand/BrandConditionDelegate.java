/*
 * Builds the brand picker view: a horizontal row of chosen conditions above an alphabetic brand
 * list with an index bar and sticky headers. The chosen conditions live in conditionAdapter's data
 * source, which is the shared selection. Tapping a brand toggles its condition and tapping a chip
 * removes it; both paths then send the list to brandConditionAdapter so brand rows can show what
 * is selected. setConditions may run before setBrandList, and the index maps brand list positions
 * straight to adapter positions.
 */
package com.zenvevel.motorfans.ui.motor.brand;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Brand;
import com.zenvevel.motorfans.api.bean.Condition;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.base.widget.indexbar.IndexBar;
import com.zenvevel.motorfans.base.widget.indexbar.IndexLayout;
import com.zenvevel.motorfans.base.widget.stickyheader.LinearDecoration;
import com.zenvevel.motorfans.ui.motor.search.adapter.ChoseConditionAdapter;
import com.zenvevel.motorfans.ui.motor.search.condition.more.BrandConditionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class BrandConditionDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.rv_condition)
    public RecyclerView rvCondition;

    @BindView(R.id.rv_brand)
    RecyclerView rvBrand;

    @BindView(R.id.indexLayout)
    IndexLayout indexLayout;

    @BindView(R.id.tv_view)
    TextView tvView;

    @BindView(R.id.v_content)
    View vContent;

    /**
     * Public because the activity reads its data source to build the result; it stays null until
     * the first non-empty setConditions call.
     */
    public ChoseConditionAdapter conditionAdapter;

    BrandConditionAdapter brandConditionAdapter;

    /**
     * Maps each initial to the first brand position with that initial, as filled in by
     * changeIndex.
     */
    Map<String, Integer> indexPosition = new HashMap<>();

    /**
     * Created in setBrandList, and the index bar listener scrolls through it.
     */
    LinearLayoutManager layoutManager;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_brand_condition;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitle();
        initIndexLayout();
        initCondition();
    }

    /**
     * An empty or null list hides the chip row and shows the plain confirm label; otherwise the
     * label includes the count, so three chosen brands put 3 into the format string.
     */
    public void setConditions(List<Condition> conditions) {
        if (conditions == null || conditions.size() == 0) {
            rvCondition.setVisibility(View.GONE);
            tvView.setText(R.string.motor_search_condition_brand_confirm);
        } else {
            rvCondition.setVisibility(View.VISIBLE);
            tvView.setText(getResources().getString(R.string.motor_search_condition_brand_confirm_count, conditions.size()));
            if (conditionAdapter == null) {
                conditionAdapter = new ChoseConditionAdapter(getActivity(), conditions, R.layout.item_search_condition);
                rvCondition.setAdapter(conditionAdapter);
            } else {
                // Later calls reuse the adapter, so the chip click listener from initCondition
                // keeps working.
                conditionAdapter.setDataSource(conditions);
            }
            conditionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes the full brand list from the query. The first call builds the adapter, layout manager
     * and click listener; later calls only replace the data.
     */
    public void setBrandList(List<Brand> brandList) {
        if (brandConditionAdapter == null) {
            brandConditionAdapter = new BrandConditionAdapter(getActivity(), brandList, R.layout.item_brand_condition);
            rvBrand.setAdapter(brandConditionAdapter);

            layoutManager = new LinearLayoutManager(getActivity());
            rvBrand.setLayoutManager(layoutManager);

            rvBrand.addOnItemTouchListener(new SimpleRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);
                    Brand brand = brandConditionAdapter.getItem(position);
                    onBrandChanged(brand);
                }
            });
        } else {
            brandConditionAdapter.setDataSource(brandList);
        }
        // Passes null when the chip adapter has never been built, that is, when no brand has been
        // chosen yet.
        brandConditionAdapter.setChoseBrandConditions(conditionAdapter == null ? null : conditionAdapter.getDataSource());
        brandConditionAdapter.notifyDataSetChanged();
        // The index is rebuilt from the same list the adapter now shows.
        changeIndex(brandList);
    }

    void initTitle() {
        setLeftDrawable(R.drawable.more_condition_close);
        setTitle(R.string.motor_search_choose_brand);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    void initIndexLayout() {
        indexLayout.getIndexBar().setIndexTextSize(getResources().getDimensionPixelSize(R.dimen.dp_11));
        indexLayout.getIndexBar().setNorTextColor(ContextCompat.getColor(getActivity(), R.color.c_cccccc));
        indexLayout.getIndexBar().setIndexChangeListener(new IndexBar.IndexChangeListener() {
            @Override
            public void indexChanged(String indexName) {
                Integer position = indexPosition.get(indexName);
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });

        LinearDecoration linearDecoration = new LinearDecoration() {
            @Override
            public String getHeaderName(int pos) {
                // No offset here: adapter position equals brand list index, and the header text is
                // that brand's initial.
                if (pos < 0) return null;

                List<Brand> brandList = brandConditionAdapter.getDataSource();
                Brand currentBrand = brandList.get(pos);
                return currentBrand.getInitial();
            }
        };
        linearDecoration.setHeaderHeight(getResources().getDimensionPixelOffset(R.dimen.dp_27));
        linearDecoration.setTextPaddingLeft(getResources().getDimensionPixelOffset(R.dimen.dp_20));
        linearDecoration.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp_14));
        linearDecoration.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_666666));
        linearDecoration.setHeaderContentColor(ContextCompat.getColor(getActivity(), R.color.c_f5f5f5));
        rvBrand.addItemDecoration(linearDecoration);
    }

    /**
     * Builds the index labels from first occurrences. For initials A, B, B, C the labels are A, B
     * and C, mapped to positions 0, 1 and 3.
     */
    void changeIndex(List<Brand> brandList) {
        List<String> indexs = new ArrayList<>();
        if (brandList != null) {
            for (int index = 0; index < brandList.size(); index++) {
                Brand brand = brandList.get(index);
                if (!indexs.contains(brand.getInitial())) {
                    indexs.add(brand.getInitial());
                    indexPosition.put(brand.getInitial(), index);
                }
            }
        }

        indexLayout.getIndexBar().setIndexsList(indexs);

        // Each label takes dp_15 pixels, and the bar height is that total as a share of the
        // content height, so it relies on vContent already being laid out.
        float hPercent = indexs.size() * getResources().getDimensionPixelOffset(R.dimen.dp_15) * 1.0f / vContent.getHeight();
        indexLayout.setIndexBarHeightRatio(hPercent);
    }

    void initCondition() {
        // Hidden until setConditions gets a non-empty list.
        rvCondition.setVisibility(View.GONE);
        rvCondition.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        RecyclerViewDivider
                .with(getActivity())
                .size(getResources().getDimensionPixelSize(R.dimen.dp_10))
                .asSpace()
                .build()
                .addTo(rvCondition);
        // Tapping a chip removes that condition. setConditions then updates the label and
        // visibility, and the brand rows are refreshed to clear the mark.
        rvCondition.addOnItemTouchListener(new SimpleRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                conditionAdapter.remove(position);
                setConditions(conditionAdapter.getDataSource());
                if (brandConditionAdapter != null) {
                    brandConditionAdapter.setChoseBrandConditions(conditionAdapter.getDataSource());
                    brandConditionAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Toggles a brand in the chosen list: it is removed if present and added if absent, and then
     * the chip row and brand rows are refreshed.
     */
    void onBrandChanged(Brand brand) {
        List<Condition> conditions = null;
        if (conditionAdapter != null) {
            conditions = conditionAdapter.getDataSource();
        }

        if (conditions == null) {
            // A fresh list is used when nothing is chosen yet; setConditions then makes it the
            // chip adapter's data source.
            conditions = new ArrayList<>();
        }

        // contains and remove use Condition.equals, so toggling off depends on it treating a newly
        // built condition with the same type, id and name as equal.
        Condition brandCondition = new Condition("motor_brand_type", brand.getId(), brand.getBrandName());
        if (conditions.contains(brandCondition)) {
            conditions.remove(brandCondition);
        } else {
            conditions.add(brandCondition);
        }

        setConditions(conditions);
        if (brandConditionAdapter != null) {
            brandConditionAdapter.setChoseBrandConditions(conditions);
            brandConditionAdapter.notifyDataSetChanged();
        }
    }

}
