/*
 * Shows a list of large questions in which each entity's type chooses which of the registered
 * providers lays out and binds its row.
 */
package com.calvevan.sheet.teacher.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.calvevan.sheet.teacher.entity.LargeQuestionEntity
import com.calvevan.sheet.teacher.provider.DanXuanItemProvider
import com.calvevan.sheet.teacher.provider.DuoXuanItemProvider
import com.calvevan.sheet.teacher.provider.JieDaItemProvider
import com.calvevan.sheet.teacher.provider.PanDuanItemProvider
import com.calvevan.sheet.teacher.provider.TianKongItemProvider

class SheetMultipleItemAdapter(data: MutableList<LargeQuestionEntity>) : MultipleItemRvAdapter<LargeQuestionEntity, BaseViewHolder>(data){
    init {
        // Must run in init so the library calls registerItemProvider and builds its provider
        // lookup before any row is bound.
        finishInitialize()
    }
    /**
     * The type value is used directly as the view type, so it must equal the view type of one
     * registered provider.
     */
    override fun getViewType(entity: LargeQuestionEntity): Int {
        return entity.type
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider( DanXuanItemProvider() )
        mProviderDelegate.registerProvider( DuoXuanItemProvider() )
        mProviderDelegate.registerProvider( PanDuanItemProvider() )
        mProviderDelegate.registerProvider( TianKongItemProvider() )
        mProviderDelegate.registerProvider( JieDaItemProvider() )
    }

}
