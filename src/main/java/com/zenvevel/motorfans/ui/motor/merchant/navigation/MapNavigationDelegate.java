/*
 * Supplies the layout for a navigation chooser dialog and handles taps on its two map buttons and
 * its cancel button. No taps are handled until navigation(...) registers the listener, which keeps
 * the destination passed in. Each map button first checks that its app package is installed. If it
 * is, the button dismisses the hosting DialogFragment and passes the destination to
 * MapNavigationDialog; if not, it shows a toast and the dialog stays open.
 */
package com.zenvevel.motorfans.ui.motor.merchant.navigation;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;

import library.common.util.APKUtils;

public class MapNavigationDelegate extends NoTitleBarDelegate {

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_map_navigation;
    }

    /**
     * Registers one listener for all three views. lat, lng and poiAddr are final captures, so the
     * listener sends exactly the values given in this call, unchanged, to the MapNavigationDialog
     * helpers.
     */
    void navigation(final Double lat, final Double lng, final String poiAddr) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vId = v.getId();
                if (vId == R.id.v_baidu) {
                    if (APKUtils.isAppInstalled(getActivity(), "com.baidu.BaiduMap")) {
                        // The hosting fragment is cast to DialogFragment, so this delegate only
                        // works inside a dialog fragment. The dialog is dismissed before the map
                        // app is launched.
                        DialogFragment dialogFragment = (DialogFragment) getFragment();
                        dialogFragment.dismiss();
                        MapNavigationDialog.navToBaidu(getActivity(), lat, lng, poiAddr);
                    } else {
                        // An app that is not installed leaves the dialog open, so the user can
                        // pick the other map or cancel.
                        showToast(getString(R.string.motor_merchant_navigator_disable));
                    }
                } else if (vId == R.id.v_gaode) {
                    if (APKUtils.isAppInstalled(getActivity(), "com.autonavi.minimap")) {
                        DialogFragment dialogFragment = (DialogFragment) getFragment();
                        dialogFragment.dismiss();
                        MapNavigationDialog.navToGaode(getActivity(), lat, lng, poiAddr);
                    } else {
                        showToast(getString(R.string.motor_merchant_navigator_disable));
                    }
                } else if (vId == R.id.v_cancel) {
                    DialogFragment dialogFragment = (DialogFragment) getFragment();
                    dialogFragment.dismiss();
                }
            }
        }, R.id.v_baidu, R.id.v_gaode, R.id.v_cancel);
    }
}
