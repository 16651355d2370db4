/*
 * Describes the motor home screen: a motor count, several channel lists, all brands and a nested
 * set of filter conditions. Each list is bound to a snake_case JSON key through @SerializedName,
 * and the nested conditions decode by the same rule.
 */
package com.zenvevel.motorfans.api.response;

import com.zenvevel.motorfans.api.bean.Brand;
import com.zenvevel.motorfans.api.bean.Channel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MotorHomeResponse implements Serializable {
    String motorCount;
    @SerializedName("recommend_motor")
    List<Channel> recommendMotor;
    @SerializedName("top_channels")
    List<Channel> topChannels;
    @SerializedName("channel_brand")
    List<Channel> channelBrand;
    @SerializedName("all_brand")
    List<Brand> allBrand;
    /**
     * Decodes into HomeQueryCondition, which maps its own snake_case keys for type, use and price.
     */
    @SerializedName("query_condition")
    HomeQueryCondition queryCondition;

    public List<Channel> getTopChannels() {
        return topChannels;
    }

    public List<Channel> getChannelBrand() {
        return channelBrand;
    }

    public HomeQueryCondition getQueryCondition() {
        return queryCondition;
    }

    public List<Channel> getRecommendMotor() {
        return recommendMotor;
    }

    public String getMotorCount() {
        return motorCount;
    }

    public List<Brand> getAllBrand() {
        return allBrand;
    }
}
