package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for Umeng Share's PlatformConfig: keeps the app id and key set for each platform.
 */
public class PlatformConfig {

    static final Map<SHARE_MEDIA, String[]> CONFIGS = new EnumMap<SHARE_MEDIA, String[]>(SHARE_MEDIA.class);

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        String[] config = new String[]{appId, appSecret};
        CONFIGS.put(SHARE_MEDIA.WEIXIN, config);
        CONFIGS.put(SHARE_MEDIA.WEIXIN_CIRCLE, config);
    }

    public static void setQQZone(String appId, String appKey) {
        String[] config = new String[]{appId, appKey};
        CONFIGS.put(SHARE_MEDIA.QQ, config);
        CONFIGS.put(SHARE_MEDIA.QZONE, config);
    }
}
