/*
 * Defines a row for the com.chad adapter library's expandable, multi-type lists.
 */
package com.calvevan.selflearn.entity

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * itemType and level are fixed at construction; the overrides below simply return them to the
 * adapter.
 */
class Level2Item(
    var tfcode:String?,
    var title:String?,
    private val itemType: Int,
    private val level: Int, var isLast:Boolean,
    var size:Int?,
    var parentSize:Int?
):AbstractExpandableItem<Any>(),MultiItemEntity {
    override fun getItemType(): Int = itemType

    override fun getLevel(): Int = level
}
