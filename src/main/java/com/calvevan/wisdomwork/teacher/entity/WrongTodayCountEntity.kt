/*
 * Holds three mutable, nullable counters, each starting at zero rather than null.
 */
package com.calvevan.wisdomwork.teacher.entity

/**
 * 今日新增错题 + 今日新增微课 + 今日新识别
 */

class WrongTodayCountEntity{
    var microLessionNumber: Int? = 0
    var wrongNumber:Int? = 0
    var identifyNumber:Int? = 0
}
