/*
 * Starts a WeChat app payment: the prepay fields a server issued (partner ID, prepay ID, nonce,
 * timestamp, signature) are copied into a PayReq and handed to the WeChat app through the open
 * SDK.
 */
package com.zenvevel.motorfans;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPay {

    public static final String APP_ID = "YOUR_WX_APP_ID";

    public static void doPay(Context context, WXParam wxParam) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);

        PayReq request = new PayReq();
        request.appId = APP_ID;
        request.partnerId = wxParam.getPartnerId();
        request.prepayId = wxParam.getPrepayId();
        // This is the fixed value the WeChat app-pay protocol requires for this field.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = wxParam.getNonceStr();
        request.timeStamp = wxParam.getTimeStamp();
        request.sign = wxParam.getSign();
        api.sendReq(request);
    }
}
