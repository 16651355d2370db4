// Stand-in for the Baidu Map SDK's Marker: an icon at a point with its extra bundle. An animation
// set on it starts at once and ends after its duration, unless cancelled or the marker is removed.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.model.LatLng;

/**
 * An animation here only fires its listener: start at once, end after the duration. Nothing is
 * scaled and nothing repeats, unlike the SDK, which plays the animation on the marker.
 */
public class Marker extends Overlay {

    LatLng position;
    BitmapDescriptor icon;
    final float anchorX;
    final float anchorY;
    private final Bundle extraInfo;
    private Animation animation;
    private Runnable pendingEnd;

    Marker(LatLng position, BitmapDescriptor icon, float anchorX, float anchorY, Bundle extraInfo) {
        this.position = position;
        this.icon = icon;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setIcon(BitmapDescriptor icon) {
        if (icon != null) {
            this.icon = icon;
        }
    }

    public void setPosition(LatLng position) {
        if (position != null) {
            this.position = position;
        }
    }

    public void setAnimation(Animation animation) {
        stopPending();
        this.animation = animation;
    }

    public void startAnimation() {
        if (animation == null || map == null) {
            return;
        }
        stopPending();
        final Animation.AnimationListener listener = animation.getAnimationListener();
        if (listener != null) {
            listener.onAnimationStart();
        }
        pendingEnd = new Runnable() {
            @Override
            public void run() {
                pendingEnd = null;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        };
        map.handler().postDelayed(pendingEnd, animation.getDuration());
    }

    public void cancelAnimation() {
        if (pendingEnd != null) {
            stopPending();
            Animation.AnimationListener listener = animation.getAnimationListener();
            if (listener != null) {
                listener.onAnimationCancel();
            }
        }
    }

    @Override
    void onRemoved() {
        stopPending();
    }

    private void stopPending() {
        if (pendingEnd != null) {
            BaiduMap owner = map;
            if (owner != null) {
                owner.handler().removeCallbacks(pendingEnd);
            }
            pendingEnd = null;
        }
    }
}
