package com.project.common.event;

import com.project.common.base.BaseEvent;

/**
 * 接收 EventBus 事件的页面实现此接口，并在实现方法上加 @Subscribe
 */
public interface IEventBus {
    void onEventReceiver(BaseEvent baseEvent);
}
