package com.zenvevel.motorfans.route;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a driving route on a BaiduMap: the route's points are collected from its start, its steps
 * and its end; addToMap puts the route's overlays on the map, removeFromMap takes them off again,
 * and zoomToSpan fits the map to the whole route.
 */
public class DrivingRouteOverlay {

    static final int LINE_WIDTH = 10;
    static final int LINE_COLOR = 0xff2874ff;

    final BaiduMap baiduMap;
    DrivingRouteLine routeLine;
    final List<Overlay> overlays = new ArrayList<>();

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    /**
     * The points of the route in driving order, without repeats of the same point in a row.
     */
    List<LatLng> getRoutePoints() {
        List<LatLng> points = new ArrayList<>();
        if (routeLine == null) {
            return points;
        }
        if (routeLine.getStarting() != null) {
            addPoint(points, routeLine.getStarting().getLocation());
        }
        List<DrivingRouteLine.DrivingStep> steps = routeLine.getAllStep();
        if (steps != null) {
            for (DrivingRouteLine.DrivingStep step : steps) {
                if (step.getWayPoints() != null) {
                    for (LatLng point : step.getWayPoints()) {
                        addPoint(points, point);
                    }
                }
            }
        }
        if (routeLine.getTerminal() != null) {
            addPoint(points, routeLine.getTerminal().getLocation());
        }
        return points;
    }

    static void addPoint(List<LatLng> points, LatLng point) {
        if (point == null) {
            return;
        }
        if (!points.isEmpty()) {
            LatLng last = points.get(points.size() - 1);
            if (last.latitude == point.latitude && last.longitude == point.longitude) {
                return;
            }
        }
        points.add(point);
    }

    /**
     * Replaces what this overlay showed before with the route's line. The start and end points
     * already carry the screen's own markers, so only the line is added.
     */
    public void addToMap() {
        removeFromMap();
        List<LatLng> points = getRoutePoints();
        if (points.size() < 2) {
            return;
        }
        overlays.add(baiduMap.addOverlay(new PolylineOptions()
                .points(points)
                .width(LINE_WIDTH)
                .color(LINE_COLOR)));
    }

    public void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /**
     * Fits the map to the route. A route of a single point just centres on it.
     */
    public void zoomToSpan() {
        List<LatLng> points = getRoutePoints();
        if (points.isEmpty()) {
            return;
        }
        if (points.size() == 1) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(points.get(0)));
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }
}
