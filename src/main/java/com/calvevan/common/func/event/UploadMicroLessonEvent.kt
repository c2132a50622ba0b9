/*
 * Event carrying an activity and an upload micro-lesson entity, and passing the sending class to
 * BaseEvent.
 */
package com.calvevan.common.func.event

import android.app.Activity

import com.project.common.base.BaseEvent
import com.calvevan.common.func.entity.UploadMicroLessonEntity

class UploadMicroLessonEvent(from: Class<*>, val activity: Activity, val uploadMicroLesson: UploadMicroLessonEntity) :
    BaseEvent<Any>(from)
