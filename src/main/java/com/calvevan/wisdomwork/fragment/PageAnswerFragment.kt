/*
 * Shows one question's answer page by reading two flags, an index and a JSON string from the
 * fragment arguments, parsing the JSON into one of three shapes and rendering question, answer,
 * analysis and knowledge into MathJaxView widgets. The flow runs from initData to
 * setPageAnswerData, which picks the parser, then to showAnswerDetails, which fills or hides each
 * section and calls setPageStatus to swap the content scroll view with the empty-state one. When
 * all four sections are empty, a PageNothingEvent carrying position is posted instead. Every step
 * finds widgets through view!!, so the view must already exist.
 */
package com.calvevan.wisdomwork.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.google.gson.Gson
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BasicFragment
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.PageAnswerData
import com.calvevan.wisdomwork.entity.PageAnswerEntity
import com.calvevan.wisdomwork.entity.PageAnswerSonModel
import com.calvevan.wisdomwork.entity.QuestionEntity
import com.calvevan.wisdomwork.event.FeedBackEvent
import com.calvevan.wisdomwork.event.PageNothingEvent
import com.calvevan.wisdomwork.widget.MathJaxView

class PageAnswerFragment : BasicFragment() {

    /**
     * These stay null until initData reads the arguments, and setPageAnswerData unwraps them with
     * !!, so calling it earlier throws.
     */
    var isCamera: Boolean? = null
    var isRecordNew: Boolean? = null
    var position: Int? = null

    companion object {
        fun getInstance(): PageAnswerFragment {
            return PageAnswerFragment()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        isCamera = arguments?.getBoolean("iscamera", false)
        isRecordNew = arguments?.getBoolean("camera_record_isNew", false)
        // The default 0 applies only when the key is absent; if arguments is null, position stays
        // null.
        position = arguments?.getInt("answer_position", 0)
        val data = arguments?.getString("photo_answer")
        // Without "photo_answer" nothing is parsed, so neither the content nor the empty-state
        // view is switched on here.
        if (data != null)
            setPageAnswerData(data)
        view!!.findViewById<TextView>(R.id.btn_feed_back).setOnClickListener {
            EventBusManager.getInstance().post(FeedBackEvent(this@PageAnswerFragment.javaClass, true))
        }
    }

    fun setPageAnswerData(json: String) {
        val gson = Gson()
        // isCamera is tested first, so when both flags are true the PageAnswerEntity shape wins.
        if (isCamera!!) {
            val entity = gson.fromJson(json, PageAnswerEntity::class.java)
            // Only errorCode 0 is rendered; any other code leaves the page as it is, with no
            // empty-state event.
            if (entity.errorCode == 0) {
                // position indexes questions directly, so an index past the end throws rather than
                // showing the empty page.
                entity.data?.let { showAnswerDetails(it.questions[position!!].detail) }
            }
        } else if (isRecordNew!!) {
            val entity = gson.fromJson(json, PageAnswerData::class.java)
            entity?.let { showAnswerDetails(it.questions[position!!].detail) }
        } else {
            // Otherwise the JSON is a plain array of questions indexed by position. comment has no
            // source here and is set to empty.
            val data = gson.fromJson<Array<QuestionEntity>>(json, Array<QuestionEntity>::class.java).toMutableList()
            // Each field repeats the same lookup at position, so all fields come from one array
            // element.
            showAnswerDetails(PageAnswerSonModel(
                    question = data?.get(position!!)?.question,
                    answer = data?.get(position!!)?.answer,
                    subject = data?.get(position!!)?.subject,
                    comment = "",
                    id = data?.get(position!!)?.id,
                    analysis = data?.get(position!!)?.analysis,
                    knowledge = data?.get(position!!)?.knowledge
            ))
        }

    }

    fun showAnswerDetails(mQuestionEntity: PageAnswerSonModel?) {
        // subject and id are not checked, so an entry holding only those still counts as empty.
        if (TextUtils.isEmpty(mQuestionEntity?.question) &&
                TextUtils.isEmpty(mQuestionEntity?.answer) &&
                TextUtils.isEmpty(mQuestionEntity?.analysis) &&
                TextUtils.isEmpty(mQuestionEntity?.knowledge)) {
            setPageStatus(View.GONE)
            EventBusManager.getInstance().post(PageNothingEvent(this.javaClass, position))
            return
        }
        // The question is set without a visibility toggle, unlike the three sections below, and
        // every section is rendered with the same argument 80.
        view!!.findViewById<MathJaxView>(R.id.wvQuestion).setData(mQuestionEntity?.question, 80)
        if (TextUtils.isEmpty(mQuestionEntity?.answer)) {
            view!!.findViewById<TextView>(R.id.title_answer).visibility = View.GONE
            view!!.findViewById<MathJaxView>(R.id.wvAnswer).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.title_answer).visibility = View.VISIBLE
            view!!.findViewById<MathJaxView>(R.id.wvAnswer).visibility = View.VISIBLE
            view!!.findViewById<MathJaxView>(R.id.wvAnswer).setData(mQuestionEntity?.answer, 80)
        }

        if (TextUtils.isEmpty(mQuestionEntity?.analysis)) {
            view!!.findViewById<TextView>(R.id.title_analysis).visibility = View.GONE
            view!!.findViewById<MathJaxView>(R.id.wvAnalysis).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.title_analysis).visibility = View.VISIBLE
            view!!.findViewById<MathJaxView>(R.id.wvAnalysis).visibility = View.VISIBLE
            view!!.findViewById<MathJaxView>(R.id.wvAnalysis).setData(mQuestionEntity?.analysis, 80)
        }
        if (TextUtils.isEmpty(mQuestionEntity?.knowledge)) {
            view!!.findViewById<TextView>(R.id.title_knowledge).visibility = View.GONE
            view!!.findViewById<MathJaxView>(R.id.wvknowledge).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.title_knowledge).visibility = View.VISIBLE
            view!!.findViewById<MathJaxView>(R.id.wvknowledge).visibility = View.VISIBLE
            view!!.findViewById<MathJaxView>(R.id.wvknowledge).setData(mQuestionEntity?.knowledge, 80)
        }
        // Content is revealed only after all sections are filled or hidden.
        setPageStatus(View.VISIBLE)

    }


    fun setPageStatus(visible: Int) {
        // Any value other than View.VISIBLE, such as GONE or INVISIBLE, shows the empty-state
        // view.
        if (visible == View.VISIBLE) {
            view!!.findViewById<NestedScrollView>(R.id.page_sc).visibility = View.VISIBLE
            view!!.findViewById<NestedScrollView>(R.id.sc_nothing).visibility = View.GONE
        } else {
            view!!.findViewById<NestedScrollView>(R.id.page_sc).visibility = View.GONE
            view!!.findViewById<NestedScrollView>(R.id.sc_nothing).visibility = View.VISIBLE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_page_answer_layout
    }


}
