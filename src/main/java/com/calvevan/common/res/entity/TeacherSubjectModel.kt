/*
 * Holds a subject id and name; toString returns the name and throws if the name is null.
 */
package com.calvevan.common.res.entity

data class TeacherSubjectModel(
    var id: Long?,
    var name: String?
){
    override fun toString(): String {
        return name!!
    }
}
