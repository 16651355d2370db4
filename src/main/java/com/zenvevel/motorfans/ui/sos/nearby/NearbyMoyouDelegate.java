/*
 * Supplies the title bar (close button, title, chat-session text on the right) and swaps the list
 * and map fragments inside v_content. Setting the rescue number triggers the first switch, so the
 * list fragment is created at that point with the number in its arguments.
 */
package com.zenvevel.motorfans.ui.sos.nearby;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.ui.sos.nearby.list.MoyouListFragment;
import com.zenvevel.motorfans.ui.sos.nearby.map.MoyouMapFragment;

public class NearbyMoyouDelegate extends CommonTitleBarDelegate {
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_nearby_moyou;
    }

    MoyouListFragment listFragment;
    MoyouMapFragment mapFragment;

    @Override
    public void initWidget() {
        super.initWidget();
        setLeftDrawable(R.drawable.close_x);
        setLeftListener(v -> finish());

        setTitle(R.string.sos_nearby_moyou);
        setRightText(R.string.chat_session_list);
    }

    String rescueNo;

    public void setRescueNo(String rescueNo) {
        this.rescueNo = rescueNo;
        switchMode();
    }

    /**
     * Starts false, so the first switchMode shows the list; each call flips it after building the
     * transaction, so successive calls alternate between list and map.
     */
    boolean mapMode;

    void switchMode() {
        FragmentActivity activity = (FragmentActivity) getActivity();
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Looking fragments up by tag reuses any the FragmentManager already holds, for example
        // after the activity is recreated, instead of adding a second copy; an existing list
        // fragment keeps the rescue number it was first given.
        listFragment = (MoyouListFragment) fm.findFragmentByTag(MoyouListFragment.FRAGMENT_TAG);
        mapFragment = (MoyouMapFragment) fm.findFragmentByTag("MoyouMapFragment");

        if (!mapMode) {
            if (listFragment == null) {
                listFragment = new MoyouListFragment();
                Bundle args = new Bundle();
                args.putString("rescueNo", rescueNo);
                listFragment.setArguments(args);
                ft.add(R.id.v_content, listFragment, MoyouListFragment.FRAGMENT_TAG);
            } else {
                ft.show(listFragment);
            }

            if (mapFragment != null) {
                ft.hide(mapFragment);
            }
        } else {
            if (listFragment != null) {
                ft.hide(listFragment);
            }

            if (mapFragment == null) {
                mapFragment = new MoyouMapFragment();
                ft.add(R.id.v_content, mapFragment, "MoyouMapFragment");
            } else {
                ft.show(mapFragment);
            }

            setRightDrawable(R.drawable.sos_nearby_list);
        }
        mapMode = !mapMode;
        // Unlike commit, this does not throw if the activity state was already saved, at the cost
        // that the change may be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
