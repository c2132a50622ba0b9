/*
 * Carries an appToken, with type defaulting to 1 and userType to 3 when omitted.
 */
package com.calvevan.selflearn.entity

class HeIsNotVipEntity (var appToken:String, var type: Int=1,var userType:Int=3)
