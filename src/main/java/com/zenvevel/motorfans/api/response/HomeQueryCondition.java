/*
 * Lists the filter options for motor type, use type and price that a motor home screen can offer,
 * each decoded from a snake_case JSON key.
 */
package com.zenvevel.motorfans.api.response;

import com.zenvevel.motorfans.api.bean.Condition;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeQueryCondition implements Serializable {
    @SerializedName("motor_type")
    List<Condition> motorType;
    @SerializedName("motor_use_type")
    List<Condition> motorUseType;
    /**
     * The JSON key motor_price_type lands in motorPrice, so the field name does not match the key.
     */
    @SerializedName("motor_price_type")
    List<Condition> motorPrice;

    public List<Condition> getMotorType() {
        return motorType;
    }

    public List<Condition> getMotorUseType() {
        return motorUseType;
    }

    public List<Condition> getMotorPrice() {
        return motorPrice;
    }
}
