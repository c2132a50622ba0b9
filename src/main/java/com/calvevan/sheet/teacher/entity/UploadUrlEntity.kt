/*
 * Holds one mutable, non-null address string that callers may overwrite.
 */
package com.calvevan.sheet.teacher.entity

/**
 * 资源上传地址，已带"?"
 */
class UploadUrlEntity {
    var uploadUrl: String = ""
}
