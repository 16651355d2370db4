/*
 * Asks for records between a start date and an end date, both strings; eventType is preset to 1
 * and never changed here.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

public class SignInRecordsRequest extends BaseRequest {
    int eventType = 1;
    String startDate;
    String endDate;

    public SignInRecordsRequest(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
