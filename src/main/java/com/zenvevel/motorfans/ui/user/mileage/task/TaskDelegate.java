/*
 * Sets up the task center screen: a title bar whose left button finishes the screen, and a pager
 * of task list pages under a tab strip. initAdapter runs once the dictionary arrives and relies on
 * the views bound for this delegate. It builds titles and fragments as two lists that stay aligned
 * by index, and both the pager adapter and the tab factory read from them.
 */
package com.zenvevel.motorfans.ui.user.mileage.task;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Condition;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.ui.common.TabTextView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.viewpager.FragmentAdapter;

public class TaskDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.smartTabLayout)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.vp)
    ViewPager vp;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_task;
    }

    @Override
    public void initWidget(Intent intent) {
        super.initWidget(intent);

        setTitle(R.string.credit_task_center);
        setLeftListener(v-> finish());

    }

    /**
     * An "all" page with a null category key always comes first, then one page per dictionary
     * entry. For example, two conditions give three pages, and titles.get(i) labels fragment i. An
     * empty list still gives the single "all" page.
     */
    void initAdapter(List<Condition> dictList){

        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.credit_task_all));
        fragments.add(TaskListFragment.newInstance(null));
        for (Condition condition : dictList) {
            titles.add(condition.getDictValue());
            fragments.add(TaskListFragment.newInstance(condition.getDictKey()));
        }

        FragmentAdapter adapter = new FragmentAdapter(((FragmentActivity)getActivity()).getSupportFragmentManager(), fragments, titles);

        // The limit equals the page count, so every page stays alive when the user swipes away and
        // keeps its loaded list. With three pages the limit is 3.
        vp.setOffscreenPageLimit(fragments.size());
        vp.setAdapter(adapter);

        // The tab factory reads its text from the local titles list by position, so that list must
        // stay aligned with the fragments. Each tab has 15dp horizontal padding, and its text size
        // is 15dp normally and 17dp when selected.
        smartTabLayout.setCustomTabView((container, position, adapter1) -> {
            TabTextView tabTextView = new TabTextView(getActivity());
            tabTextView.setGravity(Gravity.CENTER);
            tabTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tabTextView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_15),0,getResources().getDimensionPixelSize(R.dimen.dp_15),0);
            tabTextView.setNormalTextSize(getResources().getDimensionPixelSize(R.dimen.dp_15));
            tabTextView.setSelectedTextSize(getResources().getDimensionPixelSize(R.dimen.dp_17));
            tabTextView.setText(titles.get(position));
            return tabTextView;
        });

        // The custom tab view is set before setViewPager, because SmartTabLayout builds its tabs
        // when the pager is attached.
        smartTabLayout.setViewPager(vp);

        adapter.notifyDataSetChanged();

    }
}
