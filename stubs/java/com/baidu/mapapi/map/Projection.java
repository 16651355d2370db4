// Stand-in for the Baidu Map SDK's Projection: converts between screen pixels of the map view and
// points, with a spherical Mercator plane in which zoom level z draws 2^(18 - z) plane metres per
// pixel, the map's target lying at its target screen point.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private static final double RADIUS = 6378137.0;
    private static final double MAX_LATITUDE = 85.05112878;

    private final double targetX;
    private final double targetY;
    private final double metresPerPixel;
    private final int screenX;
    private final int screenY;

    Projection(LatLng target, float zoom, Point targetScreen) {
        this.targetX = planeX(target.longitude);
        this.targetY = planeY(target.latitude);
        this.metresPerPixel = metresPerPixel(zoom);
        this.screenX = targetScreen.x;
        this.screenY = targetScreen.y;
    }

    public LatLng fromScreenLocation(Point point) {
        double x = targetX + (point.x - screenX) * metresPerPixel;
        double y = targetY - (point.y - screenY) * metresPerPixel;
        return new LatLng(latitude(y), longitude(x));
    }

    Point toScreenLocation(LatLng point) {
        double x = (planeX(point.longitude) - targetX) / metresPerPixel + screenX;
        double y = (targetY - planeY(point.latitude)) / metresPerPixel + screenY;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    static double metresPerPixel(float zoom) {
        return Math.pow(2, 18 - zoom);
    }

    static double planeX(double longitude) {
        return RADIUS * Math.toRadians(longitude);
    }

    static double planeY(double latitude) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        return RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }

    static double longitude(double x) {
        return Math.toDegrees(x / RADIUS);
    }

    static double latitude(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp(y / RADIUS)) - Math.PI / 2);
    }
}
