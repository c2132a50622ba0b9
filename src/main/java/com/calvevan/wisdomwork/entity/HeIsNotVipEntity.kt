/*
 * Plain class rather than a data class, so it gets no generated equals; type defaults to 1 and
 * userType to 3.
 */
package com.calvevan.wisdomwork.entity

class HeIsNotVipEntity(var appToken:String,var type:Int=1,var userType:Int=3){
}
