/*
 * Holds one student print record: the print type code, wrong-question count, subject, the
 * generated PDF's name and path, and how many sheets were printed.
 */
package com.calvevan.parents.entity

/**
 * Every field is nullable and mutable, so readers must handle missing values.
 */
data class PrintListModel(
    /**
     * id
     */
    var id: Long?,
    /**
     * 学生id
     */
    var identifyId: Long?,
    /**
     * 类型：1错题打印；2知识点打印；3拍照打印
     */
    var type: Int?,
    /**
     * 错题数量
     */
    var wrongCount: Int?,
    /**
     * 操作时间
     */
    var createTime: String?,
    /**
     * 学科id
     */
    var subjectId: Long?,
    /**
     * 学科名称
     */
    var subjectName: String?,
    /**
     * pdf名称
     */
    var pdfName: String?,
    /**
     * pdf地址
     */
    var pdfPath: String?,
    /**
     * 打印张数
     */
    var printCount: Int?
)
