/*
 * Holds a node's name, code and numeric type, each of them nullable.
 */
package com.calvevan.selflearn.entity

 data class Banben(
    var nodeName: String?,
    var nodeCode: String?,
    var nodeType: Int?
)
