/*
 * Wraps one student id, which defaults to SpUtil.getUserId() when no argument is given.
 */
package com.calvevan.parents.entity

import com.project.common.utils.SpUtil

data class StudentSubjectEntity(
        /**
         * 学生id
         */
        var userId: Long? = SpUtil.getUserId()
)
