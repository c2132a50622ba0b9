/*
 * Gathers a question-type title, a count and a per-question score in a dialog that shows itself on
 * construction. It passes them to the save listener only after validation. Its checks and flow
 * match JieDaDialog apart from the layout it inflates.
 */
package com.calvevan.sheet.teacher.view

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import androidx.appcompat.app.AppCompatDialog
import com.project.common.utils.ToastUtil
import com.calvevan.sheet.teacher.R
import kotlinx.android.synthetic.main.dialog_panduan.*

class PanDuanDialog(context: Context) : AppCompatDialog( context, R.style.CustomDialog) {

    private var listener:OnSaveListener?=null
    interface OnSaveListener{
        fun onSave(questionTitle:String,questionNum:Int,score:Float)
    }

    init {

        setCanceledOnTouchOutside(true)

        setContentView(R.layout.dialog_panduan)

        // Only the score field is filtered; the count is bounded later, in save.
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
        // Empty input or 0 fails here and 101 fails the next check, so accepted counts run from 1
        // to 100.
        if(TextUtils.isEmpty(questionNum)||questionNum.toInt()==0){
            ToastUtil.show(context,"请输入题目数量")
            return
        }
        if(questionNum.toInt()>100){
            ToastUtil.show(context,"题目数量不能大于100")
            return
        }
        // A score that does not parse is treated as 0F and rejected; 0.5 and above pass the
        // following check.
        if(TextUtils.isEmpty(score)||(score.toFloatOrNull()?:0F)==0F){
            ToastUtil.show(context,"请输入每题分值")
            return
        }
        if(score.toFloat()<0.5){
            ToastUtil.show(context,"分值不能小于0.5分")
            return
        }

        // The listener may be null, in which case nothing is reported but the dialog still
        // dismisses.
        listener?.onSave(questionTitle,questionNum.toInt(),score.toFloat())
        dismiss()
    }

    fun setOnSaveListener(listener:OnSaveListener){
        this.listener=listener
    }

}
