package com.calvevan.selflearn.entity

/**
 * 视频收藏请求参数
 */
data class CollectEntity(var recommendTypeId:Long?,  var resid:Long?, var dirid:Long?, var tfcode:String?,var fromflag:String?)
