/*
 * Holds every motor filter category, each decoded from its snake_case JSON key into a list of
 * Condition options. It is a wider set than HomeQueryCondition, adding sale status, cooling,
 * cylinders, delivery capacity and cushion height.
 */
package com.zenvevel.motorfans.api.response;

import com.zenvevel.motorfans.api.bean.Condition;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QueryAllConditionResponse implements Serializable {
    @SerializedName("motor_type")
    List<Condition> motorType;
    @SerializedName("motor_sale_status")
    List<Condition> motorSaleStatus;
    @SerializedName("motor_use_type")
    List<Condition> motorUseType;
    @SerializedName("motor_cooling_type")
    List<Condition> motorCoolingType;
    @SerializedName("motor_cylinders_type")
    List<Condition> motorCylindersType;
    @SerializedName("motor_delivery_capacity")
    List<Condition> motorDeliveryCapacity;
    /**
     * The same motor_price_type key appears in HomeQueryCondition, where its field is named
     * motorPrice instead.
     */
    @SerializedName("motor_price_type")
    List<Condition> motorPriceType;
    /**
     * Each category list is null when the JSON omits its key; the getters do no defaulting.
     */
    @SerializedName("motor_cushion_height")
    List<Condition> motorCushionHeight;

    /**
     * The getters are listed in a different order from the fields, but each returns its own field
     * unchanged.
     */
    public List<Condition> getMotorDeliveryCapacity() {
        return motorDeliveryCapacity;
    }

    public List<Condition> getMotorSaleStatus() {
        return motorSaleStatus;
    }

    public List<Condition> getMotorCushionHeight() {
        return motorCushionHeight;
    }

    public List<Condition> getMotorType() {
        return motorType;
    }

    public List<Condition> getMotorCoolingType() {
        return motorCoolingType;
    }

    public List<Condition> getMotorPriceType() {
        return motorPriceType;
    }

    public List<Condition> getMotorUseType() {
        return motorUseType;
    }

    public List<Condition> getMotorCylindersType() {
        return motorCylindersType;
    }
}
