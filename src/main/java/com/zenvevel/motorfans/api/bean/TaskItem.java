/*
 * Holds one task entry with its icon, name, score, link and category, plus a status string.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

public class TaskItem implements Serializable {
    /**
     * Status values are strings, so compare with FINISHED.equals(getStatus()) rather than ==; a
     * null status matches neither.
     */
    public static final String FINISHED = "1";
    public static final String UNFINISHED = "0";

    String ruleIcon;
    String status;
    String eventName;
    String scoreValue;
    String appUrl;
    String eventClassifyName;

    public String getRuleIcon() {
        return ruleIcon;
    }

    public String getEventName() {
        return eventName;
    }

    public String getScoreValue() {
        return scoreValue;
    }

    public String getStatus() {
        return status;
    }

    public String getEventClassifyName() {
        return eventClassifyName;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
