package com.calvevan.webframework.entity;

/**
 * 打开资源：type 含 pdf 时用 PDF 预览，否则用网页打开 data；页面关闭时发布 event
 */
public class SourceEntity {

    private String type;
    private String data;
    private SendEventEntity event;

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public SendEventEntity getEvent() {
        return event;
    }
}
