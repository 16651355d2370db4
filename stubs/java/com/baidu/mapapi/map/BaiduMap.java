// Stand-in for the Baidu Map SDK's BaiduMap: the state of one map view with no renderer. It keeps
// the overlays, the info window and the status (target, zoom, target screen point) the app sets,
// works out the visible bounds and screen projection from the view's size, pans on drags, hands taps
// on markers to the marker click listener and reports load and status changes on the main thread.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;
    /**
     * Reasons passed to onMapStatusChangeStart: a drag on the map, or a status the app set.
     */
    private static final int REASON_GESTURE = 1;
    private static final int REASON_APP = 3;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private InfoWindow infoWindow;
    private boolean compassEnabled = true;
    private boolean loaded;

    /**
     * The status before the app sets one.
     */
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12f;
    /**
     * Null while the target lies at the centre of the view.
     */
    private Point targetScreen;

    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapTouchListener touchListener;
    private OnMarkerClickListener markerClickListener;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * The flag is only stored and nothing reads it, so this stub never shows a compass, unlike the
     * Baidu map, which shows or hides its compass with this call.
     */
    public void setCompassEnable(boolean enable) {
        compassEnabled = enable;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        // Nothing in this stub draws overlays, unlike the Baidu map, which renders each one; here
        // they serve only for the marker hit test in tap and for removal, so invalidate has
        // nothing of theirs to paint.
        mapView.invalidate();
        return overlay;
    }

    /**
     * Removes every overlay and the info window.
     */
    public void clear() {
        for (Overlay overlay : new ArrayList<>(overlays)) {
            removeOverlay(overlay);
        }
        infoWindow = null;
        mapView.showInfoWindow(null);
    }

    public MapStatus getMapStatus() {
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        Projection projection = getProjection();
        LatLngBounds bound = new LatLngBounds(projection.fromScreenLocation(new Point(width, 0)),
                projection.fromScreenLocation(new Point(0, height)));
        return new MapStatus(target, zoom, screenOfTarget(), bound);
    }

    public Projection getProjection() {
        return new Projection(target, zoom, screenOfTarget());
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.bounds != null) {
            fit(update.bounds);
        } else {
            if (update.target != null) {
                target = update.target;
            }
            if (!Float.isNaN(update.zoom)) {
                zoom = clampZoom(update.zoom);
            }
            if (update.targetScreen != null) {
                targetScreen = new Point(update.targetScreen);
            }
        }
        mapView.placeInfoWindow();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusChangeListener != null) {
                    statusChangeListener.onMapStatusChangeStart(getMapStatus(), REASON_APP);
                    statusChangeListener.onMapStatusChange(getMapStatus());
                    statusChangeListener.onMapStatusChangeFinish(getMapStatus());
                }
            }
        });
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        mapView.showInfoWindow(infoWindow);
    }

    /**
     * The callback runs once the map view is shown; set later, it runs at once after.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded && callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    Handler handler() {
        return handler;
    }

    InfoWindow infoWindow() {
        return infoWindow;
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlay.onRemoved();
            overlay.map = null;
            mapView.invalidate();
        }
    }

    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        }
    }

    void destroy() {
        clear();
        handler.removeCallbacksAndMessages(null);
        loadedCallback = null;
        statusChangeListener = null;
        touchListener = null;
        markerClickListener = null;
    }

    /**
     * A drag pans the map; a touch that does not move is a tap on the topmost marker under it.
     */
    void onTouch(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
        float x = event.getX();
        float y = event.getY();
        // Only a one-finger drag pans the map and a still touch taps it; second pointers fall to
        // the default case, so pinch and double-tap never change the zoom here, unlike the Baidu
        // map, which zooms on both gestures by default.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(mapView.getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    if (statusChangeListener != null) {
                        statusChangeListener.onMapStatusChangeStart(getMapStatus(), REASON_GESTURE);
                    }
                }
                if (dragging) {
                    pan(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    if (statusChangeListener != null) {
                        statusChangeListener.onMapStatusChange(getMapStatus());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (statusChangeListener != null) {
                        statusChangeListener.onMapStatusChangeFinish(getMapStatus());
                    }
                } else {
                    tap(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (statusChangeListener != null) {
                        statusChangeListener.onMapStatusChangeFinish(getMapStatus());
                    }
                }
                break;
            default:
                break;
        }
    }

    private void pan(float dx, float dy) {
        double metresPerPixel = Projection.metresPerPixel(zoom);
        double x = Projection.planeX(target.longitude) - dx * metresPerPixel;
        double y = Projection.planeY(target.latitude) + dy * metresPerPixel;
        target = new LatLng(Projection.latitude(y), Projection.longitude(x));
        mapView.placeInfoWindow();
    }

    private void tap(float x, float y) {
        if (markerClickListener == null) {
            return;
        }
        Projection projection = getProjection();
        int minSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                mapView.getResources().getDisplayMetrics());
        Marker hit = null;
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            int[] size = marker.icon.size(mapView.getContext());
            int width = size[0] > 0 ? size[0] : minSize;
            int height = size[1] > 0 ? size[1] : minSize;
            Point point = projection.toScreenLocation(marker.position);
            float left = point.x - marker.anchorX * width;
            float top = point.y - marker.anchorY * height;
            // Later and higher markers are drawn over earlier and lower ones.
            if (x >= left && x <= left + width && y >= top && y <= top + height
                    && (hit == null || marker.zIndex >= hit.zIndex)) {
                hit = marker;
            }
        }
        if (hit != null) {
            markerClickListener.onMarkerClick(hit);
        }
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit in the view.
     */
    private void fit(LatLngBounds bounds) {
        double east = Projection.planeX(bounds.northeast.longitude);
        double west = Projection.planeX(bounds.southwest.longitude);
        double north = Projection.planeY(bounds.northeast.latitude);
        double south = Projection.planeY(bounds.southwest.latitude);
        target = new LatLng(Projection.latitude((north + south) / 2), Projection.longitude((east + west) / 2));
        targetScreen = null;
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        if (width > 0 && height > 0) {
            double metresPerPixel = Math.max((east - west) / width, (north - south) / height);
            zoom = metresPerPixel > 0
                    ? clampZoom((float) (18 - Math.log(metresPerPixel) / Math.log(2)))
                    : MAX_ZOOM;
        }
    }

    private Point screenOfTarget() {
        if (targetScreen != null) {
            return targetScreen;
        }
        return new Point(mapView.getWidth() / 2, mapView.getHeight() / 2);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
