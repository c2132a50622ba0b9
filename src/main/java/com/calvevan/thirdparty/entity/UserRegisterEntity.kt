/*
 * The register response holds a userInfo student and a studentData list, and either may be null.
 */
package com.calvevan.thirdparty.entity

data class UserRegisterEntity(
        var userInfo: StudentEntity?,
        var studentData: List<StudentEntity>?)
