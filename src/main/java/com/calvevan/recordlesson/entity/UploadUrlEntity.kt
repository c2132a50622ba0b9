package com.calvevan.recordlesson.entity

/**
 * Where a document is uploaded to be turned into page images (already carries its query).
 */
class UploadUrlEntity {
    var uploadUrl: String = ""
}
