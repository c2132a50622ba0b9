/*
 * Shows a four-level expandable tree of Level2Item rows in a RecyclerView, using
 * BaseMultiItemQuickAdapter to pick a layout from each row's item type. Every row shows its title,
 * coloured blue when it equals the stored selection. A row whose size is null or zero, and every
 * level-3 row, acts as a leaf: tapping it sends its tfcode and title to OnLevelClickListener.
 * Other rows expand or collapse when their icon area is tapped. saveSelectString changes the
 * highlight for the whole list, and clicks are ignored until a listener is set.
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
 * Every entry in data must be a Level2Item, because convert casts each item without a check and
 * would throw ClassCastException on any other MultiItemEntity.
 */
class LevelAddErrorExpandableItemAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Title of the selected row, compared with == against each title. While it is null, only rows
     * whose title is also null get the highlight colour.
     */
    private var knowName: String? = null

    init {
        //关键代码，注册四类Item对应的布局文件，与convert()中的判断对应。
        addItemType(Constant.TYPE_LEVEL_0, R.layout.rv_expandable_item_0)
        addItemType(Constant.TYPE_LEVEL_1, R.layout.rv_expandable_item_1)
        addItemType(Constant.TYPE_LEVEL_2, R.layout.rv_expandable_item_2)
        addItemType(Constant.TYPE_LEVEL_3, R.layout.rv_expandable_item_3)
    }

    /**
     * Runs each time a row is bound. Holders are recycled, so each branch resets or reassigns its
     * click listeners and visibility instead of relying on earlier state.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        val levelItem: Level2Item = item as Level2Item
        when (helper.itemViewType) {
            Constant.TYPE_LEVEL_0 -> {
                // Clears the leaf handler a recycled holder may still have; the leaf branch below
                // sets it again only for childless rows.
                helper.itemView.setOnClickListener(null)

                // Blue (color_3485FF) marks the selected title and grey (color_444444) marks all
                // others; both cases are set so a recycled holder loses an old highlight.
                if (knowName == levelItem.title) {
                    helper.setTextColor(R.id.tv_name, mContext.resources.getColor(R.color.color_3485FF))
                } else {
                    helper.setTextColor(R.id.tv_name, mContext.resources.getColor(R.color.color_444444))
                }

                // Appends the count when one exists, e.g. title "Math" with parentSize 3 shows
                // "Math(3)".
                if (levelItem.parentSize != null) {
                    helper.setText(R.id.tv_name, "${levelItem.title}(${levelItem.parentSize})")
                } else {
                    helper.setText(R.id.tv_name, levelItem.title)
                }

                val view = helper.getView<View>(R.id.view_line)
                val ivIcon: ImageView = helper.getView<ImageView>(R.id.iv_icon)
                val layout_icon: LinearLayout = helper.getView<LinearLayout>(R.id.layout_icon)

                // Null or zero size marks a leaf. The row click reports tfcode and title, and the
                // !! throws if either is null.
                if (levelItem.size == null || levelItem.size == 0) {
                    ivIcon.setImageResource(R.drawable.bt_lable_blue)
                    view.visibility = View.INVISIBLE
                    helper.itemView.setOnClickListener {
                        listener?.onLevelClick(levelItem.tfcode!!, levelItem.title!!) }
                } else {

                    // An expanded group shows the close icon and its divider; a collapsed group
                    // shows the open icon and hides the divider.
                    if (levelItem.isExpanded) {
                        ivIcon.setImageResource(R.drawable.img_first_close)
                        view.visibility = View.VISIBLE
                    } else {
                        ivIcon.setImageResource(R.drawable.img_first_open)
                        view.visibility = View.INVISIBLE
                    }
                }

                // Reads adapterPosition at click time, not at bind time, because expanding or
                // collapsing other groups shifts the positions of the rows below them.
                layout_icon.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        val pos = helper.adapterPosition
                        if (levelItem.isExpanded) {
                            // Level 0 calls collapse and expand with only the position. Levels 1
                            // and 2 also pass false as the second argument.
                            collapse(pos)
                        } else {
                            expand(pos)
                        }
                    }
                })
            }
            Constant.TYPE_LEVEL_1 -> {
                helper.itemView.setOnClickListener(null)

                if (knowName == levelItem.title) {
                    helper.setTextColor(R.id.tv_name, mContext.resources.getColor(R.color.color_3485FF))
                } else {
                    helper.setTextColor(R.id.tv_name, mContext.resources.getColor(R.color.color_444444))
                }

                if (levelItem.parentSize != null) {
                    helper.setText(R.id.tv_name, "${levelItem.title}(${levelItem.parentSize})")
                } else {
                    helper.setText(R.id.tv_name, levelItem.title)
                }

                val view = helper.getView<View>(R.id.view_line)
                val ivIcon: ImageView = helper.getView<ImageView>(R.id.iv_icon)
                val layout_icon: LinearLayout = helper.getView<LinearLayout>(R.id.layout_icon)

                // Same leaf test as level 0, but the divider is handled separately below, based on
                // isLast.
                if (levelItem.size == null || levelItem.size == 0) {
                    ivIcon.setImageResource(R.drawable.bt_lable_blue)
                    helper.itemView.setOnClickListener {
                        listener?.onLevelClick(levelItem.tfcode!!, levelItem.title!!) }
                } else {
                    if (levelItem.isExpanded) {
                        ivIcon.setImageResource(R.drawable.img_first_close)
                    } else {
                        ivIcon.setImageResource(R.drawable.img_first_open)
                    }
                }

                // A non-last row always shows its divider. The last row shows it only while
                // expanded, when its children follow it.
                if (levelItem.isLast) {
                    if (levelItem.isExpanded) {
                        view.visibility = View.VISIBLE
                    } else {
                        view.visibility = View.INVISIBLE
                    }
                } else {
                    view.visibility = View.VISIBLE
                }

                layout_icon.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        val pos = helper.adapterPosition
                        if (levelItem.isExpanded) {
                            collapse(pos, false)
                        } else {
                            expand(pos, false)
                        }
                    }
                })
            }
            Constant.TYPE_LEVEL_2 -> {
                helper.itemView.setOnClickListener(null)
                if (knowName == levelItem.title) {
                    helper.setTextColor(R.id.tv_name, mContext.resources.getColor(R.color.color_3485FF))
                } else {
                    helper.setTextColor(R.id.tv_name, mContext.resources.getColor(R.color.color_444444))
                }

                if (levelItem.parentSize != null) {
                    helper.setText(R.id.tv_name, "${levelItem.title}(${levelItem.parentSize})")
                } else {
                    helper.setText(R.id.tv_name, levelItem.title)
                }

                val view = helper.getView<View>(R.id.view_line)
                val ivIcon: ImageView = helper.getView<ImageView>(R.id.iv_icon)
                val layout_icon: LinearLayout = helper.getView<LinearLayout>(R.id.layout_icon)

                // Same leaf, icon and divider rules as level 1.
                if (levelItem.size == null || levelItem.size == 0) {
                    ivIcon.setImageResource(R.drawable.bt_lable_blue)
                    helper.itemView.setOnClickListener {
                        listener?.onLevelClick(levelItem.tfcode!!, levelItem.title!!) }
                } else {
                    if (levelItem.isExpanded) {
                        ivIcon.setImageResource(R.drawable.img_first_close)
                    } else {
                        ivIcon.setImageResource(R.drawable.img_first_open)
                    }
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

                // Same toggle as level 1: the position is read on click, and false is passed to
                // collapse and expand.
                layout_icon.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        val pos = helper.adapterPosition
                        if (levelItem.isExpanded) {
                            collapse(pos, false)
                        } else {
                            expand(pos, false)
                        }
                    }
                })
            }
            // Level 3 has no children, so it never shows a count or icon, and the whole row always
            // reports its click. That is why no earlier listener reset is needed here.
            Constant.TYPE_LEVEL_3 -> {

                if (knowName == levelItem.title) {
                    helper.setTextColor(R.id.tv_name, mContext.resources.getColor(R.color.color_3485FF))
                } else {
                    helper.setTextColor(R.id.tv_name, mContext.resources.getColor(R.color.color_444444))
                }

                helper.setText(R.id.tv_name, levelItem.title)
                val view = helper.getView<View>(R.id.view_line)
                // The divider is hidden only on the last row of its group.
                if (levelItem.isLast) {
                    view.visibility = View.INVISIBLE
                } else {
                    view.visibility = View.VISIBLE
                }

                helper.itemView.setOnClickListener {
                    listener?.onLevelClick(levelItem.tfcode!!, levelItem.title!!) }
            }
        }
    }

    /**
     * A null argument is ignored, so this method cannot clear the selection. notifyDataSetChanged
     * rebinds every row, which removes the old highlight and applies the new one.
     */
    fun saveSelectString(knowName: String?) {
        if (knowName != null) {
            this.knowName = knowName
            notifyDataSetChanged()
        }
    }

    /**
     * Null until it is set. Every click path uses ?., so leaf taps do nothing while no listener is
     * assigned.
     */
    var listener: OnLevelClickListener? = null

    fun setOnLevelClickListener(listener: OnLevelClickListener) {
        this.listener = listener
    }

    /**
     * Gets the tfcode and title of the tapped leaf. Both parameters are non-null, so rows without
     * them fail at the !! before this is reached.
     */
    interface OnLevelClickListener {
        fun onLevelClick(tfCode: String, label: String)
    }
}
