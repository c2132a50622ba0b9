/*
 * Serializable; name and path start as null and can be reassigned freely.
 */
package com.calvevan.sheet.entity

import java.io.Serializable

/**
 * 作答图片，path为文件服务器上的相对路径(save_path/save_file)
 */
class ImageItem : Serializable {
    var name: String? = null
    var path: String? = null
}
