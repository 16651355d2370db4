package com.zenvevel.motorfans.sos;

import android.Manifest;
import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.zenvevel.motorfans.AppTestCase;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.ui.MainActivity;

import android.support.v7.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the SOS tests do as a user: a position for the location stand-in, the permissions granted,
 * the SOS tab opened, taps on the map.
 */
final class Sos {

    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Sos() {
    }

    /**
     * Grants the location and storage permissions and puts the device at the point.
     */
    static void at(double lat, double lng) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        System.setProperty("motorfans.location", lat + "," + lng + ",广州市");
    }

    static MainActivity sosTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.tab_sos).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    static boolean shown(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.isShown();
    }

    /**
     * Taps the map where the point is drawn, a little above it (head markers stand on their point).
     */
    static void tapMap(MapView view, double lat, double lng) {
        BaiduMap map = view.getMap();
        LatLng a = map.getProjection().fromScreenLocation(new Point(0, 0));
        LatLng b = map.getProjection().fromScreenLocation(new Point(1000, 1000));
        float x = (float) ((lng - a.longitude) / (b.longitude - a.longitude) * 1000);
        float y = (float) ((mercator(lat) - mercator(a.latitude)) / (mercator(b.latitude) - mercator(a.latitude)) * 1000) - 8;
        AppTestCase.fingerTap(view, x, y, SystemClock.uptimeMillis());
    }

    private static double mercator(double lat) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }

    /**
     * Lets answers still on their way arrive (about a second).
     */
    static void settle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Runs the main looper one task at a time until the condition holds.
     */
    static void runUntil(BooleanSupplier condition) {
        while (!condition.getAsBoolean()) {
            Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /**
     * Taps the list row at the position, or the row's child view when childId is not 0.
     */
    static void tapRow(RecyclerView rv, int position, int childId) {
        View row = rv.getLayoutManager().findViewByPosition(position);
        AppTestCase.tapInside(rv, childId == 0 ? row : row.findViewById(childId), SystemClock.uptimeMillis());
    }

    static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }
}
