/*
 * Holds the fields of an Alipay request and joins them, through toString, into a single
 * ampersand-separated key=value string.
 */
package com.zenvevel.motorfans.api.response;

import java.io.Serializable;

public class AlipayResponse implements Serializable {
    String appId;
    String bizContent;
    String charset;
    String method;
    String sign;
    String signType;
    String timestamp;
    String version;

    @Override
    public String toString() {
        // Keys come out in a fixed order, with values inserted as-is; a null field becomes the
        // literal text "null".
        return "app_id=" + appId + "&method=" + method + "&charset=" + charset + "&sign_type=" + signType + "&sign=" + sign + "&timestamp=" + timestamp + "&version=" + version + "&biz_content=" + bizContent;
    }
}
