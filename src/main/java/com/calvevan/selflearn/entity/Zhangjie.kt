/*
 * Holds a node's name, code and type; any of these may be null.
 */
package com.calvevan.selflearn.entity

data class Zhangjie(
    var nodeName: String?,
    var nodeCode: String?,
    var nodeType: Int?
)
