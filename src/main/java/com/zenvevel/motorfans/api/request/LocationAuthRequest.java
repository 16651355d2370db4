/*
 * Sends a single shareLoc flag, stored as given with no check that it is 0 or 1.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//位置授权
public class LocationAuthRequest extends BaseRequest {
    int shareLoc;//1是公开 0是不公开

    public LocationAuthRequest(int shareLoc) {
        this.shareLoc = shareLoc;
    }
}
