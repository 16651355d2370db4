/*
 * Holds a user's follow, fan and like counts plus a fan status, all as strings.
 */
package com.zenvevel.motorfans.api.response;

import java.io.Serializable;

public class UserExtendResponse implements Serializable {
    String focusCount;
    String fansCount;
    String upCount;
    /**
     * The fans status is the only field with a setter, so callers can change it locally without
     * refetching.
     */
    String fansStatus;

    public String getFocusCount() {
        return focusCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public String getUpCount() {
        return upCount;
    }

    public String getFansStatus() {
        return fansStatus;
    }

    public void setFansStatus(String fansStatus) {
        this.fansStatus = fansStatus;
    }
}
