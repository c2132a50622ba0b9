/*
 * Event carrying one exercise id, fixed at construction along with the sender class passed to
 * BaseEvent.
 */
package com.calvevan.practice.event;

import com.project.common.base.BaseEvent;

public class SendExerciseIdEvent extends BaseEvent {
    private long exerciseId;

    public SendExerciseIdEvent(Class clazz, long exerciseId) {
        super(clazz);
        this.exerciseId = exerciseId;
    }

    public long getExerciseId() {
        return exerciseId;
    }
}
