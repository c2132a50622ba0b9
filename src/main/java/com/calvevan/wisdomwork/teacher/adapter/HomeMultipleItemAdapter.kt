/*
 * Feeds the teacher home list from NormalMultipleEntity rows, each drawn by one of four item
 * providers. The library asks getViewType for each row's type and then binds the row with the
 * provider registered for that type.
 */
package com.calvevan.wisdomwork.teacher.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.calvevan.wisdomwork.teacher.adapter.provider.AllDataItemProvider
import com.calvevan.wisdomwork.teacher.adapter.provider.MyClassItemProvider
import com.calvevan.wisdomwork.teacher.adapter.provider.PublicKnowItemProvider
import com.calvevan.wisdomwork.teacher.adapter.provider.TodayDataItemProvider
import com.calvevan.wisdomwork.teacher.entity.NormalMultipleEntity
import com.calvevan.wisdomwork.teacher.util.Constant

class HomeMultipleItemAdapter(data: MutableList<NormalMultipleEntity?>?) : MultipleItemRvAdapter<NormalMultipleEntity, BaseViewHolder>(data) {

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(AllDataItemProvider())
        mProviderDelegate.registerProvider(TodayDataItemProvider())//今日数据
        mProviderDelegate.registerProvider(PublicKnowItemProvider())//同步公共课
        mProviderDelegate.registerProvider(MyClassItemProvider())
    }

    /**
     * A recognised type passes straight through, so a row with type TYPE_TODAY_DATA gets
     * TYPE_TODAY_DATA; any other type falls through to 0.
     */
    override fun getViewType(entity: NormalMultipleEntity): Int {
        when {
            entity.type == Constant.TYPE_ALL_DATA -> return Constant.TYPE_ALL_DATA
            entity.type == Constant.TYPE_TODAY_DATA -> return Constant.TYPE_TODAY_DATA
            entity.type == Constant.TYPE_PUBLIC_KNOW -> return Constant.TYPE_PUBLIC_KNOW
            entity.type == Constant.TYPE_MY_CLASS -> return Constant.TYPE_MY_CLASS
        }
        return 0
    }

    /**
     * finishInitialize runs in the constructor so that registerItemProvider is called before any
     * row is bound.
     */
    init {
        finishInitialize()
    }
}
