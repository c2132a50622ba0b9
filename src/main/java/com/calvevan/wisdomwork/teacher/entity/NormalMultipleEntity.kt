/*
 * A mutable type and nullable subject id, compared by reference.
 */
package com.calvevan.wisdomwork.teacher.entity

class NormalMultipleEntity (
    var type:Int,
    var subjectId:Long?
)
