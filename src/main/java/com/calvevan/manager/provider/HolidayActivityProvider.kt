/*
 * Registers the holiday activity row under Constant.TYPE_ACTIVITY with item_holiday_layout.
 * Because convert binds nothing, the row shows only the content that layout declares.
 */
package com.calvevan.manager.provider

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.calvevan.manager.R
import com.calvevan.manager.entity.BannerEntity
import com.calvevan.manager.entity.NormalMultipleEntity
import com.calvevan.manager.utils.Constant

class HolidayActivityProvider : BaseItemProvider<NormalMultipleEntity, BaseViewHolder>() {
    var bannerList: List<BannerEntity>? = null

    override fun viewType(): Int {
        return Constant.TYPE_ACTIVITY
    }

    override fun layout(): Int {
        return R.layout.item_holiday_layout
    }

    override fun convert(helper: BaseViewHolder,  data: NormalMultipleEntity?, position: Int) {

    }
}
