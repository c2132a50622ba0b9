/*
 * Event carrying one book id, fixed at construction along with the sender class passed to
 * BaseEvent.
 */
package com.calvevan.practice.event;

import com.project.common.base.BaseEvent;

public class SendBookIdEvent extends BaseEvent {
    private long bookId;

    public SendBookIdEvent(Class clazz, long bookId) {
        super(clazz);
        this.bookId = bookId;
    }

    public long getBookId() {
        return bookId;
    }
}
