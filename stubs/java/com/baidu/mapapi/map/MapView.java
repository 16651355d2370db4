// Stand-in for the Baidu Map SDK's MapView: a plain view with no map renderer. It holds the stand-in
// BaiduMap (overlays, info window, status), loads once it is attached to a window, passes touches to
// the map, and shows the info window's view as a child placed at its point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map;
    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;
    private boolean paused;
    private View infoWindowView;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                map.onLoaded();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeInfoWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event);
        return true;
    }

    void showInfoWindow(InfoWindow infoWindow) {
        if (infoWindowView != null) {
            removeView(infoWindowView);
            infoWindowView = null;
        }
        if (infoWindow != null && infoWindow.view != null) {
            if (infoWindow.view.getParent() != null) {
                ((ViewGroup) infoWindow.view.getParent()).removeView(infoWindow.view);
            }
            infoWindowView = infoWindow.view;
            addView(infoWindowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            placeInfoWindow();
        }
    }

    /**
     * Puts the info window's bottom centre yOffset pixels below its point.
     */
    void placeInfoWindow() {
        InfoWindow infoWindow = map.infoWindow();
        if (infoWindowView == null || infoWindow == null) {
            return;
        }
        Point point = map.getProjection().toScreenLocation(infoWindow.position);
        infoWindowView.setTranslationX(point.x - infoWindowView.getMeasuredWidth() / 2f);
        infoWindowView.setTranslationY(point.y + infoWindow.yOffset - infoWindowView.getMeasuredHeight());
    }
}
