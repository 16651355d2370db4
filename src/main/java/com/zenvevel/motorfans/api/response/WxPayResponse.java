/*
 * Carries the five WeChat app-pay values returned by the server, read through getters only; the
 * class has no setters and no constructor arguments, so nothing in it changes the values once they
 * are filled.
 */
package com.zenvevel.motorfans.api.response;

import java.io.Serializable;

/**
 * WeChat app-pay parameters from pay/wxpay/trade/toAppPay. They are passed unchanged to WXParam.
 */
public class WxPayResponse implements Serializable {

    String partnerid;
    String prepayid;
    String noncestr;
    String timestamp;
    String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
