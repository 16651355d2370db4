/*
 * Shows one channel's brands in a RecyclerView with an alphabetic index bar and sticky letter
 * headers, without a header row, so list index and adapter position are the same. initWidget wires
 * the back button and the index bar; initBrandList creates the adapter, layout manager and
 * touch-based click listener once and only swaps data afterwards, then rebuilds the
 * letter-to-position map that the index bar listener reads.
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

public class ChannelBrandDelegate extends CommonTitleBarDelegate {
    @BindView(R.id.rv_brand)
    RecyclerView         rvBrand;
    @BindView(R.id.indexLayout)
    IndexLayout          indexLayout;

    LinearLayoutManager  layoutManager;
    ChannelBrandAdapter  channelBrandAdapter;
    /**
     * Initial letter mapped to the position of the first brand with that letter, filled by
     * changeIndex.
     */
    Map<String, Integer> indexPosition = new HashMap<>();

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_brand_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initIndexLayout();
    }

    public void initBrandList(List<Brand> brandList) {
        if (null == channelBrandAdapter) {
            channelBrandAdapter = new ChannelBrandAdapter(getActivity(), brandList, R.layout
                    .item_brand);
            rvBrand.setAdapter(channelBrandAdapter);

            layoutManager = new LinearLayoutManager(getActivity());
            rvBrand.setLayoutManager(layoutManager);
            // Clicks come from a touch listener on the RecyclerView rather than from the adapter,
            // and the brand is read back through getItem.
            rvBrand.addOnItemTouchListener(new SimpleRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);
                    // Opens motor selection with the tapped brand through startFromBrandList,
                    // which takes no pkDetail flag.
                    BrandMotorChooseActivity.startFromBrandList(getActivity(),
                            channelBrandAdapter.getItem(position));
                }
            });
        } else {
            channelBrandAdapter.setDataSource(brandList);
        }
        channelBrandAdapter.notifyDataSetChanged();

        changeIndex(brandList);
    }

    void changeIndex(List<Brand> brandList) {
        List<String> indexs = new ArrayList<>();
        if (brandList != null) {
            for (int index = 0; index < brandList.size(); index++) {
                Brand brand = brandList.get(index);
                if (!indexs.contains(brand.getInitial())) {
                    indexs.add(brand.getInitial());
                    // No header row here, so the list index serves as the adapter position
                    // directly; A, A, B maps A to 0 and B to 2.
                    indexPosition.put(brand.getInitial(), index);
                }
            }
        }

        indexLayout.getIndexBar().setIndexsList(indexs);
        // Bar height as a share of the list: letter count times 15dp over the list's current
        // height; 10 letters at 45 px over 900 px gives 0.5.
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
                // Each letter on the bar was put in the map by the same changeIndex pass.
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });

        LinearDecoration linearDecoration = new LinearDecoration() {
            @Override
            public String getHeaderName(int pos) {
                if (pos < 0) {
                    return null;
                }
                // With no header row, every non-negative position is a brand, and its initial
                // becomes the sticky header text.
                Brand currentBrand = channelBrandAdapter.getItem(pos);
                return currentBrand.getInitial();
            }
        };

        linearDecoration.setHeaderHeight(getResources().getDimensionPixelOffset(R.dimen.dp_27));
        linearDecoration.setTextPaddingLeft(getResources().getDimensionPixelOffset(R.dimen.dp_20));
        linearDecoration.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp_14));
        linearDecoration.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_666666));
        linearDecoration.setHeaderContentColor(ContextCompat.getColor(getActivity(), R.color
                .c_f5f5f5));

        // Added only from initWidget, so repeated data loads do not stack decorations.
        rvBrand.addItemDecoration(linearDecoration);
    }
}
