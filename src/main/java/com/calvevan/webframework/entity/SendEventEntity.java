package com.calvevan.webframework.entity;

import java.io.Serializable;

/**
 * 事件：H5 通过 sendEvent 发出 {"event":"事件名","args":{...}}，原生通过 WebFrameEvent 转发；
 * 也可随页面打开传入，页面关闭时发布
 */
public class SendEventEntity implements Serializable {

    private String event;
    // 事件参数，原样保留 H5 传来的 JSON 对象
    private Object args;

    public SendEventEntity() {
    }

    public SendEventEntity(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Object getArgs() {
        return args;
    }
}
