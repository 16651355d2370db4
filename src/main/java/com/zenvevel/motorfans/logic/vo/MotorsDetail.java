package com.zenvevel.motorfans.logic.vo;

import com.zenvevel.motorfans.api.bean.Motor;

/**
 * Holds two Motor objects side by side, where motorOther may be null when only one is given.
 */
public class MotorsDetail {
    public MotorsDetail(Motor motor, Motor motorOther) {
        this.motor = motor;
        this.motorOther = motorOther;
    }

    Motor motor;
    Motor motorOther;

    public Motor getMotor() {
        return motor;
    }

    public Motor getMotorOther() {
        return motorOther;
    }
}
