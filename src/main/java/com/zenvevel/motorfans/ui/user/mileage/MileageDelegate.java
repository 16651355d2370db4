/*
 * Holds the mileage screen's views: the title bar, the mileage figure with a link to its detail
 * page, an optional banner, and a two-column goods grid inside a refresh layout. MileageActivity
 * reads the package-private fields directly and calls showMileage, setBanner and hideBanner from
 * its request results.
 */
package com.zenvevel.motorfans.ui.user.mileage;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Banner;
import com.zenvevel.motorfans.api.response.ScoreDetailResponse;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.web.WebViewActivity;
import com.zenvevel.motorfans.util.SchemeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class MileageDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_mileage)
    TextView tvMileage;
    @BindView(R.id.iv_banner)
    ImageView ivBanner;
    /**
     * Created in initWidget; the activity's paging and result handlers fill it.
     */
    MileageGoodsAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_mileage;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setLeftDrawable(R.drawable.close_x);
        setTitle(R.string.credit_my_mileage);
        setLeftListener(v -> finish());
        // Tapping the mileage detail view opens the mileage detail web page.
        setOnClickListener(v -> WebViewActivity.start(getActivity(), "http://m.shop-site.example/personal/mileage-detailed"),
                R.id.v_mileageDetail);
        rv.setNestedScrollingEnabled(false);
        // Two columns, with 10dp spacing between cells added as a divider in space mode.
        rv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        RecyclerViewDivider
                .with(getActivity())
                .size(getResources().getDimensionPixelSize(R.dimen.dp_10))
                .asSpace()
                .build()
                .addTo(rv);
        rv.addOnItemTouchListener(new SimpleRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Opens the goods detail web page for the tapped item by appending its goodsNo.
                // The adapter is assigned a few lines below, but it is read only when a tap
                // happens.
                WebViewActivity.start(getActivity(), "http://m.shop-site.example/goods-detail/" + adapter.getItem(position).getGoodsNo());
            }
        });
        adapter =new MileageGoodsAdapter(getActivity(), R.layout.item_mileage_goods);
        rv.setAdapter(adapter);
        // Keeps the footer following the content once loading has finished, and stops load-more
        // from firing while the grid doesn't fill the screen.
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
    }

    public void showMileage(ScoreDetailResponse scoreDetail) {
        // Shows the valid score from the score detail reply as the mileage.
        tvMileage.setText(scoreDetail.getValidScore());
    }

    void setBanner(Banner banner){
        ivBanner.setVisibility(View.VISIBLE);
        ImageUtils.display(getActivity(), banner.getBannerImg(), ivBanner);
        // Tapping the banner hands its target URL to SchemeUtils.goInner.
        ivBanner.setOnClickListener(v -> SchemeUtils.goInner(getActivity(), banner.getTargetUrl()));
    }

    void hideBanner(){
        ivBanner.setVisibility(View.GONE);
    }
}
