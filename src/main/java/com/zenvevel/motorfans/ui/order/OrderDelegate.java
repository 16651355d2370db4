/*
 * Builds the order screen: a title bar whose back button closes the activity, and a ViewPager of
 * four OrderListFragment pages tied to a SmartTabLayout. In order, the pages list all orders, then
 * orders waiting for payment, shipment and receipt. The titles list must stay in the same order as
 * the pages. After the pager is set up, the tab index from the intent picks the opening page.
 */
package com.zenvevel.motorfans.ui.order;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.ui.common.TabTextView;
import com.zenvevel.motorfans.ui.order.list.OrderListFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.viewpager.FragmentAdapter;

public class OrderDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.vp)
    ViewPager vp;

    @BindView(R.id.smartTabLayout)
    SmartTabLayout smartTabLayout;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public void initWidget(Intent intent) {
        super.initWidget(intent);
        setTitle(R.string.mine_order);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initAdapter();
        // Must run after initAdapter, since selectSpecialTab reads the pager's adapter count.
        selectSpecialTab(intent.getIntExtra("tabIndex", 0));
    }

    void initAdapter() {
        List<Fragment> fragments = new ArrayList<>();
        // A null status gives the page with all orders, which matches the first title.
        fragments.add(OrderListFragment.newInstance(null));
        fragments.add(OrderListFragment.newInstance(OrderStatusEnum.WAIT_PAY.getStatus()));
        fragments.add(OrderListFragment.newInstance(OrderStatusEnum.WAIT_SEND.getStatus()));
        fragments.add(OrderListFragment.newInstance(OrderStatusEnum.WAIT_RECEIVE.getStatus()));

        List<String> titles = new ArrayList<>();
        titles.add(getActivity().getString(R.string.order_all));
        titles.add(getActivity().getString(R.string.order_wait_pay));
        titles.add(getActivity().getString(R.string.order_wait_send));
        titles.add(getActivity().getString(R.string.order_wait_receive));

        FragmentActivity activity = (FragmentActivity) getActivity();
        FragmentAdapter adapter = new FragmentAdapter(activity.getSupportFragmentManager(), fragments, titles);

        // A limit equal to the page count keeps all four pages alive off screen, so switching tabs
        // does not destroy them.
        vp.setOffscreenPageLimit(fragments.size());
        vp.setAdapter(adapter);

        smartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {

            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {

                // Each tab is a TabTextView showing the title at the same position, with the same
                // text size whether selected or not.
                TabTextView tv = new TabTextView(getActivity());
                tv.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tv.setLayoutParams(params);
                tv.setNormalTextSize(getResources().getDimensionPixelSize(R.dimen.dp_15));
                tv.setSelectedTextSize(getResources().getDimensionPixelSize(R.dimen.dp_15));
                tv.setText(titles.get(position));

                return tv;
            }
        });
        smartTabLayout.setViewPager(vp);
        adapter.notifyDataSetChanged();
    }

    public void selectSpecialTab(int tabIndex) {
        // An index at or beyond the page count is ignored and the pager stays on its first page;
        // for example, 4 with four pages does nothing.
        if (tabIndex < vp.getAdapter().getCount()) {
            vp.setCurrentItem(tabIndex);
        }
    }
}
