/*
 * One relationship option from getFamilyList; isCheck is mutable, while type and name are fixed.
 */
package com.calvevan.parents.entity

data class FamilyModel(
    //关系类型
    val type: Int?,
    val name: String?,
    var isCheck: Boolean?


)
