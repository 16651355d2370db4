/*
 * Holds the three parallel levels a cascading region picker needs: provinces, cities per province,
 * and areas per city per province.
 */
package com.zenvevel.motorfans.logic.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityPickBean implements Serializable {
    List<CityBean> provinceList;
    List<List<CityBean>> cityList;
    List<List<List<CityBean>>> areaList;

    public CityPickBean(List<CityBean> provinceList, List<List<CityBean>> cityList, List<List<List<CityBean>>> areaList) {
        this.provinceList = provinceList;
        this.cityList = cityList;
        this.areaList = areaList;
    }

    /**
     * Returns a new outer list each call, so reordering it does not touch the stored one; the
     * CityBean elements themselves are shared.
     */
    public List<CityBean> getProvinceList() {
        return new ArrayList<>(provinceList);
    }

    /**
     * Copies only the outer list, and the inner per-province lists are still the stored ones.
     */
    public List<List<CityBean>> getCityList() {
        return new ArrayList<>(cityList);
    }

    /**
     * Unlike the other two getters, this returns the stored list itself, not a copy.
     */
    public List<List<List<CityBean>>> getAreaList() {
        return areaList;
    }
}
