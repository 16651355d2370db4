/*
 * Builds the views for the fans list screen: a vertical RecyclerView with thin dividers inside a
 * SmartRefreshLayout, the FansAdapter and a back button. Tapping a row opens that user's home
 * page. Follow-button child clicks go to the activity, which reads adapter, rv and
 * smartRefreshLayout directly to fill and drive the list.
 */
package com.zenvevel.motorfans.ui.user.fans;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.ui.user.third.UserHomeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import library.common.framework.ui.adapter.recyclerview.SimpleRecyclerClickListener;

public class FansListDelegate extends CommonTitleBarDelegate {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Created in initWidget. The activity uses it to set data and the follow-button mode.
     */
    FansAdapter adapter;
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_fans_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        // Load-more stays off while the rows don't fill the view.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        setLeftListener(v->finish());

        adapter = new FansAdapter(getActivity(),R.layout.item_fans);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerViewDivider.with(getActivity())
                .size(getResources().getDimensionPixelSize(R.dimen.dp_0_5))
                .color(ContextCompat.getColor(getActivity(),R.color.c_e7e7e7))
                .build()
                .addTo(rv);

        rv.addOnItemTouchListener(new SimpleRecyclerClickListener(){
            @Override
            public void onItemClick(View childView, int position) {
                super.onItemClick(childView, position);
                // Passes the row's forum user id, not the app user id that the follow action in
                // the activity uses.
                UserHomeActivity.start(getActivity(),adapter.getItem(position).getForumUserId());
            }
        });
    }
}
