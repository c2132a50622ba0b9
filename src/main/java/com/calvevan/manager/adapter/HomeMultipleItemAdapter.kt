/*
 * Shows the home screen list, which mixes count, activity and data rows. Each entity's type picks
 * a view type, and the provider registered for that type inflates and binds the row. Any other
 * type maps to view type 0.
 */
package com.calvevan.manager.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.calvevan.manager.entity.NormalMultipleEntity
import com.calvevan.manager.provider.CountDataItemProvider
import com.calvevan.manager.provider.DataItemProvider
import com.calvevan.manager.provider.HolidayActivityProvider
import com.calvevan.manager.utils.Constant

class HomeMultipleItemAdapter(data: MutableList<NormalMultipleEntity>):
        MultipleItemRvAdapter<NormalMultipleEntity, BaseViewHolder>(data) {

    init {
        // finishInitialize calls registerItemProvider and sets up the delegate, so the three
        // providers exist before any row is bound.
        finishInitialize()
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(CountDataItemProvider())
        mProviderDelegate.registerProvider(HolidayActivityProvider())
        mProviderDelegate.registerProvider(DataItemProvider())
    }

    override fun getViewType(entity: NormalMultipleEntity): Int {
        if (entity.type == Constant.TYPE_COUNT) {
            return Constant.TYPE_COUNT
        } else if (entity.type == Constant.TYPE_ACTIVITY) {
            return Constant.TYPE_ACTIVITY
        } else if (entity.type == Constant.TYPE_DATA) {
            return Constant.TYPE_DATA
        }
        return 0
    }
}
