package com.zenvevel.motorfans.ui.motor.merchant.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.zenvevel.motorfans.base.framework.BaseDialog;

import library.common.util.IntentUtils;

/**
 * Lets the user pick Baidu Map or Amap to drive to a place, and starts either app's route
 * planning directly. Coordinates are GCJ-02, the type the app's map uses.
 */
public class MapNavigationDialog extends BaseDialog<MapNavigationDelegate> {

    public static void show(FragmentActivity activity, double lat, double lng, String poiAddr) {
        MapNavigationDialog dialog = new MapNavigationDialog();
        Bundle args = new Bundle();
        args.putDouble("lat", lat);
        args.putDouble("lng", lng);
        args.putString("poiAddr", poiAddr);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "MapNavigationDialog");
    }

    /**
     * Opens Baidu Map's driving route to the point. The caller has checked the app is installed.
     */
    public static void navToBaidu(Activity activity, double lat, double lng, String poiAddr) {
        String uri = "baidumap://map/direction?destination=latlng:" + lat + "," + lng
                + "|name:" + Uri.encode(poiAddr == null ? "" : poiAddr)
                + "&coord_type=gcj02&mode=driving&src=" + activity.getPackageName();
        startMapApp(activity, uri, "com.baidu.BaiduMap");
    }

    /**
     * Opens Amap's driving route to the point. The caller has checked the app is installed.
     */
    public static void navToGaode(Activity activity, double lat, double lng, String poiAddr) {
        String uri = "amapuri://route/plan/?sourceApplication=" + activity.getPackageName()
                + "&dlat=" + lat + "&dlon=" + lng
                + "&dname=" + Uri.encode(poiAddr == null ? "" : poiAddr)
                + "&dev=0&t=0";
        startMapApp(activity, uri, "com.autonavi.minimap");
    }

    static void startMapApp(Activity activity, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        if (IntentUtils.isIntentAvailable(activity, intent)) {
            activity.startActivity(intent);
        }
    }

    @Override
    protected Class<MapNavigationDelegate> getDelegateClass() {
        return MapNavigationDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setPercent(1f, 0, Gravity.BOTTOM);
        Bundle args = getArguments();
        viewDelegate.navigation(args.getDouble("lat"), args.getDouble("lng"), args.getString("poiAddr"));
    }
}
