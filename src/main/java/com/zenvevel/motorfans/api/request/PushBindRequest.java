/*
 * Sends the device push token with type fixed at "A"; only the token varies per call.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

/**用户推送注册ID 与用户绑定**/
public class PushBindRequest extends BaseRequest {
    String deviceToken;
    String type = "A";//类型（来区分推送的 Android，IOS）这里Android传A

    public PushBindRequest(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
