/*
 * Lays out the exchange screen. It has a header with the signed-in user's name, signature, avatar
 * and mileage, and a two-column goods grid inside a SmartRefreshLayout. initWidget sets the title,
 * the back and exchange-record actions, and the grid with its spacing and item clicks. It then
 * fills the header from the app's stored user info. The mileage text is set later by showMileage
 * when the activity receives the score, and tapping an item opens a web page built from its goods
 * number.
 */
package com.zenvevel.motorfans.ui.user.mileage;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.api.response.ScoreDetailResponse;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.base.util.ImageUtils;
import com.zenvevel.motorfans.ui.web.WebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

/**
 * 兑换页
 */
public class ExchangeDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.tv_mileage)
     TextView tvMileage;
    @BindView(R.id.iv_myHead)
     ImageView ivMyHead;
    @BindView(R.id.tv_userSign)
     TextView tvUserSign;
    @BindView(R.id.rv)
     RecyclerView rv;
    @BindView(R.id.tv_userName)
     TextView tvUserName;
    @BindView(R.id.smartRefreshLayout)
      public  SmartRefreshLayout smartRefreshLayout;

    MileageGoodsAdapter adapter;
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_exchange;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        setTitle(R.string.credit_exchange);
        setLeftListener(v->finish());
        setOnClickListener(v->{
            WebViewActivity.start(getActivity(),"http://m.shop.example/personal/exchange-record");
        },R.id.tv_exchangeRecord);

        // Turns off nested scrolling so the grid does not run its own nested scroll handling.
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // Used as spacing, not a drawn line, leaving 10dp gaps between grid cells.
        RecyclerViewDivider.with(getActivity())
                .size(getResources().getDimensionPixelSize(R.dimen.dp_10))
                .asSpace()
                .build()
                .addTo(rv);

        // The listener reads adapter only when a tap fires, which happens after the adapter below
        // has been assigned.
        rv.addOnItemTouchListener(new SimpleRecyclerClickListener(){
            @Override
            public void onItemClick(View childView, int position) {
                super.onItemClick(childView, position);
                WebViewActivity.start(getActivity(),"http://m.shop.example/goods-detail/"+adapter.getItem(position).getGoodsNo());
            }
        });
        adapter = new MileageGoodsAdapter(getActivity(),R.layout.item_mileage_goods);
        rv.setAdapter(adapter);

        // The footer follows the content once the last page has loaded, and load-more stays off
        // while the rows don't fill the view.
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        setUserInfo();
    }

    public void showMileage(ScoreDetailResponse score) {
        // Shows the valid score string exactly as received.
        tvMileage.setText(score.getValidScore());

    }

    void setUserInfo(){
        UserInfo userInfo = AppDroid.getInstance().getUserInfo();
        tvUserName.setText(userInfo.getUsername());
        // A null or empty bio falls back to the default signature text.
        if(TextUtils.isEmpty(userInfo.getBio()))
            tvUserSign.setText(R.string.mine_sign);
        else
            tvUserSign.setText(userInfo.getBio());

        // The same default drawable is used as both the placeholder and the error image.
        ImageUtils.displayCircleHead(getActivity(),userInfo.getImg(),ivMyHead, R.drawable.default_motor_head_blue,R.drawable.default_motor_head_blue);
    }

}
