/*
 * Collects a question type's title, question count, number of answer lines and per-question score,
 * and reports them through the save listener after validation. The line count is not typed:
 * tapping its field opens a list dialog offering 1 to 5 and writes the pick back. The constructor
 * sets everything up and shows the dialog. save either toasts the first failed check and returns,
 * or reports and dismisses.
 */
package com.calvevan.sheet.teacher.view

import android.content.Context
import android.content.DialogInterface
import android.text.InputFilter
import android.text.TextUtils
import androidx.appcompat.app.AppCompatDialog
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.sheet.teacher.R
import kotlinx.android.synthetic.main.dialog_tiankong.*

class TianKongDialog(context: Context) : AppCompatDialog( context, R.style.CustomDialog) {

    private var listener:OnSaveListener?=null
    interface OnSaveListener{
        fun onSave(questionTitle:String,questionNum:Int,lineNum:Int,score:Float)
    }

    init {

        setCanceledOnTouchOutside(true)

        setContentView(R.layout.dialog_tiankong)

        etScore.filters = arrayOf<InputFilter>(InputNumLengthFilter(1, 3))


        btnCancel.setOnClickListener {
            dismiss()
        }

        // 答题线数从列表中选择
        etLineNum.setOnClickListener {
            // The picked index maps straight into this array, so choice 0 writes "1"; save later
            // reads the field text back with toInt.
            val items = arrayOf<CharSequence>("1", "2", "3", "4", "5")
            DialogUtil.showListDialog(context,items,
                DialogInterface.OnClickListener { dialog, which ->
                    etLineNum.text = items[which]
            })
        }

        btnConfirm.setOnClickListener {
            save()
        }


        show()
    }

    private fun save(){
        val questionTitle=etQuestionTitle.text.toString()
        val questionNum=etQuestionNum.text.toString()
        val lineNum=etLineNum.text.toString()
        val score=etScore.text.toString()
        if(TextUtils.isEmpty(questionTitle)){
            ToastUtil.show(context,"请输入题型名称")
            return
        }
        // Checks stop at the first failure; the count must be 1 to 100.
        if(TextUtils.isEmpty(questionNum)||questionNum.toInt()==0){
            ToastUtil.show(context,"请输入题目数量")
            return
        }
        if(questionNum.toInt()>100){
            ToastUtil.show(context,"题目数量不能大于100")
            return
        }
        // Empty or 0 is rejected; a value chosen from the list is always 1 to 5.
        if(TextUtils.isEmpty(lineNum)||lineNum.toInt()==0){
            ToastUtil.show(context,"请输入答题线数")
            return
        }
        // Score text that does not parse becomes 0F and is rejected; values below 0.5 fail the
        // next check.
        if(TextUtils.isEmpty(score)||(score.toFloatOrNull()?:0F)==0F){
            ToastUtil.show(context,"请输入每题分值")
            return
        }
        if(score.toFloat()<0.5){
            ToastUtil.show(context,"分值不能小于0.5分")
            return
        }

        // Values are parsed again from the text that passed the checks; a missing listener just
        // means the dialog closes without reporting.
        listener?.onSave(questionTitle,questionNum.toInt(),lineNum.toInt(),score.toFloat())
        dismiss()
    }

    fun setOnSaveListener(listener:OnSaveListener){
        this.listener=listener
    }

}
