/*
 * An event carrying the sending class, an optional image path and an annotation type.
 */
package com.calvevan.common.res.event

import com.project.common.base.BaseEvent
import com.calvevan.common.res.utils.AnnotationType

class CommentEvent(from: Class<*>, var imagePath: String?, var type: AnnotationType) :
    BaseEvent<Any>(from)
