/*
 * Holds a marking attachment id; @JvmOverloads lets Java call a no-argument constructor.
 */
package com.calvevan.recordlesson.entity

data class EnclosureMarkingAddEntity @JvmOverloads constructor(
    /**
     * 批阅附件id
     */
    var id: String? = null
) {
}
