/*
 * Builds the brand picker view: a title bar with a close button, a RecyclerView driven by
 * BrandWithHotAdapter, an alphabetic index bar and sticky letter headers. initWidget styles the
 * index bar and installs the header decoration before any data exists; initBrandList later creates
 * or refreshes the adapter and then rebuilds the index. indexPosition, filled by changeIndex and
 * read by the index bar listener, turns a letter into an adapter position, which is offset by one
 * because the hot grid occupies position 0.
 */
package com.zenvevel.motorfans.ui.motor.brand;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Brand;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.base.widget.indexbar.IndexBar;
import com.zenvevel.motorfans.base.widget.indexbar.IndexLayout;
import com.zenvevel.motorfans.base.widget.stickyheader.LinearDecoration;
import com.zenvevel.motorfans.logic.vo.BrandWithHot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.common.framework.ui.adapter.recyclerview.MultiTypeSupport;

public class BrandWithHotListDelegate extends CommonTitleBarDelegate {
    @BindView(R.id.rv_brand)
    RecyclerView      rvBrand;
    @BindView(R.id.indexLayout)
    IndexLayout       indexLayout;

    LinearLayoutManager layoutManager;
    BrandWithHotAdapter brandAdapter;
    /**
     * Initial letter mapped to the adapter position of the first brand with that letter.
     */
    Map<String, Integer> indexPosition = new HashMap<>();

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_brand_with_hot_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        setLeftDrawable(R.drawable.close_x);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        setTitle(R.string.motor_search_choose_brand);
        initIndexLayout();
    }

    public void initBrandList(BrandWithHot brandWithHot, boolean fromPkDetail) {
        // The adapter and layout manager are created once; later calls only swap the data source.
        if (null == brandAdapter) {
            brandAdapter = new BrandWithHotAdapter(getActivity(), brandWithHot.getAllBrandList(),
                    new MultiTypeSupport<Brand>() {
                        @Override
                        public int getLayoutId(int itemType) {
                            // Type 0 is the hot grid header, type 1 a single brand row.
                            if (itemType == 0) {
                                return R.layout.layout_hot_brand;
                            } else {
                                return R.layout.item_brand;
                            }
                        }

                        @Override
                        public int getItemViewType(Brand item, int position) {
                            // Only position 0 is the header, which matches the adapter's one-slot
                            // getItem shift.
                            if (position == 0) {
                                return 0;
                            } else {
                                return 1;
                            }
                        }
                    });
            rvBrand.setAdapter(brandAdapter);

            layoutManager = new LinearLayoutManager(getActivity());
            rvBrand.setLayoutManager(layoutManager);
        } else {
            brandAdapter.setDataSource(brandWithHot.getAllBrandList());
        }
        // Set on every call, including the first, before the refresh so the rebind picks up the
        // new hot list and flag.
        brandAdapter.setFromPkDetail(fromPkDetail);
        brandAdapter.setHotBrandList(brandWithHot.getHotBrandList());
        brandAdapter.notifyDataSetChanged();

        changeIndex(brandWithHot.getAllBrandList());
    }

    void changeIndex(List<Brand> brandList) {
        List<String> indexs = new ArrayList<>();
        if (brandList != null) {
            for (int index = 0; index < brandList.size(); index++) {
                Brand brand = brandList.get(index);
                // Scanned in order, so only the first brand for each initial is recorded and
                // letters appear on the bar in order of first appearance.
                if (!indexs.contains(brand.getInitial())) {
                    indexs.add(brand.getInitial());

                    // The first initial maps to position 0, so choosing it scrolls to the top
                    // where the hot grid sits; later initials add 1 for the grid. For A, A, B, A
                    // goes to 0 and B to 2 + 1 = 3, the adapter position of the third brand.
                    if (index == 0) {
                        indexPosition.put(brand.getInitial(), 0);
                    } else {
                        indexPosition.put(brand.getInitial(), index + 1);
                    }
                }
            }
        }

        indexLayout.getIndexBar().setIndexsList(indexs);
        // Height the bar needs, 15dp per letter, as a share of the list's current height; 20
        // letters at 45 px each over an 1800 px list gives 900 / 1800 = 0.5.
        float hPercent = indexs.size() * getResources().getDimensionPixelOffset(R.dimen.dp_15) *
                1.0f / rvBrand.getHeight();
        indexLayout.setIndexBarHeightRatio(hPercent);
    }

    void initIndexLayout() {
        indexLayout.getIndexBar().setIndexTextSize(getResources().getDimensionPixelSize(R.dimen
                .dp_11));
        indexLayout.getIndexBar().setNorTextColor(ContextCompat.getColor(getActivity(), R.color
                .c_cccccc));
        indexLayout.getIndexBar().setIndexChangeListener(new IndexBar.IndexChangeListener() {
            @Override
            public void indexChanged(String indexName) {
                Integer position = indexPosition.get(indexName);
                // Letters on the bar and keys in the map come from the same changeIndex pass, so
                // each offered letter has an entry.
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });

        LinearDecoration linearDecoration = new LinearDecoration() {
            @Override
            public String getHeaderName(int pos) {
                if (pos < 0) {
                    return null;
                }
                // Position 0 is the hot grid, which gets no letter header; getItem would return
                // null there.
                if (pos == 0) {
                    return null;
                }
                // Positions from 1 up map through the adapter's shift to list entry pos - 1.
                Brand currentBrand = brandAdapter.getItem(pos);
                return currentBrand.getInitial();
            }
        };

        linearDecoration.setHeaderHeight(getResources().getDimensionPixelOffset(R.dimen.dp_27));
        linearDecoration.setTextPaddingLeft(getResources().getDimensionPixelOffset(R.dimen.dp_20));
        linearDecoration.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp_14));
        linearDecoration.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_666666));
        linearDecoration.setHeaderContentColor(ContextCompat.getColor(getActivity(), R.color
                .c_f5f5f5));

        rvBrand.addItemDecoration(linearDecoration);
    }
}
