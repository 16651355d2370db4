package com.zenvevel.motorfans.ui.market.pay;

/**
 * Pay channels. The type values are the literals PayTypeDelegate assigns (1 Alipay, 2 WeChat) and
 * the payMethod the backend knows.
 */
public enum PayType {
    ALI_PAY(1),
    WX_PAY(2);

    private final int type;

    PayType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
