package com.calvevan.sheet.teacher.entity

import java.io.Serializable

/**
 * 试题导航节点
 */
data class NavigationCodeEntity(
        // 代表节点的code
        var tfcode: String?,
) : Serializable
