/*
 * Carries the access token and the bind-mobile value returned after a login.
 */
package com.zenvevel.motorfans.api.response;

import java.io.Serializable;

public class LoginResponse implements Serializable {
    String accessToken;
    String bindMobile;

    public String getAccessToken() {
        return accessToken;
    }

    public String getBindMobile() {
        return bindMobile;
    }
}
