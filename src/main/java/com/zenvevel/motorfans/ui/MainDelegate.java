/*
 * Bottom tab bar of the main screen with five tabs, each showing one fragment inside the R.id.home
 * container. switchToTab looks the fragments up by tag in the activity's fragment manager, so
 * fragments the manager restores are reused and a fragment is created only when it is first
 * selected. It then gives the chosen tab's icon and label the selected color, sets the other tabs
 * to unselected, and shows the chosen fragment while hiding the rest in one transaction. lastTabId
 * lets a repeat tap on home or forum scroll that fragment to the top. MainActivity calls
 * switchToTab for notifications and intents, and toggles vMeRedDot for drafts.
 */
package com.zenvevel.motorfans.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.forum.TabForumFragment;
import com.zenvevel.motorfans.ui.home.TabHomeFragment;
import com.zenvevel.motorfans.ui.motor.TabMotorFragment;
import com.zenvevel.motorfans.ui.sos.TabSosFragment;
import com.zenvevel.motorfans.ui.user.TabMeFragment;

public class MainDelegate extends NoTitleBarDelegate {
    /**
     * Bound by ButterKnife from activity_main. Its id, R.id.home, is also the container that every
     * tab fragment is added to.
     */
    @BindView(R.id.home)
    View home;
    /**
     * Each tab has an icon and a label that switchToTab recolors on every call.
     */
    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.tv_home)
    TextView tvHome;

    @BindView(R.id.iv_forum)
    ImageView ivForum;
    @BindView(R.id.tv_forum)
    TextView tvForum;

    @BindView(R.id.iv_sos)
    ImageView ivSos;
    @BindView(R.id.tv_sos)
    TextView tvSos;

    @BindView(R.id.iv_motor)
    ImageView ivMotor;
    @BindView(R.id.tv_motor)
    TextView tvMotor;

    @BindView(R.id.iv_me)
    ImageView ivMe;
    @BindView(R.id.tv_me)
    TextView tvMe;

    /**
     * Public so that MainActivity can show or hide the draft dot.
     */
    @BindView(R.id.v_meRedDot)
    public View vMeRedDot;

    /**
     * Cached references that are reloaded from the fragment manager by tag at the start of every
     * switchToTab. The tags, not these fields, decide whether a fragment exists.
     */
    TabHomeFragment tabHomeFragment;
    TabForumFragment tabForumFragment;
    TabSosFragment tabSosFragment;
    TabMotorFragment tabMotorFragment;
    TabMeFragment tabMeFragment;

    /**
     * Tab id from the previous switchToTab call, zero before the first call. It is used to detect
     * a repeat tap on the current tab.
     */
    int lastTabId;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Selects home before registering click listeners. A clicked view's id goes straight to
     * switchToTab, so the five tab view ids must match the case labels there.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        switchToTab(R.id.tab_home);
        setOnClickListener(v -> switchToTab(v.getId()), R.id.tab_home, R.id.tab_forum, R.id.tab_sos, R.id.tab_motor, R.id.tab_me);
    }

    /**
     * An id outside the five tab ids matches no case, yet lastTabId is still updated and an empty
     * transaction is committed.
     */
    public void switchToTab(int tabId) {
        FragmentManager fm = ((FragmentActivity) getActivity()).getSupportFragmentManager();
        // Runs queued transactions first so that findFragmentByTag sees fragments added by an
        // earlier commit that has not yet executed. Without this, a quick second tap could add a
        // fragment twice.
        fm.executePendingTransactions();
        FragmentTransaction ft = fm.beginTransaction();
        tabHomeFragment = (TabHomeFragment) fm.findFragmentByTag("home");
        tabForumFragment = (TabForumFragment) fm.findFragmentByTag("forum");
        // The SOS fragment uses the tag sos_fragment while the other tabs use their plain names.
        // Each tag must match the one passed to add below.
        tabSosFragment = (TabSosFragment) fm.findFragmentByTag("sos_fragment");
        tabMotorFragment = (TabMotorFragment) fm.findFragmentByTag("motor");
        tabMeFragment = (TabMeFragment) fm.findFragmentByTag("me");

        // Every case sets all five icons and labels, adds the chosen fragment if it is missing or
        // shows it otherwise, and hides every other fragment that exists.
        switch (tabId) {
            case R.id.tab_home: {
                ivHome.setImageResource(R.drawable.tab_home_selected);
                tvHome.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
                ivForum.setImageResource(R.drawable.tab_forum_unselected);
                tvForum.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_454545));
                ivSos.setImageResource(R.drawable.tab_explore_unselected);
                tvSos.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_454545));
                ivMotor.setImageResource(R.drawable.tab_motor_unselected);
                tvMotor.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_454545));
                ivMe.setImageResource(R.drawable.tab_me_unselected);
                tvMe.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_454545));
                // The first selection creates and adds the home fragment, and later selections
                // show it. If lastTabId is already tab_home, as on a second tap, the home list
                // also scrolls to the top.
                if (tabHomeFragment == null) {
                    tabHomeFragment = new TabHomeFragment();
                    ft.add(R.id.home, tabHomeFragment, "home");
                } else {
                    ft.show(tabHomeFragment);
                    if (lastTabId == R.id.tab_home)
                        tabHomeFragment.viewDelegate.scrollToTop();
                }
                if (tabForumFragment != null) ft.hide(tabForumFragment);
                if (tabSosFragment != null) ft.hide(tabSosFragment);
                if (tabMotorFragment != null) ft.hide(tabMotorFragment);
                if (tabMeFragment != null) ft.hide(tabMeFragment);
                // Home, forum, SOS and motor all call setLightMode on the activity. Only the Me
                // tab calls setDarkMode.
                setLightMode(getActivity());
                break;
            }
            case R.id.tab_forum: {
                ivHome.setImageResource(R.drawable.tab_home_unselected);
                tvHome.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_454545));
                ivForum.setImageResource(R.drawable.tab_forum_selected);
                tvForum.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
                ivSos.setImageResource(R.drawable.tab_explore_unselected);
                tvSos.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_454545));
                ivMotor.setImageResource(R.drawable.tab_motor_unselected);
                tvMotor.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_454545));
                ivMe.setImageResource(R.drawable.tab_me_unselected);
                tvMe.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_454545));
                if (tabHomeFragment != null) ft.hide(tabHomeFragment);
                // Same pattern as home. A repeat tap while forum is current scrolls the forum list
                // to the top.
                if (tabForumFragment == null) {
                    tabForumFragment = new TabForumFragment();
                    ft.add(R.id.home, tabForumFragment, "forum");
                } else {
                    ft.show(tabForumFragment);
                    if (lastTabId == R.id.tab_forum)
                        tabForumFragment.viewDelegate.scrollToTop();
                }
                if (tabSosFragment != null) ft.hide(tabSosFragment);
                if (tabMotorFragment != null) ft.hide(tabMotorFragment);
                if (tabMeFragment != null) ft.hide(tabMeFragment);
                setLightMode(getActivity());
                break;
            }
            case R.id.tab_sos: {
                ivHome.setImageResource(R.drawable.tab_home_unselected);
                tvHome.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_454545));
                ivForum.setImageResource(R.drawable.tab_forum_unselected);
                tvForum.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_454545));
                ivSos.setImageResource(R.drawable.tab_explore_selected);
                tvSos.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
                ivMotor.setImageResource(R.drawable.tab_motor_unselected);
                tvMotor.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_454545));
                ivMe.setImageResource(R.drawable.tab_me_unselected);
                tvMe.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_454545));
                if (tabHomeFragment != null) ft.hide(tabHomeFragment);
                if (tabForumFragment != null) ft.hide(tabForumFragment);

                // SOS and motor have no scroll-to-top on a repeat tap. An existing fragment is
                // just shown again.
                if (tabSosFragment == null) {
                    tabSosFragment = new TabSosFragment();
                    ft.add(R.id.home, tabSosFragment, "sos_fragment");
                } else {
                    ft.show(tabSosFragment);
                }
                if (tabMotorFragment != null) ft.hide(tabMotorFragment);
                if (tabMeFragment != null) ft.hide(tabMeFragment);
                setLightMode(getActivity());
                break;
            }
            case R.id.tab_motor: {
                ivHome.setImageResource(R.drawable.tab_home_unselected);
                tvHome.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_454545));
                ivForum.setImageResource(R.drawable.tab_forum_unselected);
                tvForum.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_454545));
                ivSos.setImageResource(R.drawable.tab_explore_unselected);
                tvSos.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_454545));
                ivMotor.setImageResource(R.drawable.tab_motor_selected);
                tvMotor.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
                ivMe.setImageResource(R.drawable.tab_me_unselected);
                tvMe.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_454545));
                if (tabHomeFragment != null) ft.hide(tabHomeFragment);
                if (tabForumFragment != null) ft.hide(tabForumFragment);
                if (tabSosFragment != null) ft.hide(tabSosFragment);

                // The motor fragment is added under the tag motor, which the lookup at the top of
                // this method relies on.
                if (tabMotorFragment == null) {
                    tabMotorFragment = new TabMotorFragment();
                    ft.add(R.id.home, tabMotorFragment, "motor");
                } else {
                    ft.show(tabMotorFragment);
                }

                if (tabMeFragment != null) ft.hide(tabMeFragment);
                setLightMode(getActivity());
                break;
            }
            case R.id.tab_me: {
                ivHome.setImageResource(R.drawable.tab_home_unselected);
                tvHome.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_454545));
                ivForum.setImageResource(R.drawable.tab_forum_unselected);
                tvForum.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_454545));
                ivSos.setImageResource(R.drawable.tab_explore_unselected);
                tvSos.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_454545));
                ivMotor.setImageResource(R.drawable.tab_motor_unselected);
                tvMotor.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_454545));
                ivMe.setImageResource(R.drawable.tab_me_selected);
                tvMe.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
                if (tabHomeFragment != null) ft.hide(tabHomeFragment);
                if (tabForumFragment != null) ft.hide(tabForumFragment);
                if (tabSosFragment != null) ft.hide(tabSosFragment);
                if (tabMotorFragment != null) ft.hide(tabMotorFragment);

                // The Me fragment is added last in the transaction, after the other four are
                // hidden.
                if (tabMeFragment == null) {
                    tabMeFragment = new TabMeFragment();
                    ft.add(R.id.home, tabMeFragment, "me");
                } else {
                    ft.show(tabMeFragment);
                }
                // The Me tab is the only one that switches the activity to dark mode.
                setDarkMode(getActivity());
                break;
            }
        }
        // Stored before the commit so that the next call can compare against it.
        lastTabId = tabId;
        // The commit runs asynchronously and is allowed after the activity state is saved, so a
        // switch made then may not survive a state restore.
        ft.commitAllowingStateLoss();
    }
}
