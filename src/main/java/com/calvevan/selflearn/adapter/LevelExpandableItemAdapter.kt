/*
 * Binds a four-level expandable tree of Level2Item rows to a RecyclerView through the
 * BaseMultiItemQuickAdapter library, choosing a layout by each row's item type. Each bind colours
 * the title with the highlight colour when it equals the string stored by saveSelectString. It
 * appends parentSize in parentheses when present, and sets the expand icon and divider line from
 * size, isExpanded and isLast. Tapping the icon area expands or collapses the row through the base
 * adapter, while tapping the row itself reports its tfcode and title to the registered
 * OnLevelClickListener.
 */
package com.calvevan.selflearn.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calvevan.selflearn.R
import com.calvevan.selflearn.entity.Level2Item
import com.calvevan.selflearn.utils.Constant

/**
 * Every entry in data must be a Level2Item, because convert casts each item to that type.
 */
class LevelExpandableItemAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * Title of the selected node; rows whose title equals it are drawn in the highlight colour. It
     * stays null, highlighting nothing, until saveSelectString receives a non-null value.
     */
    private var knowName: String? = null
    /**
     * Public, and also written by setOnLevelClickListener; while it is null, row taps do nothing.
     */
    var listener: OnLevelClickListener? = null

    /**
     * Runs for each row as it is bound. Both colour branches and both visibility branches are set
     * every time because holders are recycled and would otherwise keep the previous row's state.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        // A null item, or any other MultiItemEntity, fails this cast and throws.
        val levelItem = item as Level2Item
        // Item types without a branch here get no binding at all.
        when (helper.itemViewType) {
            Constant.TYPE_LEVEL_0 -> {
                if (knowName == levelItem.title) {
                    helper.setTextColor(R.id.tv_name, this.mContext.resources.getColor(R.color.color_3485FF))
                } else {
                    helper.setTextColor(R.id.tv_name, this.mContext.resources.getColor(R.color.color_444444))
                }
                // For example, title Algebra with parentSize 5 shows Algebra(5); a null parentSize
                // shows the bare title.
                if (levelItem.parentSize != null) {
                    helper.setText(R.id.tv_name, levelItem.title + "(" + levelItem.parentSize + ")")
                } else {
                    helper.setText(R.id.tv_name, levelItem.title)
                }
                val view = helper.getView<View>(R.id.view_line)
                val iv_icon = helper.getView<ImageView>(R.id.iv_icon)
                val layout_icon = helper.getView<LinearLayout>(R.id.layout_icon)
                // This reduces to size being non-null and nonzero. Only then is the row treated as
                // having children and given the open/close icon; otherwise it gets the leaf
                // marker. At level 0 the line under the row shows only while the row is expanded.
                if (levelItem.size != null && (levelItem.size == null || levelItem.size != 0)) {
                    if (levelItem.isExpanded) {
                        iv_icon.setImageResource(R.drawable.img_first_close)
                        view.visibility = View.VISIBLE
                    } else {
                        iv_icon.setImageResource(R.drawable.img_first_open)
                        view.visibility = View.INVISIBLE
                    }
                } else {
                    iv_icon.setImageResource(R.drawable.bt_lable_blue)
                    view.visibility = View.INVISIBLE
                }
                // The position is read at click time rather than bind time, because expanding or
                // collapsing other rows shifts positions after this row was bound.
                layout_icon.setOnClickListener {
                    val pos = helper.adapterPosition
                    if (levelItem.isExpanded) {
                        this.collapse(pos)
                    } else {
                        this.expand(pos)
                    }
                }
                // tfcode and title must both be non-null once a listener is set, since a null in
                // either throws on tap instead of calling the listener.
                helper.itemView.setOnClickListener {
                    if (listener != null) {
                        listener!!.onLevelClick(levelItem.tfcode
                                ?: throw NullPointerException(),
                                levelItem.title
                                        ?: throw NullPointerException())
                    }
                }
            }
            Constant.TYPE_LEVEL_1 -> {
                if (knowName == levelItem.title) {
                    helper.setTextColor(R.id.tv_name, this.mContext.resources.getColor(R.color.color_3485FF))
                } else {
                    helper.setTextColor(R.id.tv_name, this.mContext.resources.getColor(R.color.color_444444))
                }
                if (levelItem.parentSize != null) {
                    helper.setText(R.id.tv_name, levelItem.title + "(" + levelItem.parentSize + ")")
                } else {
                    helper.setText(R.id.tv_name, levelItem.title)
                }
                val view = helper.getView<View>(R.id.view_line)
                val iv_icon = helper.getView<ImageView>(R.id.iv_icon)
                val layout_icon = helper.getView<LinearLayout>(R.id.layout_icon)
                if (levelItem.size != null && (levelItem.size == null || levelItem.size != 0)) {
                    if (levelItem.isExpanded) {
                        iv_icon.setImageResource(R.drawable.img_first_close)
                    } else {
                        iv_icon.setImageResource(R.drawable.img_first_open)
                    }
                } else {
                    iv_icon.setImageResource(R.drawable.bt_lable_blue)
                }
                // For the last child at this level the line shows only while it is expanded; every
                // other row keeps it visible.
                if (levelItem.isLast) {
                    if (levelItem.isExpanded) {
                        view.visibility = View.VISIBLE
                    } else {
                        view.visibility = View.INVISIBLE
                    }
                } else {
                    view.visibility = View.VISIBLE
                }
                layout_icon.setOnClickListener {
                    val pos = helper.adapterPosition
                    if (levelItem.isExpanded) {
                        // Unlike level 0, the deeper levels pass false here, so they expand and
                        // collapse without the animation that the one-argument overloads use.
                        this.collapse(pos, false)
                    } else {
                        this.expand(pos, false)
                    }
                }
                helper.itemView.setOnClickListener {
                    if (listener != null) {
                        listener!!.onLevelClick(levelItem.tfcode
                                ?: throw NullPointerException(),
                                levelItem.title
                                        ?: throw NullPointerException())
                    }
                }
            }
            Constant.TYPE_LEVEL_2 -> {
                if (knowName == levelItem.title) {
                    helper.setTextColor(R.id.tv_name, this.mContext.resources.getColor(R.color.color_3485FF))
                } else {
                    helper.setTextColor(R.id.tv_name, this.mContext.resources.getColor(R.color.color_444444))
                }
                if (levelItem.parentSize != null) {
                    helper.setText(R.id.tv_name, levelItem.title + "(" + levelItem.parentSize + ")")
                } else {
                    helper.setText(R.id.tv_name, levelItem.title)
                }
                val view = helper.getView<View>(R.id.view_line)
                val iv_icon = helper.getView<ImageView>(R.id.iv_icon)
                val layout_icon = helper.getView<LinearLayout>(R.id.layout_icon)
                if (levelItem.size != null && (levelItem.size == null || levelItem.size != 0)) {
                    if (levelItem.isExpanded) {
                        iv_icon.setImageResource(R.drawable.img_first_close)
                    } else {
                        iv_icon.setImageResource(R.drawable.img_first_open)
                    }
                } else {
                    iv_icon.setImageResource(R.drawable.bt_lable_blue)
                }
                if (levelItem.isLast) {
                    if (levelItem.isExpanded) {
                        view.visibility = View.VISIBLE
                    } else {
                        view.visibility = View.INVISIBLE
                    }
                } else {
                    view.visibility = View.VISIBLE
                }
                layout_icon.setOnClickListener {
                    val pos = helper.adapterPosition
                    if (levelItem.isExpanded) {
                        this.collapse(pos, false)
                    } else {
                        this.expand(pos, false)
                    }
                }
                helper.itemView.setOnClickListener {
                    if (listener != null) {
                        listener!!.onLevelClick(levelItem.tfcode
                                ?: throw NullPointerException(),
                                levelItem.title
                                        ?: throw NullPointerException())
                    }
                }
            }
            Constant.TYPE_LEVEL_3 -> {
                if (knowName == levelItem.title) {
                    helper.setTextColor(R.id.tv_name, this.mContext.resources.getColor(R.color.color_3485FF))
                } else {
                    helper.setTextColor(R.id.tv_name, this.mContext.resources.getColor(R.color.color_444444))
                }
                // Level 3 rows are leaves: they get no parentSize suffix, no icon and no expand
                // handling.
                helper.setText(R.id.tv_name, levelItem.title)
                val view = helper.getView<View>(R.id.view_line)
                // This is the inverse of levels 1 and 2: the last leaf hides its line and the
                // others show it.
                if (levelItem.isLast) {
                    view.visibility = View.INVISIBLE
                } else {
                    view.visibility = View.VISIBLE
                }
                helper.itemView.setOnClickListener {
                    if (listener != null) {
                        listener!!.onLevelClick(levelItem.tfcode
                                ?: throw NullPointerException(),
                                levelItem.title
                                        ?: throw NullPointerException())
                    }
                }
            }
        }
    }

    /**
     * Null is ignored, so the highlight can be changed but not cleared this way. A non-null value
     * rebinds every row so that both the old and the new matches are recoloured.
     */
    fun saveSelectString(knowName: String?) {
        if (knowName != null) {
            this.knowName = knowName
            notifyDataSetChanged()
        }
    }

    interface OnLevelClickListener {
        fun onLevelClick(tfCode: String, label: String)
    }

    fun setOnLevelClickListener(listener: OnLevelClickListener) {
        this.listener = listener
    }

    /**
     * Maps each item type to its layout; this runs after the property initialisers and before any
     * binding.
     */
    init {
        addItemType(Constant.TYPE_LEVEL_0, R.layout.rv_expandable_item_0)
        addItemType(Constant.TYPE_LEVEL_1, R.layout.rv_expandable_item_1)
        addItemType(Constant.TYPE_LEVEL_2, R.layout.rv_expandable_item_2)
        addItemType(Constant.TYPE_LEVEL_3, R.layout.rv_expandable_item_3)
    }
}
