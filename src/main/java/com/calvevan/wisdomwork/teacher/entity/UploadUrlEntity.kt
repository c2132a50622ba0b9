package com.calvevan.wisdomwork.teacher.entity

/** The file server's upload address (resRestAPI/v1.0/resource/upload); it already holds a query string. */
data class UploadUrlEntity(var uploadUrl: String = "")
