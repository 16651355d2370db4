/*
 * Shows the motor home tab: a pull-to-refresh list of brands with an alphabetic index bar on the
 * side and sticky initial-letter headers over the rows. initWidget sets up the index bar and
 * header decoration once, before any data exists, and initAdapter is then called with each
 * response: the first call builds the adapter and layout manager, and every call swaps in new data
 * and rebuilds the index. indexPosition is written by changeIndex and read by the index bar
 * listener, which also needs the layoutManager created in initAdapter. Adapter row 0 is not a
 * brand row, so brand rows sit one position after their index in the brand list.
 */
package com.zenvevel.motorfans.ui.motor;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Brand;
import com.zenvevel.motorfans.api.response.MotorHomeResponse;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.base.widget.indexbar.IndexBar;
import com.zenvevel.motorfans.base.widget.indexbar.IndexLayout;
import com.zenvevel.motorfans.base.widget.stickyheader.LinearDecoration;
import com.zenvevel.motorfans.ui.motor.motor.BrandMotorActivity;
import com.zenvevel.motorfans.ui.motor.search.KeywordSearchActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;
import library.common.util.IntentUtils;

public class TabMotorDelegate extends NoTitleBarDelegate {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.indexLayout)
    IndexLayout indexLayout;

    @BindView(R.id.v_title)
    View vTitle;

    @BindView(R.id.v_content)
    View vContent;

    /**
     * Created on the first initAdapter call and reused on later ones, so the click listener is
     * registered only once.
     */
    TabMotorAdapter adapter;

    /**
     * Stays null until the first initAdapter call, and the index bar listener scrolls through it.
     */
    LinearLayoutManager layoutManager;

    /**
     * Latest response; the header decoration reads its brand list each time it draws a header.
     */
    MotorHomeResponse motorHomeResponse;

    /**
     * Maps each index-bar label to the adapter position where that letter first appears, as filled
     * in by changeIndex.
     */
    Map<String, Integer> indexPosition = new HashMap<>();

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_tab_motor;
    }

    @Override
    protected View getLoadView() {
        // Loading and error states cover only the content area, so the custom title stays visible.
        return vContent;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        fitCustomTitle(getFragment(), vTitle);
        setLightMode(getActivity());
        // The list arrives in one response, so only pull-to-refresh is enabled.
        smartRefreshLayout.setEnableLoadMore(false);

        // Listeners are wired here before data arrives; they read fields that initAdapter fills in
        // later.
        initIndexLayout();

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(getActivity(), KeywordSearchActivity.class);
            }
        }, R.id.v_search);
    }

    /**
     * Called on every successful load or refresh; building the views is guarded so repeated calls
     * only replace the data.
     */
    public void initAdapter(MotorHomeResponse motorHomeResponse) {
        this.motorHomeResponse = motorHomeResponse;
        if (adapter == null) {
            this.adapter = new TabMotorAdapter(getActivity());
            layoutManager = new LinearLayoutManager(getActivity());
            rv.setLayoutManager(layoutManager);
            rv.setAdapter(adapter);

            rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // getItem may return null for rows that are not brands, such as row 0, and
                    // those taps are ignored.
                    Brand brand = adapter.getItem(position);
                    if (brand != null) {
                        BrandMotorActivity.start(getActivity(), brand.getId());
                    }
                }
            });
        }

        adapter.setData(motorHomeResponse);
        adapter.notifyDataSetChanged();
        // The index is rebuilt after the adapter has new data, so the bar and headers match the
        // same response.
        changeIndex(motorHomeResponse);
    }

    /**
     * Builds the index labels and their scroll targets. For initials A, A, B the labels are the
     * fixed first entry, A and B, mapped to 0, 1 and 3; each brand index is shifted by one because
     * adapter row 0 comes before the brands.
     */
    void changeIndex(MotorHomeResponse motorHomeResponse) {
        List<String> indexs = new ArrayList<>();
        indexs.add("选");
        indexPosition.put("选", 0);
        List<Brand> brandList = motorHomeResponse.getAllBrand();
        if (brandList != null) {
            for (int index = 0; index < brandList.size(); index++) {
                Brand brand = brandList.get(index);
                // Only the first brand with a given initial records a position, so the brand list
                // is expected to be grouped by initial.
                if (!indexs.contains(brand.getInitial())) {
                    indexs.add(brand.getInitial());
                    indexPosition.put(brand.getInitial(), index + 1);
                }
            }
        }

        indexLayout.getIndexBar().setIndexsList(indexs);

        // Each label takes dp_20 pixels, and the bar height is that total as a share of the
        // content height; for example, 10 labels at 40 px over a 1000 px content area give 0.4.
        // This needs vContent to be laid out already.
        float hPercent = indexs.size() * getResources().getDimensionPixelOffset(R.dimen.dp_20) * 1.0f / vContent.getHeight();
        indexLayout.setIndexBarHeightRatio(hPercent);
    }

    void initIndexLayout() {
        indexLayout.getIndexBar().setIndexTextSize(getResources().getDimensionPixelSize(R.dimen.dp_11));
        indexLayout.getIndexBar().setNorTextColor(ContextCompat.getColor(getActivity(), R.color.c_cccccc));
        indexLayout.getIndexBar().setIndexChangeListener(new IndexBar.IndexChangeListener() {
            @Override
            public void indexChanged(String indexName) {
                // Jumps so that the first row for the letter sits at the top of the list, with no
                // offset.
                Integer position = indexPosition.get(indexName);
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });

        LinearDecoration linearDecoration = new LinearDecoration() {
            @Override
            public String getHeaderName(int pos) {
                // Positions 0 and below get no header: row 0 is the non-brand item at the top.
                if (pos < 0) return null;
                if (pos == 0) return null;

                // Undoes the one-row shift, so adapter position 3 reads brand index 2.
                int currentIndex = pos - 1;
                List<Brand> brandList = motorHomeResponse.getAllBrand();
                Brand currentBrand = brandList.get(currentIndex);
                return currentBrand.getInitial();
            }
        };
        linearDecoration.setHeaderHeight(getResources().getDimensionPixelOffset(R.dimen.dp_27));
        linearDecoration.setTextPaddingLeft(getResources().getDimensionPixelOffset(R.dimen.dp_20));
        linearDecoration.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp_14));
        linearDecoration.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_666666));
        linearDecoration.setHeaderContentColor(ContextCompat.getColor(getActivity(), R.color.c_f5f5f5));
        rv.addItemDecoration(linearDecoration);
    }

}
