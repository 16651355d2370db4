// Stand-in for the Baidu Map SDK's MapStatus: the map's target point, zoom level, the screen point
// the target lies at, and the bounds the map view shows.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatus {

    public final LatLngBounds bound;
    final LatLng target;
    /**
     * NaN when a built status leaves the zoom as it is.
     */
    final float zoom;
    final Point targetScreen;

    MapStatus(LatLng target, float zoom, Point targetScreen, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
        this.bound = bound;
    }

    public static class Builder {

        private LatLng target;
        private float zoom = Float.NaN;
        private Point targetScreen;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder targetScreen(Point targetScreen) {
            this.targetScreen = targetScreen;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, targetScreen, null);
        }
    }
}
