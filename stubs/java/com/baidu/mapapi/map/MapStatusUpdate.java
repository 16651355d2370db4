// Stand-in for the Baidu Map SDK's MapStatusUpdate: a change of the map status; unset parts are
// kept, and bounds are fitted into the map view when applied.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {

    final LatLng target;
    final float zoom;
    final Point targetScreen;
    final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, Point targetScreen, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
        this.bounds = bounds;
    }
}
