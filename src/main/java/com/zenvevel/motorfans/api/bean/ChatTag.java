/*
 * Pairs a label with its times count, both kept as strings, so numeric use needs parsing.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

public class ChatTag implements Serializable {

    String label;
    String times;

    public String getLabel() {
        return label;
    }

    public String getTimes() {
        return times;
    }
}
