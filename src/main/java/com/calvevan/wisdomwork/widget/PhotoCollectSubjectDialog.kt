/*
 * Lets the user pick a subject from a three-column grid in a centered, screen-wide dialog. The
 * dialog is the PhotoCollectSubjectAdapter's click listener and forwards the picked name and id to
 * its OnSubmitListener. Data arrives later through saveData. The close icon or an outside touch
 * dismisses the dialog, while picking a subject leaves it open.
 */
package com.calvevan.wisdomwork.widget

import android.app.Dialog
import android.content.Context
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.adapter.PhotoCollectSubjectAdapter
import com.calvevan.wisdomwork.entity.CollectSubjectModel

class PhotoCollectSubjectDialog(context: Context) : Dialog(context ,R.style.custom_dialog),PhotoCollectSubjectAdapter.OnItemClickListener{

    internal var listener : OnSubmitListener? = null

    interface OnSubmitListener{
        fun onSubmit(subjectName : String?,subjectId : Long?)
    }

    fun setOnSubmitListener(listener: OnSubmitListener){
        this.listener = listener
    }

    var mAdapter: PhotoCollectSubjectAdapter? = null
    var mDataList: MutableList<CollectSubjectModel>? = null

    init {
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_collect_subject_layout)
        val recyclerView = findViewById<RecyclerView>(R.id.rv_subject)
        val mIvClose = findViewById<ImageView>(R.id.ic_close)
        // With three columns, seven subjects fill rows of 3, 3 and 1.
        recyclerView.layoutManager = GridLayoutManager(context,3)
        mAdapter = PhotoCollectSubjectAdapter()
        mAdapter?.let {
            mAdapter?.saveOnItemClickListener(this)
        }
        recyclerView.adapter= mAdapter
        mIvClose.setOnClickListener(object  : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        mDataList = mutableListOf()
        window?.apply {
            setGravity(Gravity.CENTER)
        }
        val display: Display? = window?.windowManager?.defaultDisplay
        val lp: WindowManager.LayoutParams? = window?.attributes
        lp?.run {
            // Takes the display's pixel width so the centered window spans the screen.
            width = display?.width!!
        }
        window?.attributes = lp
    }

    /**
     * Either value may be null. Both go to the listener unchanged, and nothing happens when no
     * listener is set.
     */
    override fun saveOnItemClickListener(subjectName: String?, subjectId: Long?) {
        if(listener != null){
            listener?.let {
                listener!!.onSubmit(subjectName,subjectId)
            }
        }
    }

    /**
     * Clears and refills the internal list, while the adapter receives the passed list itself.
     */
    fun saveData(mDataList: List<CollectSubjectModel>) {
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
