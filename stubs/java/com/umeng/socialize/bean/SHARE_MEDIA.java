package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng Share's SHARE_MEDIA: the share and sign-in platforms the app names.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
