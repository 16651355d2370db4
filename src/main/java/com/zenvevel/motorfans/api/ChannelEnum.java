/*
 * A fixed set of channel codes, each pairing a lowercase code string with a Chinese display label;
 * the constructor sets both once and they are exposed read-only.
 */
package com.zenvevel.motorfans.api;

public enum ChannelEnum {
    CHANNEL_FORUM("forum", "论坛"),
    CHANNEL_MOTOR("motor", "车库"),
    CHANNEL_MOTOR_HOT("motor_hot", "热销车"),
    CHANNEL_MOTOR_NEW("motor_new", "新车"),
    CHANNEL_BRAND("brand", "品牌"),
    CHANNEL_MERCHANT("merchant", "经销商"),
    CHANNEL_URL("url", "链接"),
    CHANNEL_BRAND_CHOOSE_MOTOR("brand_choose_motor", "品牌选车"),
    CHANNEL_PK_CHOOSE_MOTOR("pk_choose_motor", "pk选车"),
    CHANNEL_EVALUATE_CHOOSE_MOTOR("evaluate_choose_motor", "评价选车"),
    CHANNEL_FAVORITE_MOTOR("favorite_motor", "关注车型"),
    CHANNEL_KEYWORD_SEARCH_MOTOR("keyword_search_motor", "关键字搜索"),
    CHANNEL_CONDITION_SEARCH_MOTOR("condition_search_motor", "条件搜索");

    /**
     * This is the lowercase code: for example, CHANNEL_MOTOR_HOT.getChannelType() gives
     * "motor_hot".
     */
    private final String channelType;
    private final String desc;

    ChannelEnum(String channelType, String desc) {
        this.channelType = channelType;
        this.desc = desc;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getDesc() {
        return desc;
    }
}
