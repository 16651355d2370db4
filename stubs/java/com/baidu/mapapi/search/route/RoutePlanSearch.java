// Stand-in for the Baidu Map SDK's RoutePlanSearch: with no road data here, a driving search answers
// from its input alone: one route, a single straight step from the start point to the end point; a
// missing start or end gives AMBIGUOUS_ROURE_ADDR. The result arrives on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false when the search is destroyed or given no option.
     */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed || option == null) {
            return false;
        }
        List<DrivingRouteLine> lines = new ArrayList<>();
        final DrivingRouteResult result;
        if (option.from == null || option.to == null || option.from.location == null || option.to.location == null) {
            result = new DrivingRouteResult(SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR, lines);
        } else {
            List<LatLng> points = new ArrayList<>();
            points.add(option.from.location);
            points.add(option.to.location);
            List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
            steps.add(new DrivingRouteLine.DrivingStep(points));
            lines.add(new DrivingRouteLine(new RouteNode(option.from.location), new RouteNode(option.to.location), steps));
            result = new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, lines);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
