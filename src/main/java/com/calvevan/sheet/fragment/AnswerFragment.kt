/*
 * Shows one group of question-and-answer items. newInstance packs the group's id, name, question
 * count, total score and question list into the arguments, and initData reads them back to fill
 * the header and a vertical list. The header line is the id in Chinese numerals plus the name,
 * followed by the question count and a per-question score. The draft button opens the draft page.
 */
package com.calvevan.sheet.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.project.common.base.BasicFragment
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.sheet.R
import com.calvevan.sheet.adapter.AnswerTopicAdapter
import com.calvevan.sheet.entity.Question
import com.calvevan.sheet.utils.NumberUtils
import kotlinx.android.synthetic.main.fragment_topicanswer_layout.*

/**
 * 问答题
 */
class AnswerFragment : BasicFragment() {
    // Created in initData; null until then.
    var mAdapter: AnswerTopicAdapter? = null

    companion object {
        /**
         * Every argument except questionList goes through !!, so a null one throws here.
         * questionList must also be non-null, because initData casts it to a non-null list. The
         * keys must match those read in initData.
         */
        fun newInstance(grandfatherId: Int?, grandfatherName: String?, questionNum: Int?, questionScore: Double?, questionList: ArrayList<Question>?): AnswerFragment {
            val fragment = AnswerFragment()
            val bundle = Bundle()
            bundle.putInt("grandfatherId", grandfatherId!!)
            bundle.putString("grandfatherName", grandfatherName!!)
            bundle.putInt("question_number", questionNum!!)
            bundle.putDouble("question_score", questionScore!!)
            bundle.putSerializable("questionList", questionList)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_topicanswer_layout
    }

    var mQuestionList: MutableList<Question>? = null
    override fun initData(savedInstanceState: Bundle?) {
        mQuestionList = ArrayList()

        bindViewClickListener(btn_draft)
        //参数对象，有前面老爷题的序号，名字，下面小题的数量，每小题的分数，下面所有小题的内容
        val args = arguments
        val grandfatherId = args?.getInt("grandfatherId")
        val grandfatherName = args?.getString("grandfatherName")
        val question_num = args?.getInt("question_number")
        val question_score = args?.getDouble("question_score")
        val questionList: ArrayList<Question> =
            args?.getSerializable("questionList") as ArrayList<Question>

        //分数除以小题数量得到每小题的分数
        var score = question_score!! / question_num!!

        //设置头布局
        val tlv = titleView
        tlv.setLeftTitle(
            "${NumberUtils.toChinese(
                grandfatherId!!,
                false
            )}. ${grandfatherName}"
        )
        // The shown count is the list size, while the score divides by question_number, so the two
        // can disagree.
        tlv.setLeftNum("${questionList.size}" + "题，")
        // A whole score is shown without its ".0", any other keeps its fraction, so 10.0 / 4 = 2.5
        // shows 2.5. Zero questions gives Infinity.
        tlv.setRightScore("每小题" + (if (score % 1.0 == 0.0) score.toLong().toString() else score.toString()) + "分")

        mAdapter = AnswerTopicAdapter()
        rv_answer.layoutManager =
            LinearLayoutManager(activity)
        rv_answer.adapter = mAdapter

        // The questions are copied into a fresh list each time initData runs, and that list goes
        // to the adapter.
        mQuestionList?.addAll(questionList)
        mAdapter?.addData(mQuestionList!!)
    }

    // Only btn_draft is bound, in initData.
    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.btn_draft -> {
                RouterUtil.navigation("/work/DraftPaperActivity")
            }
        }
    }

}
