package com.calvevan.parents.entity

/**
 * 知识点打印实体类
 * @property typeId Int? 类型id
 * @property typeName String 类型名称
 */
data class PrintTypeModel(
    /**
     * 知识点id
     */
    var typeId: Int?,
    /**
     * 知识点名称
     */
    var typeName: String
)
