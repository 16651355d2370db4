/*
 * Collects a purchase record for a motor along with its scores. Price, mileage, buy time and buy
 * city are kept as strings, next to the merchant id, a list of use-type strings and a list of
 * EvaluateScore items. The constructor copies every argument into its field as passed, keeping the
 * caller's lists rather than copies.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.api.bean.EvaluateScore;
import com.zenvevel.motorfans.base.api.BaseRequest;

import java.util.List;

public class RegisterScoreRequest extends BaseRequest {
    String motorId;
    String motorPrice;
    String drivingMileage;
    String buyTime;
    String buyCity;
    String merchantId;
    List<String> motorUseTypes;
    List<EvaluateScore> scores;

    public RegisterScoreRequest(String motorId, String motorPrice, String drivingMileage, String buyTime,
                                String buyCity, String merchantId, List<String> motorUseTypes, List<EvaluateScore> scores) {
        this.motorId = motorId;
        this.motorPrice = motorPrice;
        this.drivingMileage = drivingMileage;
        this.buyTime = buyTime;
        this.buyCity = buyCity;
        this.merchantId = merchantId;
        this.motorUseTypes = motorUseTypes;
        this.scores = scores;
    }
}
