/*
 * Plain mutable holder for one attachment's name, path, suffix, type codes and order number.
 */
package com.calvevan.sheet.teacher.entity

class WorkEnclosureEntity {
    var name: String? = null

    var path: String? = null

    var suffix: String? = null

    /**
     * 文件类型
     */
    var fileType: Int? = 0

    /**
     * 附件扩展类型
     */
    var extendType: Int? = 0

    /** 赋值 序号  */
    var orderNumber: Int? = 0
}
