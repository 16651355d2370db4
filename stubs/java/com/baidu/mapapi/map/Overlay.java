// Stand-in for the Baidu Map SDK's Overlay: something drawn on a map, until it is removed.
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;
    int zIndex;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    /**
     * Called once the overlay has left its map.
     */
    void onRemoved() {
    }
}
