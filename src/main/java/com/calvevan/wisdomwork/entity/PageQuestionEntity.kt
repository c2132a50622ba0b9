package com.calvevan.wisdomwork.entity

/**
 * 公用问题实体类
 */
data class PageQuestionEntity(

        /**题目分数*/
        var score: String?,
        /**答案*/
        var answer: PageAnswerSonData?,
        /**科目*/
        var subject :String?,
        /**类型*/
        var type :String?,
        /**图片id互相查找*/
        var similarId :String?,
        /**题目或答案详情*/
        var detail : PageAnswerSonModel?,
        var region :String?
)
