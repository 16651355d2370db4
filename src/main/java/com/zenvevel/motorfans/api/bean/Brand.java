/*
 * Holds a brand's id, name, logo and initial as strings behind getters; the class never sets them
 * itself.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

public class Brand implements Serializable {

    String id;
    String brandName;
    String logo;
    String initial;

    public String getId() {
        return id;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getLogo() {
        return logo;
    }

    public String getInitial() {
        return initial;
    }
}
