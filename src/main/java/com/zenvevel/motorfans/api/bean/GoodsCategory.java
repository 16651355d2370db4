package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

/**
 * Read-only id and name pair with no setters.
 */
public class GoodsCategory implements Serializable {
    String id;
    String categoryName;

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
