/*
 * Top-level group item of an expandable list: item type 0 and level 0 mark it as a header, and its
 * children are CustomerServiceLevel1Entity items.
 */
package com.calvevan.common.res.entity

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 帮助视频的分组，展开后显示组内的 CustomerServiceLevel1Entity
 */
class CustomerServiceLevel0Entity(val title: String) : AbstractExpandableItem<CustomerServiceLevel1Entity>(), MultiItemEntity {

    override fun getItemType(): Int {
        return 0
    }

    override fun getLevel(): Int {
        return 0
    }
}
