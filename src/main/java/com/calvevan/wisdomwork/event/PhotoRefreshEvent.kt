package com.calvevan.wisdomwork.event

import com.project.common.base.BaseEvent

/**
 * @desc 图片浏览界面刷新界面
 */
class PhotoRefreshEvent(
        from: Class<*>,
        var isRefresh: Boolean,
        var wrongMark: Boolean?,
        var name: String?,
        var knowName: String?,
        var knowCode: String?,
        var currentPosition: Int?
) : BaseEvent<Any>(from)
