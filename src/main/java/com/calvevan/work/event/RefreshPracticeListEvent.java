/*
 * Carries a flag telling listeners whether the practice list should refresh, along with the sender
 * class passed to BaseEvent.
 */
package com.calvevan.work.event;

import com.project.common.base.BaseEvent;

/**
 * 功能描述：刷新练习列表事件
 */
public class RefreshPracticeListEvent extends BaseEvent {

    private boolean isRefresh;

    public RefreshPracticeListEvent(Class aClass, boolean isRefresh) {
        super(aClass);
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }
}
