/*
 * Holds shared constants for paging, history limits, preference keys, site URLs and three
 * placeholder tokens. PostEncodeDecode writes the tokens into post text in place of links, images
 * and videos. THUMB_SIZE is computed once, when the interface is first initialized, so AppDroid's
 * instance must exist by then.
 */
package com.zenvevel.motorfans.util;

import com.zenvevel.motorfans.AppDroid;

public interface Constants {
    /**
     * Page numbering starts at 1, not 0.
     */
    int DEFAULT_START_PAGE_INDEX = 1;

    int DEFAULT_PAGE_SIZE = 30;
    /**
     * Marks each link and flash position in decoded post text. Counting these tokens after a
     * position tells which urlList entries follow it.
     */
    String FORUM_TOKEN = "forum_9527motor_forum";
    String VIDEO_TOKEN = "video789987video";
    String ARTICLE_TOKEN = "69eb208ce481723c19516bd14c3abdf9";

    String THUMB_PREFIX = "http://attachments.forum-site.example";
    String THUMB_PREFIX_HTTPS = "https://attachments.forum-site.example";
    /**
     * Uses half the display width, e.g. a width of 1080 gives "_540x10000". The value is fixed at
     * interface initialization, so later width changes are not seen.
     */
    String THUMB_SIZE = "_" + AppDroid.getInstance().getDisplayWidth() / 2 + "x10000";


    String POST_DRAFT_SUFFIX = "-drafts";

    int FORUM_HISTORY_MAX_COUNT = 6;

    int SEARCH_HISTORY_MAX_COUNT = 10;

    String HAS_NEW_MESSAGE = "has_new_message";

    String NOTIFICATION_HAS_TIP_OPEN = "notification_has_tip_open";

    String LOCAL_TEXT_TITLE = "local_text_title";
    String LOCAL_TEXT_FILE_NAME = "local_text_file_name";

    String PROTECT_URL = "http://m.forum-site.example/protect";
    String USER_INFO = "userInfo";
    String IS_READ_PRIVACY_POLICY_AND_AGREEMENT = "isReadPrivacyPolicyAndAgreement";
    String CART_URL = "http://m.forum-site.example/mall/cart";

    //积分
    String MILEAGE_DETAIL_URL = "http://m.forum-site.example/personal/mileage-detailed";
    String EXCHANGE_RECORD_URL = "http://m.forum-site.example/personal/exchange-record";
    String TURNTABLE_DETAIL_URL = "http://m.forum-site.example/personal/turntable";

    String RULE_MILEAGE_DETAIL_URL = "http://m.forum-site.example/personal/rule/mileage";
    String RULE_SIGN_DETAIL_URL = "http://m.forum-site.example/personal/rule/sign";
    String MOTOR_CITY = "motor_city";
    String LUBAN_COMPRESS_DIR = "luban_compress_dir";
    String BRAND_URL = "http://m.forum-site.example/brand/";
    String ACTIVITY_PATH = "/active-page/";
    int MAP_DEFAULT_ZOOM_LEVEL = 14;
}
