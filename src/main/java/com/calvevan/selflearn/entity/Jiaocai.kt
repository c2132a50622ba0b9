/*
 * Holds a node's name, code and type, each nullable, so partial data still fits.
 */
package com.calvevan.selflearn.entity

data class Jiaocai(
    var nodeName:String?,
    var nodeCode:String?,
    var nodeType:Int?)
