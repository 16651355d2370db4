/*
 * Represents one filter option: a dictionary type, key and display value, with icons for normal
 * and checked states. The static constants name the dictionary types, plus one custom price key.
 * Equality and hash codes use only dictType and dictKey joined together, so options that differ
 * only in dictValue or icons count as the same in equals or a HashSet.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

public class Condition implements Serializable {

    public static final String MOTOR_TYPE = "motor_type";
    public static final String MOTOR_USE_TYPE = "motor_use_type";
    public static final String MOTOR_PRICE_TYPE = "motor_price_type";
    public static final String MOTOR_DELIVERY_CAPACITY = "motor_delivery_capacity";
    public static final String MOTOR_CYLINDERS_TYPE = "motor_cylinders_type";
    public static final String MOTOR_COOLING_TYPE = "motor_cooling_type";
    public static final String MOTOR_CUSHION_HEIGHT = "motor_cushion_height";
    public static final String MOTOR_SALE_STATUS = "motor_sale_status";
    public static final String MOTOR_BRAND_TYPE = "motor_brand_type";

    //自定义
    public static final String CUSTOM_PRICE_KEY = "custom_price_key";

    String dictKey;
    String dictType;
    String dictValue;
    String icon;
    String iconChecked;

    public Condition(String dictType, String dictKey, String dictValue) {
        this.dictType = dictType;
        this.dictKey = dictKey;
        this.dictValue = dictValue;
    }

    public Condition() {
    }

    public Condition(String dictValue) {
        this.dictValue = dictValue;
    }

    /**
     * Returns this so calls can be chained, e.g. new Condition(v).setDictKey(k).
     */
    public Condition setDictKey(String dictKey) {
        this.dictKey = dictKey;
        return this;
    }

    public String getDictKey() {
        return dictKey;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Condition){
            // Joining the strings means type "ab" with key "c" equals type "a" with key "bc", and
            // null parts become the text "null", so two conditions with both fields null are
            // equal.
            return (dictType+dictKey).equals(((Condition) obj).getDictType()+((Condition) obj).getDictKey());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (dictType + dictKey).hashCode();
    }

    public String getIcon() {
        return icon;
    }

    public String getIconChecked() {
        return iconChecked;
    }

    public String getDictType() {
        return dictType;
    }
}
