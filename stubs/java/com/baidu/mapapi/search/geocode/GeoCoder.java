// Stand-in for the Baidu Map SDK's GeoCoder: with no map data here, a reverse lookup answers from
// its input alone: the point's coordinates as the address, and one place at the point named by
// them, whose id is the same for the same point. No province is known. The result arrives on the
// main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false when there is no point to look up or the coder is destroyed.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        LatLng point = option.location;
        String address = String.format(Locale.US, "%.6f,%.6f", point.latitude, point.longitude);
        PoiInfo poi = new PoiInfo();
        poi.setUid("poi:" + address);
        poi.setName(address);
        poi.setAddress(address);
        poi.setLocation(point);
        List<PoiInfo> pois = new ArrayList<>();
        pois.add(poi);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(pois, new ReverseGeoCodeResult.AddressComponent());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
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
