/*
 * Mutable record holding an optional id, a count, an image, a name and a readiness flag.
 */
package com.calvevan.wisdomwork.entity

data class MineEquieModel (
    var id: String?,
    var num: Int,
    var img: String,
    var name: String,

    /** 是否准备好 **/
    var status: Boolean
)
