/*
 * Payment result codes as strings: "0" is success, and negative values are error, cancel and
 * pending.
 */
package com.zenvevel.motorfans;

public interface PayStatus {

    String PAY_ERROR="-1";
    String PAY_CANCEL="-2";
    String PAY_ING="-3";
    String PAY_SUCCESS="0";


}
