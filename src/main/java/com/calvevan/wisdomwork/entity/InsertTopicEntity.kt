/*
 * Holds one topic to insert: user, numeric type, image path and optional subject, solving detail
 * and coordinate.
 */
package com.calvevan.wisdomwork.entity

data class InsertTopicEntity(
    var userId: Long,
    var type: Int,
    var imgPath: String,
    var subjectName: String?,
    var solvingDetail: String?,
    var coordinate: String?
)
