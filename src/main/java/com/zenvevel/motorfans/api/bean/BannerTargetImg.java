/*
 * Pairs a target image string with a banner id, read through two getters.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

public class BannerTargetImg  implements Serializable {

    String targetImg;
    String bannerId;

    public String getTargetImg() {
        return targetImg;
    }

    public String getBannerId() {
        return bannerId;
    }
}
