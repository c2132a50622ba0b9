package com.calvevan.wisdomwork.entity

/**
 * Counts and size are held as strings, so parse them before comparing or summing. Every field
 * except listKnowledge is non-null.
 */
data class MineCollectSonModel(
        var id: Long,//资源ID
        var title: String,//资源名
        var resId: Long,//教案id,如果是资源就是这个
        var fromFlag: Int,//资源来源
        var size: String,//大小
        var timeline: String,//创建时间
        var clickTimes: String,//浏览次数
        var downloadTimes: String,//下载次数
        var collectTimes: String,//收藏次数
        var likeTimes: String,//点赞次数
        var imgPath: String,//网路路径
        var dumpPath: String,//下载
        var speaker: String,//上传人
        var subjectName: String,//学科
        var bookName: String,//教材
        var isVisible: Boolean,//是否可见
        var isCheck: Boolean,//是否被选中状态
        var tfcode: String,//视频
        var listKnowledge: List<KnowLedgeModel>?  //知识点数组
)
