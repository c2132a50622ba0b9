package com.calvevan.wisdomwork.event

import com.project.common.base.BaseEvent

/**
 * @desc 已反馈
 *      题目批改后，如果存在不准或不识别用户会进行反馈报错，
 *      该事件即用于提示该条题目已进行反馈，用户不可继续进行反馈
 */
class FeedBackEvent(from: Class<*>, var isFeedback : Boolean?) : BaseEvent<Any>(from)
