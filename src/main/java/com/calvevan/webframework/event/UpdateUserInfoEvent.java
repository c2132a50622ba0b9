/*
 * Signal-only event that carries nothing beyond the class handed to BaseEvent.
 */
package com.calvevan.webframework.event;

import com.project.common.base.BaseEvent;

/**
 * 描述: 更新用户信息
 */

public class UpdateUserInfoEvent extends BaseEvent {

    public UpdateUserInfoEvent(Class tClass) {
        super(tClass);
    }
}
