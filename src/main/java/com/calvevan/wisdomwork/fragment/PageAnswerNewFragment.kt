/*
 * Shows one question's detail (question text, answer, analysis and knowledge) decoded from a JSON
 * string in the fragment arguments. initData reads the iscamera, camera_record_isNew and
 * answer_position flags and passes the photo_answer JSON to setPageAnswerDataNew. That method
 * picks the entity type from the flags and hands a PageAnswerSonModel to showAnswerDetails.
 * showAnswerDetails either switches to the empty view and posts PageNothingEvent, or fills each
 * MathJaxView section and hides the sections whose text is empty. The feedback button posts
 * FeedBackEvent through EventBusManager.
 */
package com.calvevan.wisdomwork.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.widget.NestedScrollView
import com.google.gson.Gson
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BasicFragment
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.PageAnswerData
import com.calvevan.wisdomwork.entity.PageAnswerEntity
import com.calvevan.wisdomwork.entity.PageAnswerSonModel
import com.calvevan.wisdomwork.entity.PageQuestionEntity
import com.calvevan.wisdomwork.entity.QuestionEntity
import com.calvevan.wisdomwork.event.FeedBackEvent
import com.calvevan.wisdomwork.event.PageNothingEvent
import com.calvevan.wisdomwork.widget.MathJaxView
import kotlinx.android.synthetic.main.fragment_page_answer_layout.*

class PageAnswerNewFragment : BasicFragment() {
    // Index into the parsed questions for the record-new and array branches, and the value posted
    // with PageNothingEvent.
    var position: Int? = null
    var isCamera: Boolean? = null
    var isRecordNew: Boolean? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_page_answer_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The flags are read before any parsing because both parse methods force-unwrap them; if
        // arguments is null these fields stay null, while a missing key gives false or 0.
        isCamera = arguments?.getBoolean("iscamera", false)
        isRecordNew = arguments?.getBoolean("camera_record_isNew", false)
        position = arguments?.getInt("answer_position", 0)
        // Parsing runs only when a photo_answer string is present; otherwise the layout stays as
        // inflated.
        arguments?.getString("photo_answer")?.let {
            setPageAnswerDataNew(it)
        }
        btn_feed_back.setOnClickListener {
            EventBusManager.getInstance().post(
                FeedBackEvent(javaClass, true)
            )
        }
        Log.d(TAG, "setPageAnswerDataNew: isCamera $isCamera  isRecordNew  $isRecordNew")
    }

    // Handles three JSON shapes. The camera shape is a PageAnswerEntity envelope that is shown
    // only when errorCode is 0. The record-new shape is a PageAnswerData questions list. Any other
    // input is a bare QuestionEntity array, mapped into a PageAnswerSonModel with an empty fourth
    // field.
    fun setPageAnswerData(json: String) {
        val gson = Gson()
        if (isCamera!!) {
            val data = gson.fromJson(json, PageAnswerEntity::class.java)
            if (data.errorCode == 0) {
                val dataItem = data.data
                if (dataItem != null) {
                    showAnswerDetails(dataItem.questions[position!!].detail)
                }
            }
        } else {
            if (isRecordNew!!) {
                val data: PageAnswerData? = gson.fromJson(json, PageAnswerData::class.java)
                if (data != null) {
                    val dataItem = data.questions
                    showAnswerDetails(dataItem[position!!].detail)
                }
            } else {
                // position must be below the array size; for example, position 2 needs at least
                // three elements.
                val mList = gson.fromJson(json, Array<QuestionEntity>::class.java).toMutableList()
                val data = PageAnswerSonModel(
                    mList[position!!]?.question, mList[position!!]?.answer,
                    mList[position!!]?.subject, "",
                    mList[position!!]?.id, mList[position!!]?.analysis, mList[position!!]?.knowledge
                )
                showAnswerDetails(data)
            }

        }
    }

    // Unlike setPageAnswerData, both the camera branch and the default branch expect one
    // PageQuestionEntity object and show its detail directly, so position matters only in the
    // record-new branch.
    fun setPageAnswerDataNew(json: String) {
        val gson = Gson()
        if (isCamera!!) {
            val data: PageQuestionEntity? = gson.fromJson(json, PageQuestionEntity::class.java)
            if (data != null) {
                showAnswerDetails(data.detail)
            }
        } else {
            if (isRecordNew!!) {
                val data: PageAnswerData? = gson.fromJson(json, PageAnswerData::class.java)
                if (data != null) {
                    val dataItem = data.questions
                    showAnswerDetails(dataItem[position!!].detail)
                }
            } else {
                val data1: PageQuestionEntity? = gson.fromJson(json, PageQuestionEntity::class.java)
                if (data1 != null) {
                    showAnswerDetails(data1.detail)
                }
            }

        }
    }


    // Null and empty strings both count as empty here. The page goes blank only when all four
    // fields are empty, so a question with only an answer is still shown.
    fun showAnswerDetails(mQuestionEntity: PageAnswerSonModel?) {
        if (TextUtils.isEmpty(mQuestionEntity?.question) && TextUtils.isEmpty(mQuestionEntity?.answer)
            && TextUtils.isEmpty(mQuestionEntity?.analysis) && TextUtils.isEmpty(mQuestionEntity?.knowledge)
        ) {
            setPageStatus(View.GONE)
            EventBusManager.getInstance().post(
                PageNothingEvent(javaClass, position)
            )
        } else {
            // In the non-empty branch the question section is filled even when its text is empty,
            // and every section receives the same 80 argument.
            wvQuestion.setData(mQuestionEntity?.question, 80)
            if (TextUtils.isEmpty(mQuestionEntity?.answer)) {
                title_answer.visibility = View.GONE
                wvAnswer.visibility = View.GONE
            } else {
                // Setting titles and views back to VISIBLE restores sections that an earlier call
                // with less content had hidden.
                title_answer.visibility = View.VISIBLE
                wvAnswer.visibility = View.VISIBLE
                wvAnswer.setData(mQuestionEntity?.answer, 80)
            }
            if (TextUtils.isEmpty(mQuestionEntity?.analysis)) {
                title_analysis.visibility = View.GONE
                wvAnalysis.visibility = View.GONE
            } else {
                title_analysis.visibility = View.VISIBLE
                wvAnalysis.visibility = View.VISIBLE
                wvAnalysis.setData(mQuestionEntity?.analysis, 80)
            }
            if (TextUtils.isEmpty(mQuestionEntity?.knowledge)) {
                title_knowledge.visibility = View.GONE
                wvknowledge.visibility = View.GONE
            } else {
                title_knowledge.visibility = View.VISIBLE
                wvknowledge.visibility = View.VISIBLE
                wvknowledge.setData(mQuestionEntity?.knowledge, 80)
            }
            // The content view is shown only after every section has been set.
            setPageStatus(View.VISIBLE)
        }
    }

    // Any value other than View.VISIBLE, including INVISIBLE, shows the empty view.
    fun setPageStatus(visible: Int) {
        if (visible == View.VISIBLE) {
            page_sc.visibility = View.VISIBLE
            sc_nothing.visibility = View.GONE
        } else {
            page_sc.visibility = View.GONE
            sc_nothing.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Returns an instance with no arguments; the caller must attach a bundle with the keys
         * read in initData for any content to appear.
         */
        fun getInstance(): PageAnswerNewFragment {
            return PageAnswerNewFragment()
        }
    }
}
