/*
 * Gives an empty default for the location-object success callback, so implementers can skip it.
 */
package com.zenvevel.motorfans;

import com.baidu.location.BDLocation;

public interface LocationListener extends FullLocationListener{

    @Override
    default void onSuccess(BDLocation location) {

    }


}
