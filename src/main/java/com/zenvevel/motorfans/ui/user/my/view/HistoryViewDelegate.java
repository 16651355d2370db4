/*
 * Hosts the history screen: a three-page ViewPager with a SmartTabLayout, and a shared title bar
 * whose edit and select-all buttons act on the page that is showing. Each mode method casts the
 * current page to BaseFragment<EditableDelegate> and forwards the command to its viewDelegate.
 * Only then does it update its own editMode/selectAll flags and title bar. While editing, the tab
 * strip is hidden and paging is disabled, so the page that entered edit mode stays current until
 * existEditMode or reset restores both.
 */
package com.zenvevel.motorfans.ui.user.my.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.BaseFragment;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.common.NoScrollViewPager;
import com.zenvevel.motorfans.ui.motor.chat.history.HistoryChatFragment;
import com.zenvevel.motorfans.ui.motor.motor.history.HistoryMotorFragment;
import com.zenvevel.motorfans.ui.user.my.fragment.HistoryPostFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.adapter.viewpager.FragmentAdapter;

public class HistoryViewDelegate extends NoTitleBarDelegate {
    @BindView(R.id.v_title)
    View vTitle;

    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.v_right)
    View vRight;

    @BindView(R.id.smartTabLayout)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.vp)
    NoScrollViewPager vp;
    @BindView(R.id.v_tab)
    View vTab;



    FragmentAdapter adapter;
    /**
     * Decides whether the left click exits edit mode or closes the screen, and whether the right
     * click enters edit mode or toggles select-all.
     */
    boolean editMode = false;
    boolean selectAll = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_history_view;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        fitCustomTitle(vTitle);
        setLightMode(getActivity());



        ivLeft.setVisibility(View.VISIBLE);
        tvLeft.setVisibility(View.GONE);

        tvRight.setText(R.string.mine_draft_edit);


        // Same routing as the drafts screen, but every action is forwarded to the current page
        // first.
        setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   if (v.getId() == R.id.v_left) {
                                       if (editMode){
                                           existEditMode();
                                       }else {
                                           getActivity().finish();
                                       }
                                   } else if (v.getId() == R.id.v_right) {
                                       if (!editMode) {
                                           enterEditMode();
                                       }else {
                                           switchSelectAll();
                                       }
                                   }
                               }
                           }
                , R.id.v_left
                , R.id.v_right);


        initAdapter();
    }

    /**
     * Fragments and titles are added in matching order, so tab i is labelled titles.get(i) for
     * fragments.get(i); reordering one list without the other mislabels the tabs.
     */
    void initAdapter(){
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HistoryMotorFragment());
        fragments.add(new HistoryPostFragment());
        fragments.add(new HistoryChatFragment());
        final List<String> titles = new ArrayList<>();
        titles.add(getActivity().getString(R.string.motor_param_type));
        titles.add(getActivity().getString(R.string.plate_post_amount));
        titles.add(getActivity().getString(R.string.motor_detail_momishuo2));

        adapter = new FragmentAdapter(((FragmentActivity)getActivity()).getSupportFragmentManager(),fragments,titles);
        // An offscreen limit equal to the page count, three, keeps all pages alive once created,
        // so switching tabs does not destroy their views.
        vp.setOffscreenPageLimit(fragments.size());
        vp.setAdapter(adapter);
        // Each tab inflates the custom text layout and takes its label from titles by position,
        // not from the pager adapter.
        smartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View v = inflater.inflate(R.layout.layout_custom_tab_text,null);
                TextView tv = (TextView)v.findViewById(R.id.tv_customTabText);
                tv.setText(titles.get(position));
                return v;
            }
        });
        smartTabLayout.setViewPager(vp);
        adapter.notifyDataSetChanged();
    }

    public void reset(){
        // The cast assumes every page is a BaseFragment whose delegate is an EditableDelegate. If
        // that page's viewDelegate is still null, nothing changes, including this screen's own
        // flags and title bar.
        BaseFragment<EditableDelegate> currentFragment = (BaseFragment<EditableDelegate>) adapter.getItem(vp.getCurrentItem());
        if (currentFragment.viewDelegate!=null){
            currentFragment.viewDelegate.reset();

            editMode = false;
            selectAll = false;

            ivLeft.setVisibility(View.VISIBLE);
            tvLeft.setVisibility(View.GONE);

            tvRight.setText(R.string.mine_draft_edit);


            vTab.setVisibility(View.VISIBLE);
            vp.setNoScroll(false);
        }
    }

    void enterEditMode(){
        // Hiding the tabs and calling setNoScroll(true) pin the current page, so later select-all
        // and exit calls reach the same fragment that entered edit mode.
        BaseFragment<EditableDelegate> currentFragment = (BaseFragment<EditableDelegate>) adapter.getItem(vp.getCurrentItem());
        if (currentFragment.viewDelegate!=null){
            currentFragment.viewDelegate.enterEditMode();
            editMode = true;

            ivLeft.setVisibility(View.GONE);
            tvLeft.setVisibility(View.VISIBLE);

            tvRight.setText(R.string.mine_draft_select_all);

            vTab.setVisibility(View.GONE);
            vp.setNoScroll(true);
        }
    }

    void existEditMode(){
        BaseFragment<EditableDelegate> currentFragment = (BaseFragment<EditableDelegate>) adapter.getItem(vp.getCurrentItem());
        if (currentFragment.viewDelegate!=null){
            currentFragment.viewDelegate.existEditMode();
            editMode = false;
            selectAll = false;

            ivLeft.setVisibility(View.VISIBLE);
            tvLeft.setVisibility(View.GONE);

            tvRight.setText(R.string.mine_draft_edit);

            vTab.setVisibility(View.VISIBLE);
            vp.setNoScroll(false);
        }
    }


    /**
     * The local selectAll flips in step with each forwarded call but is not passed down; the page
     * decides its own selection from its switchSelectAll.
     */
    void switchSelectAll(){
        BaseFragment<EditableDelegate> currentFragment = (BaseFragment<EditableDelegate>) adapter.getItem(vp.getCurrentItem());
        if (currentFragment.viewDelegate!=null){
            currentFragment.viewDelegate.switchSelectAll();
            selectAll = !selectAll;
        }
    }


}
