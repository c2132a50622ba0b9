/*
 * Expandable list row like Level2Item, but with a chapter name and a title that must not be null.
 */
package com.calvevan.wisdomwork.entity

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

class LevelItem(
    var tfcode: String?,
    var title: String,
    private val itemType: Int,
    private val level: Int,
    var isLast: Boolean,
    var size: Int?,
    var chapterName: String?,
    var parentSize:Int?
) :
    AbstractExpandableItem<Any>(), MultiItemEntity {

    /**
     * Type and level come from private vals, so a row cannot move to another view type or depth
     * after it is created.
     */
    override fun getItemType(): Int = itemType

    override fun getLevel(): Int = level
}
