/*
 * Binds a flat list of Level2Item rows into a tree of up to four levels, and each level has its
 * own row layout. convert styles every row from its own fields plus the shared knowName selection.
 * It draws the expand icon and divider line from the row's size, isExpanded and isLast flags. It
 * also wires two click targets per row: the icon area expands or collapses children through the
 * base adapter, and the whole row reports its tfcode and title to the OnLevelClickListener.
 * saveSelectString and setEmptyData are the only methods that change the selection.
 */
package com.calvevan.wisdomwork.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.Level2Item
import com.calvevan.wisdomwork.utils.Constant

/**
 * Every item passed in must be a Level2Item, because convert casts each item without checking.
 */
class LevelExpandableItemAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Matching is by title text alone, so every row whose title equals this value is highlighted,
     * at any level.
     */
    private var knowName: String? = null                                    //用于选中的知识点

    /**
     * Read when a row is clicked, not when it is bound, so assigning it after rows are shown still
     * takes effect; while it is null, row clicks do nothing.
     */
    var listener:OnLevelClickListener? = null

    /**
     * The view type of a row comes from its itemType, which picks both the layout registered here
     * and the branch taken in convert.
     */
    init {
        addItemType(Constant.TYPE_LEVEL_0, R.layout.rv_expandable_item_0)
        addItemType(Constant.TYPE_LEVEL_1, R.layout.rv_expandable_item_1)
        addItemType(Constant.TYPE_LEVEL_2, R.layout.rv_expandable_item_2)
        addItemType(Constant.TYPE_LEVEL_3, R.layout.rv_expandable_item_3)
    }

    /**
     * Receives the code and title of the tapped row, whichever of the four levels it belongs to.
     */
    interface OnLevelClickListener{
        fun onLevelClick(tfCode:String,label:String)
    }

    fun setOnLevelClickListener(listener:OnLevelClickListener){
        this.listener = listener
    }

    /**
     * 设置空数据
     */
    fun setEmptyData() {
        // Resetting knowName as well keeps a title from the old data from highlighting a row in
        // the next list that is set.
        setNewData(null)
        knowName = null
    }

    /**
     * Levels 0 to 2 share the same title, icon and click logic. They differ only in how the
     * divider line is shown and in which expand and collapse overloads they call. Level 3 has no
     * count, no icon and no expand target.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Throws ClassCastException if an item that is not a Level2Item reaches the adapter.
        val collectionText1Item: Level2Item = item as Level2Item
        when (helper.itemViewType) {
            Constant.TYPE_LEVEL_0->{
                // Plain equality on nullable strings: a selected title of Algebra colours every
                // row titled Algebra. The else branch is needed because views are recycled and
                // would otherwise keep an old highlight.
                if (knowName == collectionText1Item.title) {
                    helper.setTextColor(R.id.tv_title, mContext.resources.getColor(R.color.color_3485FF))      //设置选中的知识点
                }else{
                    helper.setTextColor(R.id.tv_title, mContext.resources.getColor(R.color.color_444444))      //设置未选中知识点

                }

                // Appends the count in parentheses when present; for example, title Algebra with
                // parentSize 5 shows Algebra(5).
                if (collectionText1Item.parentSize != null) {
                    helper.setText(R.id.tv_title, collectionText1Item.title + "(" + collectionText1Item.parentSize + ")")
                } else {
                    helper.setText(R.id.tv_title, collectionText1Item.title)
                }

                val view = helper.getView<View>(R.id.view_line)
                val ivIcon = helper.getView<ImageView>(R.id.iv_icon)
                val layoutIcon = helper.getView<LinearLayout>(R.id.layout_icon)
                // A row is expandable only when size is non-null and non-zero, and any other row
                // gets the leaf icon. At level 0 the line shows only under an expandable row that
                // is expanded.
                if (collectionText1Item.size != null && collectionText1Item.size != 0) {
                    if (collectionText1Item.isExpanded) {
                        ivIcon.setImageResource(R.drawable.img_first_close)
                        view.visibility = View.VISIBLE
                    } else {
                        ivIcon.setImageResource(R.drawable.img_first_open)
                        view.visibility = View.INVISIBLE
                    }
                } else {
                    ivIcon.setImageResource(R.drawable.bt_lable_blue)
                    view.visibility = View.INVISIBLE
                }
                // The handler is replaced on every bind, so it always refers to the item now shown
                // in this view.
                layoutIcon.setOnClickListener {
                    // The position is read at click time because expanding or collapsing other
                    // rows inserts or removes rows and shifts this one.
                    val pos = helper.adapterPosition
                    // isExpanded is also read at click time, so the tap toggles the item's current
                    // state, not its state when bound.
                    if (item.isExpanded) {
                        collapse(pos)
                    } else {
                        expand(pos)
                    }
                }

                // tfcode and title are asserted with !!, so tapping a row that lacks either one
                // throws while a listener is set.
                helper.itemView.setOnClickListener {
                    listener?.apply {
                        this.onLevelClick(collectionText1Item.tfcode!!,collectionText1Item.title!!)
                    }
                }
            }

            Constant.TYPE_LEVEL_1->{
                if (knowName == collectionText1Item.title) {
                    helper.setTextColor(R.id.tv_title, mContext.resources.getColor(R.color.color_3485FF))      //设置选中的知识点
                }else{
                    helper.setTextColor(R.id.tv_title, mContext.resources.getColor(R.color.color_444444))      //设置未选中知识点

                }

                if (collectionText1Item.parentSize != null) {
                    helper.setText(R.id.tv_title, collectionText1Item.title + "(" + collectionText1Item.parentSize + ")")
                } else {
                    helper.setText(R.id.tv_title, collectionText1Item.title)
                }

                val view = helper.getView<View>(R.id.view_line)
                val ivIcon = helper.getView<ImageView>(R.id.iv_icon)
                val layoutIcon = helper.getView<LinearLayout>(R.id.layout_icon)
                if (collectionText1Item.size != null && collectionText1Item.size != 0) {
                    if (collectionText1Item.isExpanded) {
                        ivIcon.setImageResource(R.drawable.img_first_close)
                    } else {
                        ivIcon.setImageResource(R.drawable.img_first_open)
                    }
                } else {
                    ivIcon.setImageResource(R.drawable.bt_lable_blue)
                }
                // Divider rule for levels 1 and 2: a row that is not last always shows the line,
                // and the last row shows it only while expanded.
                if (collectionText1Item.isLast) {
                    if (collectionText1Item.isExpanded) {
                        view.visibility = View.VISIBLE
                    } else {
                        view.visibility = View.INVISIBLE
                    }
                } else {
                    view.visibility = View.VISIBLE
                }
                layoutIcon.setOnClickListener {
                    val pos = helper.adapterPosition
                    if (item.isExpanded) {
                        // Level 0 uses the one-argument overloads, while levels 1 and 2 pass false
                        // as the second argument.
                        collapse(pos,false)
                    } else {
                        expand(pos,false)
                    }
                }

                helper.itemView.setOnClickListener {
                    listener?.apply {
                        this.onLevelClick(collectionText1Item.tfcode!!,collectionText1Item.title!!)
                    }
                }
            }

            Constant.TYPE_LEVEL_2->{
                if (knowName == collectionText1Item.title) {
                    helper.setTextColor(R.id.tv_title, mContext.resources.getColor(R.color.color_3485FF))      //设置选中的知识点
                }else{
                    helper.setTextColor(R.id.tv_title, mContext.resources.getColor(R.color.color_444444))      //设置未选中知识点

                }

                if (collectionText1Item.parentSize != null) {
                    helper.setText(R.id.tv_title, collectionText1Item.title + "(" + collectionText1Item.parentSize + ")")
                } else {
                    helper.setText(R.id.tv_title, collectionText1Item.title)
                }

                val view = helper.getView<View>(R.id.view_line)
                val ivIcon = helper.getView<ImageView>(R.id.iv_icon)
                val layoutIcon = helper.getView<LinearLayout>(R.id.layout_icon)
                if (collectionText1Item.size != null && collectionText1Item.size != 0) {
                    if (collectionText1Item.isExpanded) {
                        ivIcon.setImageResource(R.drawable.img_first_close)
                    } else {
                        ivIcon.setImageResource(R.drawable.img_first_open)
                    }
                } else {
                    ivIcon.setImageResource(R.drawable.bt_lable_blue)
                }
                if (collectionText1Item.isLast) {
                    if (collectionText1Item.isExpanded) {
                        view.visibility = View.VISIBLE
                    } else {
                        view.visibility = View.INVISIBLE
                    }
                } else {
                    view.visibility = View.VISIBLE
                }
                layoutIcon.setOnClickListener {
                    val pos = helper.adapterPosition
                    if (item.isExpanded) {
                        collapse(pos,false)
                    } else {
                        expand(pos,false)
                    }
                }

                helper.itemView.setOnClickListener {
                    listener?.apply {
                        this.onLevelClick(collectionText1Item.tfcode!!,collectionText1Item.title!!)
                    }
                }
            }

            Constant.TYPE_LEVEL_3->{
                if (knowName == collectionText1Item.title) {
                    helper.setTextColor(R.id.tv_title, mContext.resources.getColor(R.color.color_3485FF))      //设置选中的知识点
                }else{
                    helper.setTextColor(R.id.tv_title, mContext.resources.getColor(R.color.color_444444))      //设置未选中知识点

                }

                // Leaf rows show the bare title, without a count.
                helper.setText(R.id.tv_title, collectionText1Item.title)

                val view = helper.getView<View>(R.id.view_line)
                // The line is hidden under the last leaf and shown under every other leaf.
                if (collectionText1Item.isLast) {
                    view.visibility = View.INVISIBLE
                } else {
                    view.visibility = View.VISIBLE
                }

                helper.itemView.setOnClickListener {
                    listener?.apply {
                        this.onLevelClick(collectionText1Item.tfcode!!,collectionText1Item.title!!)
                    }
                }
            }
        }
    }

    /**
     * 记录选中的知识点
     */
    fun saveSelectString(selectItem:String?){
        // A null argument is ignored and keeps the current selection. A non-null one replaces it
        // and rebinds every row, since any row may gain or lose the highlight.
        selectItem?.apply {
            knowName = selectItem
            notifyDataSetChanged()
        }
    }
}
