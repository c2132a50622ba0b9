/*
 * Holds one marking attachment path, read first by AnswerEnclosure.getMarkingPath.
 */
package com.calvevan.recordlesson.entity

data class MarkingEncloure @JvmOverloads constructor(
    /**
     * 附件地址
     */
    var path: String? = null
) {
}
