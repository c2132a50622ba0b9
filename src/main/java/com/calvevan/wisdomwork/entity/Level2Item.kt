/*
 * Expandable list row whose view type and nesting depth are fixed at construction and reported to
 * the com.chad adapter library.
 */
package com.calvevan.wisdomwork.entity

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

class Level2Item(
    var tfcode: String?,
    var title: String?,
    private val itemType: Int,
    private val level: Int,
    var isLast: Boolean,
    var size: Int?,
    var parentSize:Int?
) :
    AbstractExpandableItem<Any>(), MultiItemEntity {

    /**
     * Returns the constructor value unchanged, so the caller decides which view the row uses.
     */
    override fun getItemType(): Int = itemType

    override fun getLevel(): Int = level
}
