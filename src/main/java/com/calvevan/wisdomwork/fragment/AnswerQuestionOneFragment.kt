/*
 * Shows one question picked out of a JSON search result. initData reads the JSON and a position
 * from the fragment arguments. showQuestionResult parses the JSON with Gson and selects the
 * question at that position. showAnswerDetails puts the question's content, answer, analysis and
 * knowledge into MathJaxView widgets. Each of the last three sections has a label and a view, and
 * both are hidden when its text is null or empty. showAnswerDetails looks views up through
 * requireView, so it must run only after the fragment's view exists.
 */
package com.calvevan.wisdomwork.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.project.common.base.BasicFragment
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.AnswerSearchModel
import com.calvevan.wisdomwork.entity.QuestionEntity
import com.calvevan.wisdomwork.widget.MathJaxView

class AnswerQuestionOneFragment : BasicFragment() {
    var questions: List<QuestionEntity>? = null
    var mQuestionEntity: QuestionEntity? = null
    /**
     * Index into the parsed questions list; it is only set from the "answer_position" argument.
     */
    var mClickItemNum: Int? = null

    companion object {
        fun getInstance(): AnswerQuestionOneFragment  {
            return AnswerQuestionOneFragment()
		}
    }

    override fun initData(savedInstanceState: Bundle?) {
        val bundle = arguments
        val photoResult = bundle?.getString("photo_answer")
        // If arguments is null, both values are null; photoResult is then null too, so
        // showQuestionResult is skipped and the later !! on this field is never reached.
        mClickItemNum = bundle?.getInt("answer_position", 0)
        photoResult?.let {showQuestionResult(it) }
    }

    fun showQuestionResult(result: String) {
        val gson = Gson()
        val data = gson.fromJson(result, AnswerSearchModel::class.java)
        questions = data.questions
        // A missing or empty list returns here, leaving mQuestionEntity as it was and the views
        // untouched.
        if (questions == null || questions!!.isEmpty()) {
            return
        }
        // The position is read as a zero-based index, so an answer_position of 2 shows the third
        // question.
        mQuestionEntity = questions!![mClickItemNum!!]
        this.showAnswerDetails(mQuestionEntity)
    }


    fun showAnswerDetails(mQuestionEntity: QuestionEntity?) {
        //题目 content
        requireView().findViewById<MathJaxView>(R.id.wvQuestion).setData(mQuestionEntity?.content, 80)
        // TextUtils.isEmpty is true for both null and "", so a null entity hides all three
        // optional sections.
        if (TextUtils.isEmpty(mQuestionEntity?.answer)) {
            requireView().findViewById<TextView>(R.id.tv_answer).setVisibility(View.GONE)
            requireView().findViewById<MathJaxView>(R.id.wvAnswer).setVisibility(View.GONE)
        } else {
            requireView().findViewById<TextView>(R.id.tv_answer).setVisibility(View.VISIBLE)
            requireView().findViewById<MathJaxView>(R.id.wvAnswer).setVisibility(View.VISIBLE)
            requireView().findViewById<MathJaxView>(R.id.wvAnswer).setData(mQuestionEntity?.answer, 80)
        }
        if (TextUtils.isEmpty(mQuestionEntity?.analysis)) {
            requireView().findViewById<TextView>(R.id.tv_Analysis).setVisibility(View.GONE)
            requireView().findViewById<MathJaxView>(R.id.wvAnalysis).setVisibility(View.GONE)
        } else {
            requireView().findViewById<TextView>(R.id.tv_Analysis).setVisibility(View.VISIBLE)
            requireView().findViewById<MathJaxView>(R.id.wvAnalysis).setVisibility(View.VISIBLE)
            requireView().findViewById<MathJaxView>(R.id.wvAnalysis).setData(mQuestionEntity?.analysis, 80)
        }
        if (TextUtils.isEmpty(mQuestionEntity?.knowledge)) {
            requireView().findViewById<TextView>(R.id.tv_knowledge).setVisibility(View.GONE)
            requireView().findViewById<MathJaxView>(R.id.wvknowledge).setVisibility(View.GONE)
        } else {
            requireView().findViewById<TextView>(R.id.tv_knowledge).setVisibility(View.VISIBLE)
            requireView().findViewById<MathJaxView>(R.id.wvknowledge).setVisibility(View.VISIBLE)
            requireView().findViewById<MathJaxView>(R.id.wvknowledge).setData(mQuestionEntity?.knowledge, 80)
        }

    }

    override fun getLayoutId(): Int = R.layout.fragment_answer_layout
}
