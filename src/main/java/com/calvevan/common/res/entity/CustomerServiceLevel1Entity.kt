/*
 * A child row holding a title and a video url; it always reports item type 1.
 */
package com.calvevan.common.res.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class CustomerServiceLevel1Entity(val title: String, val url: String) : MultiItemEntity {
    override fun getItemType(): Int {
        return 1
    }
}
