/*
 * Wraps page answer data together with an integer error code.
 */
package com.calvevan.wisdomwork.entity

data class PageAnswerEntity(
    var errorCode: Int,
    var data: PageAnswerData
)
