/*
 * Carries one brand's id, name and logo, together with the motors listed under that brand, for a
 * brand detail screen.
 */
package com.zenvevel.motorfans.api.response;

import com.zenvevel.motorfans.api.bean.Motor;

import java.io.Serializable;
import java.util.List;

public class BrandDetailResponse implements Serializable {
    String id;
    String brandName;
    String logo;
    /**
     * Each list element is a Motor bean; the list is returned directly, so callers share it.
     */
    List<Motor> motorVOList;

    public String getId() {
        return id;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getLogo() {
        return logo;
    }

    public List<Motor> getMotorVOList() {
        return motorVOList;
    }
}
