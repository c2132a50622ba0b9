// Stand-in for the Umeng share SDK (not served by any registry): the share platforms the app names.
package com.umeng.socialize.bean;

/** Share platforms. */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    DINGTALK
}
