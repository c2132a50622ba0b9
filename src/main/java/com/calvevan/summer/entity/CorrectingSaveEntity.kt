/*
 * Request body of correctingSave, sending edited batchSearch results for one task.
 */
package com.calvevan.summer.entity

data class CorrectingSaveEntity(
    var taskId: Long,
    var questionResults: List<BatchSearchModel>
)
