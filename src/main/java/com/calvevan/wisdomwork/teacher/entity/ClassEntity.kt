package com.calvevan.wisdomwork.teacher.entity

// 班级列表
data class ClassEntity(
        var alias: String? = "",
        var appId: Int? = 0,
        var areaCode: String? = "",
        var code: Int? = 0,
        var createTime: String? = "",
        var createrId: Long? = 0,
        var englishName: String? = "",
        var grades: String? = "",
        var id: Long? = 0L,
        var image: String? = "",
        var name: String? = "",
        var organizationId: Long? = 0,
        var organizationName: String? = "",
        var productType: Int? = 0,
        var studentCount: Int? = 0,
        var subjectId: Int? = 0,
        var teacherCount: Int? = 0,
        var termId: Int? = 0,
        var yearClass: Int? = 0
)
