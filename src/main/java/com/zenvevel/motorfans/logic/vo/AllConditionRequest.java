/*
 * Collects filter selections for motorcycle search, one list of Condition per criterion such as
 * price, use, cooling and brand. Either constructor can leave lists null, and every getter hides
 * that by returning an empty list in place of null, so readers can iterate without null checks.
 */
package com.zenvevel.motorfans.logic.vo;

import com.zenvevel.motorfans.api.bean.Condition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllConditionRequest implements Serializable {
    List<Condition> motorPriceType;
    List<Condition> motorUseType;
    List<Condition> motorDeliveryCapacity;
    List<Condition> motorType;
    List<Condition> motorCylindersType;
    List<Condition> motorCoolingType;
    List<Condition> motorCushionHeight;
    List<Condition> motorSaleStatus;
    List<Condition> motorBrand;

    /**
     * Stores each list reference as given, and null arguments are allowed because the getters
     * cover them.
     */
    public AllConditionRequest(List<Condition> motorPriceType, List<Condition> motorUseType, List<Condition> motorDeliveryCapacity, List<Condition> motorType, List<Condition> motorCylindersType, List<Condition> motorCoolingType, List<Condition> motorCushionHeight, List<Condition> motorSaleStatus, List<Condition> motorBrand) {
        this.motorPriceType = motorPriceType;
        this.motorUseType = motorUseType;
        this.motorDeliveryCapacity = motorDeliveryCapacity;
        this.motorType = motorType;
        this.motorCylindersType = motorCylindersType;
        this.motorCoolingType = motorCoolingType;
        this.motorCushionHeight = motorCushionHeight;
        this.motorSaleStatus = motorSaleStatus;
        this.motorBrand = motorBrand;
    }

    /**
     * Leaves all nine lists null; setMotorBrand is the only setter, so the other criteria stay
     * empty when this constructor is used.
     */
    public AllConditionRequest() {
    }

    public void setMotorBrand(List<Condition> motorBrand) {
        this.motorBrand = motorBrand;
    }

    /**
     * When the field is null, a new ArrayList is made on each call and never stored, so
     * getMotorPriceType().add(x) on an unset field loses x; assign a list first for additions to
     * persist.
     */
    public List<Condition> getMotorPriceType() {
        return motorPriceType == null ? new ArrayList<Condition>() : motorPriceType;
    }

    public List<Condition> getMotorUseType() {
        return motorUseType == null ? new ArrayList<Condition>() : motorUseType;
    }

    public List<Condition> getMotorDeliveryCapacity() {
        return motorDeliveryCapacity == null ? new ArrayList<Condition>() : motorDeliveryCapacity;
    }

    public List<Condition> getMotorType() {
        return motorType == null ? new ArrayList<Condition>() : motorType;
    }

    public List<Condition> getMotorCylindersType() {
        return motorCylindersType == null ? new ArrayList<Condition>() : motorCylindersType;
    }

    public List<Condition> getMotorCoolingType() {
        return motorCoolingType == null ? new ArrayList<Condition>() : motorCoolingType;
    }

    public List<Condition> getMotorCushionHeight() {
        return motorCushionHeight == null ? new ArrayList<Condition>() : motorCushionHeight;
    }

    public List<Condition> getMotorSaleStatus() {
        return motorSaleStatus == null ? new ArrayList<Condition>() : motorSaleStatus;
    }

    /**
     * Same null rule as the other getters, but motorBrand can be set later through setMotorBrand.
     */
    public List<Condition> getMotorBrand() {
        return motorBrand == null ? new ArrayList<Condition>() : motorBrand;
    }
}
