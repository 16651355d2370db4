/*
 * Holds three boxed order counts read by getters; any may be null, so callers check before
 * unboxing.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

public class OrderOngoingAmount implements Serializable {

    Integer noPay;
    Integer waitSend;
    Integer waitFinish;

    public Integer getNoPay() {
        return noPay;
    }

    public Integer getWaitSend() {
        return waitSend;
    }

    public Integer getWaitFinish() {
        return waitFinish;
    }
}
