/*
 * Carries a work id along with the sender class passed to BaseEvent.
 */
package com.calvevan.work.event;

import com.project.common.base.BaseEvent;

public class StopPeerTestEvent extends BaseEvent {
    private long workId;

    public StopPeerTestEvent(Class aClass, long workId) {
        super(aClass);
        this.workId = workId;
    }
}
