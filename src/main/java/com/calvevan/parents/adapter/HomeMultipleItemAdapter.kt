/*
 * Feeds a RecyclerView with NormalMultipleEntity items of mixed kinds, using the library's
 * provider pattern. getViewType turns each entity's type into a view-type code, and each
 * registered provider draws the rows of one kind. finishInitialize is called in init so that the
 * providers are registered when the adapter is built.
 */
package com.calvevan.parents.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.calvevan.parents.entity.NormalMultipleEntity
import com.calvevan.parents.provider.CameraActivityProvider
import com.calvevan.parents.provider.DetailsActivityProvider
import com.calvevan.parents.provider.HolidayActivityProvider
import com.calvevan.parents.utils.Constant

class HomeMultipleItemAdapter (data: MutableList<NormalMultipleEntity>?) : MultipleItemRvAdapter<NormalMultipleEntity,BaseViewHolder>(data){

    init {
        finishInitialize()
    }

    override fun getViewType(entity: NormalMultipleEntity): Int {
        if (entity.type==Constant.TYPE_CAMERA){
            return Constant.TYPE_CAMERA
        }else if (entity.type==Constant.TYPE_HOLIDAY){
            return Constant.TYPE_HOLIDAY
        }else if (entity.type==Constant.TYPE_COUNT){
            return Constant.TYPE_COUNT
        }
        // Any type other than the three constants maps to 0.
        return 0

    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(CameraActivityProvider())
        mProviderDelegate.registerProvider(HolidayActivityProvider())
        mProviderDelegate.registerProvider(DetailsActivityProvider())

    }

}
