/*
 * Edits an existing question's title and per-question score and, for the "multiple" base type, an
 * lxScore, all prefilled from the constructor arguments. The constructor fills the fields, reveals
 * the lxScore row only for "multiple", wires the buttons and calls show(). save validates the
 * title and score, checks lxScore against the score for "multiple" and sends 0 otherwise. It then
 * reports through the listener and dismisses.
 */
package com.calvevan.sheet.teacher.view

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.project.common.utils.ToastUtil
import com.calvevan.sheet.teacher.R
import kotlinx.android.synthetic.main.dialog_questioninfo_change.*

class QuestionInfoChangeDialog : AppCompatDialog {

    private var listener:OnSaveListener?=null
    interface OnSaveListener{
        fun onSave(questionTitle:String ,score:Float ,lxScore:Float)
    }

    var baseType:String?=null

    constructor(context: Context, questionTitle: String?, baseType:String, score:Float?, lxScore:Float?
    ):super(context,R.style.CustomDialog){
        this.baseType=baseType

        setCanceledOnTouchOutside(true)

        setContentView(R.layout.dialog_questioninfo_change)

        etQuestionTitle.setText(questionTitle)
        etScore.filters = arrayOf<InputFilter>(InputNumLengthFilter(1, 3))
        etLxScore.filters = arrayOf<InputFilter>(InputNumLengthFilter(1, 3))
        // Strips ".0" so a whole score such as 2.0 shows as "2"; 1.5 stays "1.5".
        etScore.setText(score.toString().replace(".0",""))
        // baseType is compared to the literal "multiple" here and in save, so both places must
        // agree.
        if(this.baseType=="multiple") {
            etLxScore.setText(lxScore.toString().replace(".0",""))
            layoutLxScore.visibility=View.VISIBLE
        }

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
        val score=etScore.text.toString()
        var lxScore=etLxScore.text.toString()
        if(TextUtils.isEmpty(questionTitle)){
            ToastUtil.show(context,"请输入题型名称")
            return
        }
        if(TextUtils.isEmpty(score)||(score.toFloatOrNull()?:0F)==0F){
            ToastUtil.show(context,"请输入每题分值")
            return
        }
        if(score.toFloat()<0.5){
            ToastUtil.show(context,"分值不能小于0.5分")
            return
        }
        if(baseType=="multiple") {
            // Only parseability is required here, so 0 is accepted for lxScore while the main
            // score must be at least 0.5.
            if (TextUtils.isEmpty(lxScore) || lxScore.toFloatOrNull() == null) {
                ToastUtil.show(context, "请输入漏题得分")
                return
            }
            // Compared against the already validated score: with score 3, an lxScore of 4 is
            // rejected and 1.5 passes.
            if(lxScore.toFloat()>score.toFloat()){
                ToastUtil.show(context,"漏题得分不能大于每题分值")
                return
            }
        }else{
            // For every other base type, lxScore is reported as 0 whatever text the hidden field
            // holds.
            lxScore="0"
        }

        listener?.onSave(questionTitle,score.toFloat(),lxScore.toFloat())
        dismiss()
    }

    fun setOnSaveListener(listener:OnSaveListener){
        this.listener=listener
    }

}
