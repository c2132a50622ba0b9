/*
 * A plain Serializable holder for one picture's details; the strings start as null and the numbers
 * start at zero until they are assigned.
 */
package com.calvevan.wisdomwork.entity

import java.io.Serializable

/**
 * 拍照或相册中的一张图片
 */
class ImageItem : Serializable {
    var name: String? = null
    var path: String? = null
    var size: Int = 0
    var width: Int = 0
    var height: Int = 0
    var mimeType: String? = null
    var addTime: Long = 0
}
