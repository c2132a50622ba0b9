/*
 * Presents a dialog anchored to the screen bottom that lists feedback questions in a RecyclerView.
 * The dialog registers itself as the FeedBackAdapter's click listener and forwards the chosen id
 * to its own OnSubmitListener. Callers fill the list through saveData after construction. Tapping
 * outside or the cancel button closes it, while choosing an item does not.
 */
package com.calvevan.wisdomwork.widget

import android.app.Dialog
import android.content.Context
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.adapter.FeedBackAdapter
import com.calvevan.wisdomwork.entity.FeedBackQuestionModel

class FeedBackDialog(context: Context) : Dialog(context,R.style.custom_dialog),
    FeedBackAdapter.OnItemClickListener{

    internal var listener : OnSubmitListener? = null

    interface OnSubmitListener{
        fun onSubmit(id: Long?)
    }

    fun setOnSubmitListener(listener: OnSubmitListener){
        this.listener = listener
    }

    /**
     * Called by the adapter when an item is chosen. The id may be null and is passed on unchanged.
     */
    override fun saveOnItemClickListener(id: Long?) {
        if(listener != null){
            listener?.let {
                listener!!.onSubmit(id)
            }
        }
    }

    var mAdapter: FeedBackAdapter? = null
    var mDataList: MutableList<FeedBackQuestionModel>? = null

    init {
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_feedback_layout)
        val recyclerView = findViewById<RecyclerView>(R.id.menu_recy)
        val cancelBn = findViewById<TextView>(R.id.cancle_btn)
        recyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = FeedBackAdapter()
        mAdapter?.let {
            mAdapter?.saveOnItemClickListener(this)
        }
        recyclerView.adapter= mAdapter
        cancelBn.setOnClickListener(object  : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        mDataList = mutableListOf()
        window?.apply {
            setGravity(Gravity.BOTTOM)
        }
        // Sets the window to the display's pixel width so the dialog spans the bottom of the
        // screen.
        val display: Display? = window?.windowManager?.defaultDisplay
        val lp: WindowManager.LayoutParams? = window?.attributes
        lp?.run {
            width = display?.width!!
        }
        window?.attributes = lp
    }

    /**
     * Replaces the internal copy with the given items, but the adapter receives the caller's list
     * itself, not mDataList.
     */
    fun saveData(mDataList: List<FeedBackQuestionModel>) {
        this.mDataList?.let {
            this.mDataList?.clear()
        }
        this.mDataList?.let {
            this.mDataList?.addAll(mDataList)
        }
        mAdapter?.let {
            mAdapter?.setNewData(mDataList)
        }
    }

}
