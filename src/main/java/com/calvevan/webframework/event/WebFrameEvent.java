/*
 * Event that pairs a SendEventEntity with the class passed to BaseEvent. The entity is set at
 * construction and can later be replaced through setEntity.
 */
package com.calvevan.webframework.event;

import com.project.common.base.BaseEvent;
import com.calvevan.webframework.entity.SendEventEntity;

/**
 * 描述: WebFragment 事件处理
 */

public class WebFrameEvent extends BaseEvent {

    private SendEventEntity entity;

    public WebFrameEvent(Class tClass, SendEventEntity entity) {
        super(tClass);
        // Stored as given, so null is kept.
        this.entity = entity;
    }

    public SendEventEntity getEntity() {
        return entity;
    }

    public void setEntity(SendEventEntity entity) {
        this.entity = entity;
    }

}
