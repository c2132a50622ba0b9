/*
 * Carries a user id and a grade id; unlike the other events here, it doesn't extend BaseEvent.
 */
package com.calvevan.selflearn.event

data class HistorySelectedEvent(
        var userId: Long?,
        var gradeId: Long?
)
