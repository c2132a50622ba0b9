/*
 * Describes one printable PDF entry with its subject, counts and a mutable selection flag.
 */
package com.calvevan.wisdomwork.teacher.entity

/**
 * All fields except isSelect are nullable; isSelect has no default, so every constructor call must
 * supply it.
 */
data class PrintListModel(var id: Long?,
                          var identifyId: Long?,
                          var type: Int?,
                          var wrongCount: Int?,
                          var createTime: String?,
                          var subjectId: Long?,
                          var subjectName: String?,
                          var pdfName: String?,
                          var pdfPath: String?,
                          var printCount: Int?,
                          var reportName: String?,
                          var isSelect: Boolean)
