// Stand-in for the Baidu Map SDK's ScaleAnimation: scales a marker through the given factors.
package com.baidu.mapapi.animation;

public class ScaleAnimation extends Animation {

    private final float[] scales;

    public ScaleAnimation(float... scales) {
        this.scales = scales;
    }
}
