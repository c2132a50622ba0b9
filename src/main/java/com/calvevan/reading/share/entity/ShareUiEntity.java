/*
 * An immutable entry: the constructor fixes the title, platform type and icon, and only getters
 * follow, so a different entry needs a new object.
 */
package com.calvevan.reading.share.entity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * description: 分享弹框中的一个平台：名称、平台类型、图标
 */
public class ShareUiEntity {

    private String title;
    private SHARE_MEDIA type;
    private int icon;

    public ShareUiEntity(String title, SHARE_MEDIA type, int icon) {
        this.title = title;
        this.type = type;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public SHARE_MEDIA getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }
}
