/*
 * Mutable data holder of two nullable strings, name and tfcode, compared by value.
 */
package com.calvevan.wisdomwork.entity

data class WebCollectModel(
        var name:String?,

		var tfcode:String?

)
