/*
 * Base for the app's logic classes, supplying the backend root URL through getBaseUrl.
 */
package com.zenvevel.motorfans;

import library.common.framework.logic.BaseLogic;

public class MotorBaseLogic extends BaseLogic {
    public MotorBaseLogic(Object logicCallback) {
        super(logicCallback);
    }

    @Override
    protected String getBaseUrl() {
        return "https://api.app-backend.example/api/app/";
    }

}
