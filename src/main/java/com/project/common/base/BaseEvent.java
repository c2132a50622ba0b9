/*
 * Event base class carrying a source class, a message and an event type; each constructor sets
 * just one, leaving the others null or 0, and toString prints all three.
 */
package com.project.common.base;

public abstract class BaseEvent<T> {
    public Class<?> mFrom;
    public T mMsg;
    public int mEventType;
    public Class<?> getmFrom() {
        return mFrom;
    }
    public BaseEvent(Class<?> mFrom) {
        super();
        this.mFrom = mFrom;
    }
    public BaseEvent(T mMsg) {
        super();
        this.mMsg = mMsg;
    }
    public BaseEvent(int mEventType) {
        super();
        this.mEventType = mEventType;
    }
    @Override
    public String toString() {
        return getClass().getSimpleName() + ", from " + mFrom
                + ", eventType:" + mEventType + ", msg:" + mMsg;
    }
}
