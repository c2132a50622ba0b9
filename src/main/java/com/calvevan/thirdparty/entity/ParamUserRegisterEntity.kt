/*
 * The request body for the register call. Only appToken is required, and type and userType
 * default.
 */
package com.calvevan.thirdparty.entity

class ParamUserRegisterEntity(
        var appToken: String,
        var type: Int = 1,
        var userType: Int = 3)
