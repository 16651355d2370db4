/*
 * Pairs a list of hot brands with the full brand list, both stored and returned as given.
 */
package com.zenvevel.motorfans.logic.vo;

import com.zenvevel.motorfans.api.bean.Brand;

import java.util.List;

public class BrandWithHot {
    List<Brand> hotBrandList;
    List<Brand> allBrandList;

    public BrandWithHot(List<Brand> hotBrandList, List<Brand> allBrandList) {
        this.hotBrandList = hotBrandList;
        this.allBrandList = allBrandList;
    }

    public List<Brand> getHotBrandList() {
        return hotBrandList;
    }

    public List<Brand> getAllBrandList() {
        return allBrandList;
    }
}
