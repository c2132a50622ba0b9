/*
 * Pairs a nullable Long id with a nullable name string.
 */
package com.calvevan.summer.entity

data class SummerFeedBackQuestionModel(
    var id: Long?,
    var name: String?)
