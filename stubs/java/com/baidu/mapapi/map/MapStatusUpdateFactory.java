// Stand-in for the Baidu Map SDK's MapStatusUpdateFactory: builds the map status changes the app
// applies.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Unset parts go in as a NaN zoom or null, which setMapStatus leaves unchanged.
 */
public class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(latLng, Float.NaN, null, null);
    }

    public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new MapStatusUpdate(latLng, zoom, null, null);
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate(null, Float.NaN, null, bounds);
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status.target, status.zoom, status.targetScreen, null);
    }
}
