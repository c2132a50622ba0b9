/*
 * Pairs a user id with a resource code and an Int type, all nullable.
 */
package com.calvevan.selflearn.entity

data class VideoGoodsEvent(
        var userId:Long?,
        var resCode:String?,
        var resType:Int?
)
