/*
 * Carries a student's study statistics as nullable counts: homework and portrait totals with their
 * finished counts, plus exercise, pushed-question, micro-lecture and wrong-question tallies.
 */
package com.calvevan.parents.entity

/**
 * Totals and finished counts are separate fields, and nothing here keeps a finished count at or
 * below its total.
 */
data class StudentStudyDetailsModel(
        /**
         * 作业总数
         */
        var workTotalNumber: Long?,
        /**
         * 作业完成数
         */
        var workFinishedNumber: Long?,
        /**
         * 画像总数
         */
        var filkerEvaluationTotalNumber: Long?,
        /**
         * 画像完成数
         */
        var filkerEvaluationFinishedNumber: Long?,
        /**
         * 专项练习
         */
        var smallExerciseQuestionNumber: Long?,
        /**
         * 考点推送题目
         */
        var knowledgeSuggestQuestionNumber: Long?,
        /**
         * 微课程
         */
        var microLectureNumber: Long?,
        /**
         * 错题
         */
        var wrongNumber: Long?
)
