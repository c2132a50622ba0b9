package com.calvevan.parents.entity

/**
 * 公共类，需要绑定审核的关系体
 *
 */
data class PublicBindEntity(
    /**
     * 用户id 家长id
     */
    var masterId: Long?,
    /**
     * 学生id 学生id
     */
    var slaveId: Long?
)
