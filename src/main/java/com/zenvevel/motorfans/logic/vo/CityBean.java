/*
 * Describes one place in a nested region tree, where each bean can hold child cities and areas. It
 * supplies its name as picker text and as toString, and beans order themselves by prefix.
 */
package com.zenvevel.motorfans.logic.vo;

import com.tencent.qcloud.uikit.common.component.datepicker.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.List;

public class CityBean implements IPickerViewData, Serializable, Comparable<CityBean> {
    String name;
    String code;
    String prefix;
    List<CityBean> cityList;
    List<CityBean> areaList;

    public String getPrefix() {
        return prefix;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public List<CityBean> getAreaList() {
        return areaList;
    }

    /**
     * Picker rows show the plain name, so a null name shows as null.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Orders by String order of prefix, so prefix "A" sorts before "B"; a null prefix on either
     * side throws NullPointerException.
     */
    @Override
    public int compareTo(CityBean o) {
        return this.getPrefix().compareTo(o.prefix);
    }
}
