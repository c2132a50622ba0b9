/*
 * Shows one section of judge-type questions on screen. newInstance packs the section id, section
 * name, question count, total score and question list into the arguments Bundle, and initData
 * reads them back to fill the TopicTitleView header and a vertical RecyclerView backed by
 * JudgeAdapter. The draft button is routed through onBindViewClick to "/work/DraftPaperActivity".
 */
package com.calvevan.sheet.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.project.common.base.BasicFragment
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.sheet.R
import com.calvevan.sheet.adapter.JudgeAdapter
import com.calvevan.sheet.entity.Question
import com.calvevan.sheet.utils.NumberUtils
import com.calvevan.sheet.view.TopicTitleView

class JudgeFragment : BasicFragment() {
    var mQuestionList: MutableList<Question>? = null
    var mAdapter: JudgeAdapter? = null

    companion object {
        /**
         * Every argument except questionList is unwrapped with !!, so a null one throws here. A
         * null questionList is stored as is, but the cast in initData then fails, so callers must
         * pass a list.
         */
        fun newInstance(
            grandfatherId: Int?,
            grandfatherName: String?,
            questionNum: Int?,
            questionScore: Double?,
            questionList: ArrayList<Question>?
        ): JudgeFragment {
            val fragment = JudgeFragment()
            val args = Bundle()
            args.putInt("grandfatherId", grandfatherId!!)
            args.putString("grandfatherName", grandfatherName!!)
            args.putInt("question_number", questionNum!!)
            args.putDouble("question_score", questionScore!!)
            args.putSerializable("questionList", questionList)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Reads views through requireView, so it must run only after the fragment's view exists;
     * otherwise requireView throws IllegalStateException.
     */
    override fun initData(savedInstanceState: Bundle?) {
        mQuestionList = ArrayList()
        bindViewClickListener(requireView().findViewById<ImageView>(R.id.btn_draft))
        val grandfatherId = arguments?.getInt("grandfatherId")
        val grandfatherTitle =
            NumberUtils.toChinese(grandfatherId!!, false) + ". " + arguments?.getString("grandfatherName")
        // Score per single question
        val questionScore = (arguments?.getDouble("question_score")!! / arguments?.getInt("question_number")!!)
        val questionList = arguments?.getSerializable("questionList") as ArrayList<Question>
        mQuestionList!!.addAll(questionList)

        requireView().findViewById<TopicTitleView>(R.id.tlv).apply {
            setLeftTitle(grandfatherTitle)
            setLeftNum(questionList.size.toString() + "题，")
            // The per-question score is a Double divided by an Int. For example, 10.0 / 5 = 2.0
            // passes the % 1.0 test and shows as "2", while 10.0 / 4 = 2.5 shows as "2.5". A count
            // of 0 gives Infinity, whose remainder is NaN, so "Infinity" is printed.
            setRightScore("每小题" + (if (questionScore % 1.0 == 0.0) questionScore.toLong().toString() else questionScore.toString()) + "分")
        }

        requireView().findViewById<RecyclerView>(R.id.rv_judge).apply {
            layoutManager = LinearLayoutManager(activity)
        }
        mAdapter = JudgeAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_judge).adapter = mAdapter
        // mQuestionList is a new ArrayList holding the same Question elements as the list read
        // from the arguments, and it is the list handed to the adapter.
        mAdapter!!.addData(mQuestionList!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_judge_layout
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.btn_draft -> RouterUtil.navigation("/work/DraftPaperActivity")
        }
    }
}
