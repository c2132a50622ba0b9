/*
 * Pairs a course id with an audio id; it is Serializable, so it can be put into Intent extras.
 */
package com.calvevan.common.res.entity

import java.io.Serializable

class CurriculumEventMusicList(
    val courseId: Long,
    val audioId:Long
) : Serializable
