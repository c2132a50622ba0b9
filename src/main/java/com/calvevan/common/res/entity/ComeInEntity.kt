/*
 * Pairs a user id with a class id; neither can change after construction.
 */
package com.calvevan.common.res.entity

class ComeInEntity(val userId:Long,
                   val classId:Long)
