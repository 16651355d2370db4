package com.zenvevel.motorfans;

/**
 * The server-prepared WeChat payment order handed to WXPay. Built from a WxPayResponse, or read
 * with Gson from the JSON that the H5 page passes to the wxPayCallback bridge handler.
 */
public class WXParam {

    String partnerId;
    String prepayId;
    String nonceStr;
    String timeStamp;
    String sign;

    public WXParam(String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        this.partnerId = partnerId;
        this.prepayId = prepayId;
        this.nonceStr = nonceStr;
        this.timeStamp = timeStamp;
        this.sign = sign;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
