/*
 * Renders a two-level list in which type 0 rows are headers that expand or collapse their children
 * and type 1 rows open a video player. The init block maps each item type to its layout. convert
 * then casts the item to the entity for its row's view type and binds the title and click handler.
 * Each header's arrow image is chosen from its own isExpanded flag when the row is bound.
 */
package com.calvevan.common.res.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calvevan.common.res.R
import com.calvevan.common.res.activity.VideoPlayerActivity
import com.calvevan.common.res.entity.CustomerServiceLevel0Entity
import com.calvevan.common.res.entity.CustomerServiceLevel1Entity

class CustomerServiceAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    init {
        // These type numbers must equal what each entity's getItemType returns;
        // CustomerServiceLevel1Entity returns 1, so it gets the level1 layout.
        addItemType(0, R.layout.public_item_layout_customer_service_level0)
        addItemType(1, R.layout.public_item_layout_customer_service_level1)

    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            0 -> {
                // A type-0 item that is not a CustomerServiceLevel0Entity throws
                // ClassCastException here.
                val level0 = item as CustomerServiceLevel0Entity
                helper.itemView.findViewById<TextView>(R.id.level0_tv_title).text = level0.title
                helper.itemView.findViewById<ImageView>(R.id.level0_iv_arrow)
                    .setImageResource(if (level0.isExpanded) R.drawable.public_icon_arrow_up else R.drawable.public_icon_arrow_down)
                helper.itemView.setOnClickListener {
                    // The position is read when the click happens, not at bind time, because
                    // expanding or collapsing earlier headers shifts the rows below them.
                    val pos = helper.layoutPosition
                    if (level0.isExpanded) {
                        collapse(pos)
                    } else {
                        expand(pos)
                    }
                }
            }

            1 -> {
                val level1 = item as CustomerServiceLevel1Entity
                helper.itemView.findViewById<TextView>(R.id.level1_tv_title).text = level1.title
                helper.itemView.setOnClickListener {
                    // The child's url and title go straight to the player screen, using the
                    // adapter's context.
                    VideoPlayerActivity.startActivity(mContext, level1.url, level1.title)
                }
            }

        }

    }


}
