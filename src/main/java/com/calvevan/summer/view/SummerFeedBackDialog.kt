/*
 * Bottom-anchored dialog that lists feedback reasons in a RecyclerView and passes the id of the
 * tapped reason to an OnSubmitListener. The dialog registers itself as the adapter's click
 * listener, so a row tap goes from adapter to saveOnItemClickListener to onSubmit. saveData
 * replaces the cached list and the adapter's data together.
 */
package com.calvevan.summer.view

import android.app.Dialog
import android.content.Context
import android.view.Display
import android.view.Gravity
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvevan.summer.R
import com.calvevan.summer.adapter.SummerFeedBackAdapter
import com.calvevan.summer.entity.SummerFeedBackQuestionModel

//选择反馈理由的弹框
class SummerFeedBackDialog(context: Context) : Dialog(context, R.style.custom_dialog),
    SummerFeedBackAdapter.OnItemClickListener {
    var mAdapter: SummerFeedBackAdapter? = null
    var mDataList: MutableList<SummerFeedBackQuestionModel>? = null
    internal var listener: OnSubmitListener? = null
    init {
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_summer_feedback_layout)

        val menuRecy: RecyclerView = findViewById(R.id.menu_recy)

        val cancelBtn: TextView = findViewById(R.id.cancle_btn)

        menuRecy.layoutManager = LinearLayoutManager(context)
        mAdapter = SummerFeedBackAdapter()
        menuRecy.adapter = mAdapter
        // The dialog itself receives row taps, which is what links adapter clicks to the submit
        // listener.
        mAdapter?.saveOnItemClickListener(this)
        cancelBtn.setOnClickListener {
            dismiss()
        }
        mDataList = ArrayList<SummerFeedBackQuestionModel>()


        window?.setGravity(Gravity.BOTTOM)
        val d: Display? = window?.windowManager?.defaultDisplay // 获取屏幕宽、高用
        // Gives the window the full display width in pixels so the bottom sheet spans the screen;
        // setAttributes then applies the changed attributes.
        window?.attributes?.width = d?.width!!
        window?.setAttributes(window?.attributes)

    }

    /**
     * Called by the adapter on a row tap; does nothing when no OnSubmitListener has been set.
     */
    override fun saveOnItemClickListener(id: Long?) {
        if (listener != null && listener != null) {
            listener!!.onSubmit(id)
        }
    }

    /**
     * The parameter shadows the field, so the adapter receives the caller's list while the field
     * keeps its own copied entries.
     */
    fun saveData(mDataList: MutableList<SummerFeedBackQuestionModel>) {
        this.mDataList?.clear()
        this.mDataList?.addAll(mDataList)
        mAdapter?.setNewData(mDataList)
    }

    fun setOnSubmitListener(listener: OnSubmitListener) {
        this.listener = listener
    }

    interface OnSubmitListener {
        fun onSubmit(id: Long?)
    }

}
