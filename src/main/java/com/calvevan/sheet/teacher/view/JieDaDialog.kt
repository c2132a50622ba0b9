/*
 * Collects a question-type title, a question count and a per-question score in a dialog that shows
 * itself on construction. Once save validates them, it hands them to a registered listener.
 * Because the constructor only calls show() at its end and the listener is read at click time, a
 * listener set right after construction is still used. Cancel or a touch outside only dismisses.
 */
package com.calvevan.sheet.teacher.view

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import androidx.appcompat.app.AppCompatDialog
import com.project.common.utils.ToastUtil
import com.calvevan.sheet.teacher.R
import kotlinx.android.synthetic.main.dialog_jieda.*

class JieDaDialog(context: Context) : AppCompatDialog(context, R.style.CustomDialog) {

    private var listener:OnSaveListener?=null
    interface OnSaveListener{
        fun onSave(questionTitle:String,questionNum:Int,score:Float)
    }

    init {

        setCanceledOnTouchOutside(true)

        setContentView(R.layout.dialog_jieda)

        // The score field gets an InputNumLengthFilter with arguments 1 and 3; save still checks
        // whatever text that filter lets through.
        etScore.filters = arrayOf<InputFilter>(InputNumLengthFilter(1, 3))


        btnCancel.setOnClickListener {
            dismiss()
        }

        btnConfirm.setOnClickListener {
            save()
        }

        show()


    }

    private fun save(){
        val questionTitle=etQuestionTitle.text.toString()
        val questionNum=etQuestionNum.text.toString()
        val score=etScore.text.toString()
        if(TextUtils.isEmpty(questionTitle)){
            ToastUtil.show(context,"请输入题型名称")
            return
        }
        // Checks run in order and stop at the first failure with a toast, leaving the dialog open;
        // a count of 0 counts as missing, and 101 fails the next check.
        if(TextUtils.isEmpty(questionNum)||questionNum.toInt()==0){
            ToastUtil.show(context,"请输入题目数量")
            return
        }
        if(questionNum.toInt()>100){
            ToastUtil.show(context,"题目数量不能大于100")
            return
        }
        // Text that does not parse falls back to 0F and is rejected here; "0.3" passes this check
        // but fails the next one.
        if(TextUtils.isEmpty(score)||(score.toFloatOrNull()?:0F)==0F){
            ToastUtil.show(context,"请输入每题分值")
            return
        }
        if(score.toFloat()<0.5){
            ToastUtil.show(context,"分值不能小于0.5分")
            return
        }

        // With no listener registered the values are dropped, but the dialog still closes.
        listener?.onSave(questionTitle,questionNum.toInt(),score.toFloat())
        dismiss()
    }

    fun setOnSaveListener(listener:OnSaveListener){
        this.listener=listener
    }

}
