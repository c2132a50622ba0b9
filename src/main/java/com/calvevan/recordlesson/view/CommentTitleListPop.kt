/*
 * Shows a popup as wide as the screen, with a fixed height, listing student names as tags. It
 * pre-selects the tag whose name equals the given selection. Tapping a tag passes that entry to
 * the listener and dismisses the popup. showAsDropDown dims the activity window to half alpha, and
 * the dismiss listener restores full alpha, so the two always come as a pair.
 */
package com.calvevan.recordlesson.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow
import com.luck.picture.lib.tools.ScreenUtils
import com.calvevan.recordlesson.R
import com.calvevan.recordlesson.entity.QuestionCompleteListEntity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import android.view.LayoutInflater
import kotlinx.android.synthetic.main.layout_pop_comment_title_list.view.*
import kotlinx.android.synthetic.main.layout_pop_comment_title_list_tag.view.*

class CommentTitleListPop(
    private val activity: Activity, private val questionCompleteList: List<QuestionCompleteListEntity>,
    private val questionCompleteSelect: QuestionCompleteListEntity?
) : PopupWindow() {

    private val view: View
    internal var listener: OnItemClickListener? = null

    init {
        val inflater = activity
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = inflater.inflate(R.layout.layout_pop_comment_title_list, null)
        this.contentView = view
        // The background is fully transparent, so only the inflated layout is visible.
        this.setBackgroundDrawable(ColorDrawable(0x00000000))
        this.width = ScreenUtils.getScreenWidth(activity)
        // The height is 300 raw pixels, not dp.
        this.height = 300
        this.isFocusable = true
        this.isTouchable = true
        this.isOutsideTouchable = true
        this.update()
        this.setOnDismissListener { backgroundAlpha(1f) }
        val flowLayout = view.flowLayout
        val adapter = MyTagAdapter(flowLayout, questionCompleteList)
        flowLayout.adapter = adapter
        // Every entry whose studentName equals the selection's name is passed to setSelectedList.
        // With a null selection, only entries whose studentName is null would match.
        questionCompleteList.forEachIndexed { index, questionCompleteListEntity ->
            if (questionCompleteSelect?.studentName == questionCompleteListEntity.studentName) {
                flowLayout.adapter.setSelectedList(index)
            }
        }
        // position indexes the same list the adapter was built from, so it maps straight to the
        // tapped entry.
        flowLayout.setOnTagClickListener { view, position, parent ->
            listener?.onItemClick(questionCompleteList[position])
            dismiss()
            true
        }
    }

    override fun showAsDropDown(anchor: View) {
        super.showAsDropDown(anchor)
        backgroundAlpha(0.5f)
    }

    fun backgroundAlpha(bgAlpha: Float) {
        // The window attributes are changed on the UI thread. Assigning them back to the window is
        // what applies the new alpha.
        activity.runOnUiThread {
            val lp = activity.window.attributes
            lp.alpha = bgAlpha
            activity.window.attributes = lp
        }
    }

    /**
     * 创建一个回调接口
     */
    interface OnItemClickListener {
        fun onItemClick(entity: QuestionCompleteListEntity)
    }

    /**
     * 给我们的回调接口暴露一个方法
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    inner class MyTagAdapter(private var flowLayout: FlowLayout, datas: List<QuestionCompleteListEntity>) : TagAdapter<QuestionCompleteListEntity>(datas) {
        override fun getView(parent: FlowLayout, position: Int, entity: QuestionCompleteListEntity): View {
            // The tag is inflated with attachToRoot false, so the FlowLayout adds the view itself.
            val view = activity.layoutInflater.inflate(R.layout.layout_pop_comment_title_list_tag, flowLayout, false)
            view.tv_name.text = entity.studentName
            return view
        }
    }
}
