/*
 * Reports whether a checked registration name already exists, pairing the name with the result.
 */
package com.zenvevel.motorfans.api.response;

import java.io.Serializable;

public class CheckRegisterResponse implements Serializable {
    String checkName;
    boolean exist;

    /**
     * Unlike the other responses, this one is filled through its constructor, and it has no
     * setters afterwards.
     */
    public CheckRegisterResponse(String checkName, boolean exist) {
        this.checkName = checkName;
        this.exist = exist;
    }

    public String getCheckName() {
        return checkName;
    }

    public boolean isExist() {
        return exist;
    }
}
