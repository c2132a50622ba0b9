/*
 * Request body that pairs one user id with a list of capture ids.
 */
package com.calvevan.wisdomwork.teacher.request_params

data class StudentReportShareId(
    var captureIds: MutableList<Long>,
    var userId: String
)
