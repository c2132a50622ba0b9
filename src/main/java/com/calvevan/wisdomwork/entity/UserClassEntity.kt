package com.calvevan.wisdomwork.entity

/**
 * 用户所在班级
 */
class UserClassEntity(var id: Long?)
