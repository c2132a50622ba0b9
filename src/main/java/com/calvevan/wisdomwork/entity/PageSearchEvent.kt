package com.calvevan.wisdomwork.entity

/**
 * 事件处理
 * @params isRecordNew 是否是最新的记录
 * @params isCamera 是否是照相搜索的
 * @params imageJson base64Json 数据
 */
data class PageSearchEvent(val isCamera: Boolean ,val imageJson:String?,val isRecordNew :Boolean,val answerPosition :Int)
