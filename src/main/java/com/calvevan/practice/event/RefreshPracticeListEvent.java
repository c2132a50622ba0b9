/*
 * Event carrying one boolean refresh flag, fixed at construction and read through isRefresh.
 */
package com.calvevan.practice.event;

import com.project.common.base.BaseEvent;

public class RefreshPracticeListEvent extends BaseEvent {
    private boolean isRefresh;

    public RefreshPracticeListEvent(Class clazz, boolean isRefresh) {
        super(clazz);
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }
}
