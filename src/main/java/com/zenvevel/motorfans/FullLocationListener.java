/*
 * Callback for location results: city and coordinates, the raw BDLocation, or failure.
 */
package com.zenvevel.motorfans;

import com.baidu.location.BDLocation;

public interface FullLocationListener {

    void onSuccess(String city, double longitude, double latitude);

    void onSuccess(BDLocation bdLocation);

    public void onFailure();
}
