/*
 * A single-choice dialog for marking an answer. Its tag flow is built in the constructor from five
 * fixed options: A to D plus an unanswered entry. Tapping a tag stores that tag's text in option,
 * and confirm hands option to the listener. saveDefaultOption sets both option and the preselected
 * tag, so the dialog opens showing the caller's current answer.
 */
package com.calvevan.summer.view

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calvevan.summer.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class CorrectDialogView(context: Context) :
    Dialog(context, R.style.CommonDialog) {
    var mFlowLayout: TagFlowLayout? = null
    var mCancleTxt: TextView? = null
    var mConfirmTxt: TextView? = null
    var myTagAdatper: MyTagAdapter? = null
    var mOptionList: MutableList<String>? = null
    /**
     * Confirming without a tap or a default reports the unanswered entry.
     */
    var option: String? = "未作答"
    fun saveDialogClickListener(
        dialogClickListener: DialogClickListener
    ): CorrectDialogView {
        // Cancel closes the dialog without reporting any option.
        mCancleTxt?.setOnClickListener(View.OnClickListener {
            dialogClickListener.cancel()
            dismiss()
        })
        mConfirmTxt?.setOnClickListener(View.OnClickListener {
            dialogClickListener.onConfirm(option)
            dismiss()
        })
        return this
    }

    private fun initView() {
        setContentView(R.layout.dialog_correct_layout)
        mFlowLayout = findViewById<TagFlowLayout>(R.id.flow_topic_layout)
        mCancleTxt = findViewById<TextView>(R.id.btn_cancle)
        mConfirmTxt = findViewById<TextView>(R.id.btn_confirm)
        mOptionList = ArrayList()
        mOptionList?.add("A")
        mOptionList?.add("B")
        mOptionList?.add("C")
        mOptionList?.add("D")
        mOptionList?.add("未作答")
        myTagAdatper = MyTagAdapter(mOptionList!!)
        // A max select count of 1 makes the flow layout behave as a radio group.
        mFlowLayout?.setMaxSelectCount(1)
        mFlowLayout?.adapter = myTagAdatper
        mFlowLayout?.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(
                view: View,
                position: Int,
                parent: FlowLayout
            ): Boolean {
                // Position indexes mOptionList directly, because the adapter was built from that
                // same list.
                option = mOptionList?.get(position)
                return true
            }
        })
    }

    /**
     * Sets option even when no tag matches. For "C", tag index 2 is selected; a null value matches
     * nothing, because TextUtils.equals(null, s) is false for every option.
     */
    fun saveDefaultOption(defaultOption: String?): CorrectDialogView {
        option = defaultOption
        if (mOptionList != null && !mOptionList!!.isEmpty()) {
            mOptionList!!.forEachIndexed { index, s ->
                if (TextUtils.equals(defaultOption, s)) {
                    myTagAdatper?.setSelectedList(index)
                }
            }

        }
        return this
    }

    /**
     * Declared inner so it can reach the dialog's context and mFlowLayout when inflating tags.
     */
    inner class MyTagAdapter(datas: List<String>) : TagAdapter<String>(datas) {
        override fun getView(parent: FlowLayout, position: Int, o: String?): View {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_summer_radio_tag, mFlowLayout, false)
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            // These margins are raw pixels, not dp.
            layoutParams.setMargins(20, 0, 20, 10)
            view.layoutParams = layoutParams
            val mTagTextView = view.findViewById<TextView>(R.id.tv_radio_options)
            mTagTextView.setText(o)
            return view
        }

    }

    /**
     * Placed after the field declarations so that initView's assignments are not overwritten by
     * their initializers.
     */
    init {
        initView()
    }

    interface DialogClickListener {
        fun cancel()
        fun onConfirm(option: String?)
    }
}
