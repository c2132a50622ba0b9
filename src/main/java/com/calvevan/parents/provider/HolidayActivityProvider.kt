/*
 * Supplies the layout and the Constant.TYPE_HOLIDAY view type for holiday rows of a multi-type
 * list.
 */
package com.calvevan.parents.provider

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.calvevan.parents.R
import com.calvevan.parents.entity.BannerEntity
import com.calvevan.parents.entity.NormalMultipleEntity
import com.calvevan.parents.utils.Constant

class HolidayActivityProvider : BaseItemProvider<NormalMultipleEntity,BaseViewHolder>() {

    var bannerList: List<BannerEntity>?=null

    override fun layout(): Int {
        return R.layout.parents_item_home_holiday_layout
    }

    override fun viewType(): Int {
        return Constant.TYPE_HOLIDAY
    }

    /**
     * Writes nothing into the row, so the holiday layout shows exactly as inflated, whatever the
     * entity holds.
     */
    override fun convert(helper: BaseViewHolder, data: NormalMultipleEntity?, position: Int) {
    }
}
