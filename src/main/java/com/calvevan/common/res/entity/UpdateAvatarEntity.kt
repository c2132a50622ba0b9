/*
 * Carries a single avatar string that is nullable and mutable.
 */
package com.calvevan.common.res.entity

class UpdateAvatarEntity(var avatar:String?)
