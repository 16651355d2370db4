/*
 * Builds the paged request for filtering motorcycles by brand and by dictionary-backed conditions.
 * The static newRequest factory takes one list of selected Condition items per filter category. It
 * copies brand keys into brandIdList and turns each other non-empty category into one
 * ConditionReq, which pairs a fixed search key string with the picked values. Null or empty
 * categories are left out, and when none remain the condition list itself is null rather than
 * empty. The getters only hand back the stored lists.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.api.bean.Condition;
import com.zenvevel.motorfans.base.request.PageRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 筛选摩托车
 */
public class QueryMotorByConditionsRequest extends PageRequest {
    /**
     * Dict keys of the chosen brands, or null when newRequest finds no brand picked.
     */
    List<String> brandIdList;
    /**
     * One entry per filter category in use; null, not empty, when newRequest finds none.
     */
    List<ConditionReq> conditionReqList;

    /**
     * Stores both lists as given, without copying them, and passes paging to the parent.
     */
    public QueryMotorByConditionsRequest(List<String> brandIdList, List<ConditionReq> conditionReqList, int pageIndex, int pageSize) {
        super(pageIndex, pageSize);
        this.brandIdList = brandIdList;
        this.conditionReqList = conditionReqList;
    }

    /**
     * Paging is fixed at index 0 and size 0; newRequest always builds through this form.
     */
    public QueryMotorByConditionsRequest(List<String> brandIdList, List<ConditionReq> conditionReqList) {
        this(brandIdList, conditionReqList, 0, 0);
    }

    public static QueryMotorByConditionsRequest newRequest(List<Condition> motorBrand,
                                                           List<Condition> motorPriceType,
                                                           List<Condition> motorUseType,
                                                           List<Condition> motorDeliveryCapacity,
                                                           List<Condition> motorType,
                                                           List<Condition> motorCylindersType,
                                                           List<Condition> motorCoolingType,
                                                           List<Condition> motorCushionHeight,
                                                           List<Condition> motorSaleStatus) {
        // Stays null unless at least one brand is selected, so a null brand list and an empty one
        // both mean no brand filter.
        List<String> brandIdList = null;
        if (motorBrand != null && motorBrand.size() > 0) {
            brandIdList = new ArrayList<>();
            for (Condition condition : motorBrand) {
                brandIdList.add(condition.getDictKey());
            }
        }

        // Entries are added in the fixed order price, use, capacity, series, cylinders, cooling,
        // cushion height, sale status, whatever order the caller passes them in.
        List<ConditionReq> conditionReqs = new ArrayList<>();

        //价格
        if (motorPriceType != null && motorPriceType.size() > 0) {
            List<String> valueList = new ArrayList<>();
            for (Condition condition : motorPriceType) {
                // Price sends each item's dict value, not its key; capacity and cushion height do
                // the same, while use, series, cylinders, cooling and sale status send keys.
                valueList.add(condition.getDictValue());
            }
            // For two picked prices with values a and b this yields searchKey motor_price_type
            // with valueList [a, b]; duplicates pass through unchanged.
            ConditionReq conditionReq = new ConditionReq("motor_price_type", valueList);
            conditionReqs.add(conditionReq);
        }

        //用途
        if (motorUseType != null && motorUseType.size() > 0) {
            List<String> valueList = new ArrayList<>();
            for (Condition condition : motorUseType) {
                valueList.add(condition.getDictKey());
            }
            ConditionReq conditionReq = new ConditionReq("motor_use_type", valueList);
            conditionReqs.add(conditionReq);
        }

        //排量
        if (motorDeliveryCapacity != null && motorDeliveryCapacity.size() > 0) {
            List<String> valueList = new ArrayList<>();
            for (Condition condition : motorDeliveryCapacity) {
                valueList.add(condition.getDictValue());
            }
            ConditionReq conditionReq = new ConditionReq("motor_delivery_capacity", valueList);
            conditionReqs.add(conditionReq);
        }

        //车系
        if (motorType != null && motorType.size() > 0) {
            List<String> valueList = new ArrayList<>();
            for (Condition condition : motorType) {
                valueList.add(condition.getDictKey());
            }
            ConditionReq conditionReq = new ConditionReq("motor_type", valueList);
            conditionReqs.add(conditionReq);
        }

        //气缸数
        if (motorCylindersType != null && motorCylindersType.size() > 0) {
            List<String> valueList = new ArrayList<>();
            for (Condition condition : motorCylindersType) {
                valueList.add(condition.getDictKey());
            }
            ConditionReq conditionReq = new ConditionReq("motor_cylinders_type", valueList);
            conditionReqs.add(conditionReq);
        }

        //冷却方式
        if (motorCoolingType != null && motorCoolingType.size() > 0) {
            List<String> valueList = new ArrayList<>();
            for (Condition condition : motorCoolingType) {
                valueList.add(condition.getDictKey());
            }
            ConditionReq conditionReq = new ConditionReq("motor_cooling_type", valueList);
            conditionReqs.add(conditionReq);
        }

        //坐垫高
        if (motorCushionHeight != null && motorCushionHeight.size() > 0) {
            List<String> valueList = new ArrayList<>();
            for (Condition condition : motorCushionHeight) {
                valueList.add(condition.getDictValue());
            }
            ConditionReq conditionReq = new ConditionReq("motor_cushion_height", valueList);
            conditionReqs.add(conditionReq);
        }

        //在售
        if (motorSaleStatus != null && motorSaleStatus.size() > 0) {
            List<String> valueList = new ArrayList<>();
            for (Condition condition : motorSaleStatus) {
                valueList.add(condition.getDictKey());
            }
            ConditionReq conditionReq = new ConditionReq("motor_sale_status", valueList);
            conditionReqs.add(conditionReq);
        }


        // An empty conditionReqs becomes null, so with nothing picked both lists end up null.
        return new QueryMotorByConditionsRequest(brandIdList, conditionReqs.size() == 0 ? null : conditionReqs);
    }

    public List<String> getBrandIdList() {
        return brandIdList;
    }

    public List<ConditionReq> getConditionReqList() {
        return conditionReqList;
    }

    /**
     * One filter category: a search key naming the category and the values matched within it; both
     * fields are set only by the constructor.
     */
    public static class ConditionReq implements Serializable{
        String searchKey;
        List<String> valueList;

        public ConditionReq(String searchKey, List<String> valueList) {
            this.searchKey = searchKey;
            this.valueList = valueList;
        }
    }
}
