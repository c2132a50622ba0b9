package com.calvevan.summer.entity

/**
 * Every field is nullable and has no default, so callers must pass all eight.
 */
data class EnclosureDto(
    var id: Long?,
    var fileType: Int?,//文件类型

    var fromType: Int?,//附件来源 业务枚举类型
    var fromId: Long?,//附件来源 业务id

    var path: String?,//全路径
    var relativePath: String?,//相对路径

    var region: String?,//文件所属区域
    var jsonInfo: String?//附件信息的json
)
