/*
 * One labelled row of motorcycle parameters: a type, a key, a value and an optional second value,
 * plus optional key and value colours. Constructors cover type-only, key and value, and two-value
 * rows, and the colour setters return this so they chain straight after construction.
 */
package com.zenvevel.motorfans.logic.vo;

public class MotorParam {
    Integer keyColor;
    Integer valueColor;
    String paramType;
    String paramKey;
    String paramValue;
    String paramValueOther;

    /**
     * Key and both values stay null, so a row built this way carries only its type.
     */
    public MotorParam(String paramType) {
        this.paramType = paramType;
    }

    public MotorParam(String paramType, String paramKey, String paramValue) {
        this.paramType = paramType;
        this.paramKey = paramKey;
        this.paramValue = paramValue;
    }

    /**
     * paramValueOther holds a second value beside paramValue, and the shorter constructors leave
     * it null.
     */
    public MotorParam(String paramType, String paramKey, String paramValue, String paramValueOther) {
        this.paramType = paramType;
        this.paramKey = paramKey;
        this.paramValue = paramValue;
        this.paramValueOther = paramValueOther;
    }

    /**
     * Integer rather than int, so null means no colour was set, and it stays null unless this is
     * called.
     */
    public MotorParam setKeyColor(Integer keyColor) {
        this.keyColor = keyColor;
        return this;
    }

    public MotorParam setValueColor(Integer valueColor) {
        this.valueColor = valueColor;
        return this;
    }

    public Integer getKeyColor() {
        return keyColor;
    }

    public String getParamType() {
        return paramType;
    }

    public String getParamKey() {
        return paramKey;
    }

    public String getParamValue() {
        return paramValue;
    }

    public String getParamValueOther() {
        return paramValueOther;
    }

    public Integer getValueColor() {
        return valueColor;
    }
}
