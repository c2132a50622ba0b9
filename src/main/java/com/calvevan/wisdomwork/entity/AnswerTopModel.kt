/*
 * Holds a mutable count together with a checked flag.
 */
package com.calvevan.wisdomwork.entity

data class AnswerTopModel(var isCheckEd: Boolean, var num: Int)
