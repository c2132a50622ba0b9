/*
 * Describes an answer attachment and its marking attachments.
 */
package com.calvevan.recordlesson.entity

class AnswerEnclosure {
    /**
     * 附件地址
     */
    var path: String? = null
    var id: String? = null
    var markingEncloures: List<MarkingEncloure>? = null

    /**
     * The first marking's path wins; a null or empty marking list falls back to path.
     */
    fun getMarkingPath(): String? {
        return if (markingEncloures?.isNotEmpty() == true) markingEncloures!![0].path else path
    }
}
