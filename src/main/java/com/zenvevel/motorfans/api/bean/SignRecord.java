/*
 * Holds one sign-in record: a creation time and a score value, both kept as strings.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

public class SignRecord implements Serializable {
    String createTime;
    String scoreValue;

    public String getCreateTime() {
        return createTime;
    }

    public String getScoreValue() {
        return scoreValue;
    }
}
