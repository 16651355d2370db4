/*
 * Builds the common fields every API request carries and signs them. The constructor takes the
 * access token from the application, which must be an AppService, reads the client version from
 * the installed APK, fixes the OS type to "A", and then calls newSign once. newSign hashes a fixed
 * query-style string of the version, OS type, timestamp and a random value, plus the secret from
 * Security. The token constructor overwrites accessToken after signing, which leaves the sign
 * valid because the token is not part of the signed string.
 */
package com.zenvevel.motorfans.base.api;

import com.zenvevel.motorfans.base.service.AppService;
import com.zenvevel.motorfans.base.util.DigestUtils;
import com.zenvevel.motorfans.security.Security;

import java.io.Serializable;
import java.util.UUID;

import library.common.App;
import library.common.util.APKUtils;

/**
 * API网络请求接口格式通用化
 */
public class BaseRequest implements Serializable {
    String accessToken;
    long timestamp;
    String sign;
    String ostype;
    String clientVersion;
    String versionName;

    public BaseRequest() {
        AppService service = (AppService) App.getInstance().getApplication();
        accessToken = service.getToken();
        clientVersion = APKUtils.getVerName(App.getInstance().getApplicationContext());
        ostype = "A";
        newSign();
    }
    
    public BaseRequest(String accessToken) {
        this();
        this.accessToken = accessToken;
    }

    /**
     * Call again before resending a request so that it gets a fresh random value, timestamp and
     * sign.
     */
    public void newSign() {
        // A UUID is 36 characters, so with its four hyphens removed this leaves a 32-character hex
        // string used as a per-request random value.
        versionName = UUID.randomUUID().toString().replace("-", "");
        timestamp = System.currentTimeMillis();
        StringBuilder paramString = new StringBuilder();
        paramString.append("clientVersion=");
        paramString.append(clientVersion);
        paramString.append("&ostype=");
        paramString.append(ostype);
        paramString.append("&timestamp=");
        paramString.append(timestamp);
        paramString.append("&versionName=");
        paramString.append(versionName);
        // The key order is fixed and the secret is appended after the last value, so reordering
        // keys or adding a separator changes every digest; the result is upper-cased before it is
        // stored.
        String sign = DigestUtils.md5(paramString + Security.getSecret());
        this.sign = sign.toUpperCase();
    }
}
