/*
 * Shows brands in a RecyclerView with sticky initial-letter headers and a side index bar of
 * letters. initWidget sets up the title bar and the index bar once. initBrandList runs on each
 * data load: it creates the adapter on the first call and reuses it afterwards, then calls
 * changeIndex. changeIndex rebuilds the letter list and records, in indexPosition, where each
 * letter first appears. The index bar listener reads indexPosition to scroll to the tapped letter,
 * while the header decoration reads each row's initial from the adapter.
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
import com.zenvevel.motorfans.ui.motor.motor.BrandMotorChooseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

/**
 * @description 测评 - 品牌选择列表
 */
public class EvaluateBrandDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.rv_brand)
    RecyclerView rvBrand;
    @BindView(R.id.indexLayout)
    IndexLayout indexLayout;

    ChannelBrandAdapter channelBrandAdapter;
    /**
     * Maps each initial to the adapter position of the first brand that has it; later loads
     * overwrite entries but never remove any.
     */
    Map<String, Integer> indexPosition = new HashMap<>();
    LinearLayoutManager layoutManager;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_brand_list;
    }

    public void initWidget() {
        super.initWidget();

        setTitle(R.string.motor_search_choose_brand);
        setLeftDrawable(R.drawable.close_x);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        initIndexLayout();
    }

    public void initBrandList(List<Brand> brandList) {
        // The first load builds the adapter, layout manager and row click listener. Later loads
        // only swap the data, so the touch listener is added once.
        if (channelBrandAdapter == null) {
            channelBrandAdapter = new ChannelBrandAdapter(getActivity(), brandList, R.layout.item_brand);
            rvBrand.setAdapter(channelBrandAdapter);

            layoutManager = new LinearLayoutManager(getActivity());
            rvBrand.setLayoutManager(layoutManager);

            // 点击事件
            rvBrand.addOnItemTouchListener(new SimpleRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);
                    // Opens the model chooser for the tapped row's brand.
                    BrandMotorChooseActivity.startFromEvaluate(getActivity(), channelBrandAdapter.getItem(position));
                }
            });
        } else {
            channelBrandAdapter.setDataSource(brandList);
        }
        // Runs in both branches, so new data is always redrawn.
        channelBrandAdapter.notifyDataSetChanged();

        changeIndex(brandList);
    }

    /**
     * Keeps initials in the order they are first seen. For example, brand initials A, A, B, C give
     * the index list [A, B, C] and the positions A→0, B→2, C→3.
     */
    void changeIndex(List<Brand> brandList) {
        List<String> indexs = new ArrayList<>();
        if (brandList != null) {
            for (int i = 0; i < brandList.size(); i++) {
                Brand brand = brandList.get(i);
                if (!indexs.contains(brand.getInitial())) {
                    indexs.add(brand.getInitial());
                    indexPosition.put(brand.getInitial(), i);
                }
            }
        }
        indexLayout.getIndexBar().setIndexsList(indexs);

        // Each letter gets a dp_15 slot, so the ratio is the total letter height divided by the
        // list height. For example, 20 letters × 45px over a 1800px list gives 0.5.
        float hPercent = indexs.size() * getResources().getDimensionPixelOffset(R.dimen.dp_15) * 1f / rvBrand.getHeight();
        indexLayout.setIndexBarHeightRatio(hPercent);
    }

    void initIndexLayout() {
        indexLayout.getIndexBar().setIndexTextSize(getResources().getDimensionPixelSize(R.dimen.dp_11));
        indexLayout.getIndexBar().setNorTextColor(ContextCompat.getColor(getActivity(), R.color.c_cccccc));
        indexLayout.getIndexBar().setIndexChangeListener(new IndexBar.IndexChangeListener() {
            @Override
            public void indexChanged(String indexName) {
                // Gets the first row for that letter and scrolls it to the very top of the list
                // with a zero offset.
                Integer position = indexPosition.get(indexName);
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });

        LinearDecoration linearDecoration = new LinearDecoration() {
            @Override
            public String getHeaderName(int pos) {
                // A negative position gets no header name.
                if (pos < 0) {
                    return null;
                }

                // Rows that share an initial return the same name, so they are grouped under one
                // sticky header.
                Brand currentBrand = channelBrandAdapter.getItem(pos);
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


}
