/*
 * Shows one section of single-choice questions with RadioAdapter. It follows the same sequence as
 * the other section fragments: arguments are written by newInstance and read in initData. They
 * fill the TopicTitleView with the section title, question count and per-question score, and then
 * populate a vertical list. The draft button opens "/work/DraftPaperActivity".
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
import com.calvevan.sheet.adapter.RadioAdapter
import com.calvevan.sheet.entity.Question
import com.calvevan.sheet.utils.NumberUtils
import com.calvevan.sheet.view.TopicTitleView

class RadioFragment : BasicFragment() {
    var mAdapter: RadioAdapter? = null
    var mQuestionList: MutableList<Question>? = null

    companion object {
        /**
         * Throws NullPointerException on a null id, name, count or score. A null questionList only
         * fails later, at the cast in initData.
         */
        fun newInstance(
            grandfatherId: Int?,
            grandfatherName: String?,
            questionNum: Int?,
            questionScore: Double?,
            questionList: ArrayList<Question>?
        ): RadioFragment {
            val fragment = RadioFragment()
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
     * Depends on requireView, so it is valid only once the fragment's view is created.
     */
    override fun initData(savedInstanceState: Bundle?) {
        mQuestionList = ArrayList()
        val grandfatherId = arguments?.getInt("grandfatherId")
        val grandfatherTitle =
            NumberUtils.toChinese(grandfatherId!!, false) + ". " + arguments?.getString("grandfatherName")
        // An unchecked cast: a missing or null "questionList" entry makes it throw, and the
        // element type is not verified at this point.
        val questionList = arguments?.getSerializable("questionList") as ArrayList<Question>
        // Score per single question
        val questionScore = (arguments?.getDouble("question_score")!! / this.arguments?.getInt("question_number")!!)

        requireView().findViewById<TopicTitleView>(R.id.tlv).run {
            setLeftTitle(grandfatherTitle)
            setLeftNum(questionList.size.toString() + "题，")
            // For example, with score 9.0 and count 3, the per-question score is 3.0 and shows as
            // "3". With score 10.0 and count 3 it is 3.333…, and the full Double text is shown.
            setRightScore("每小题" + (if (questionScore % 1.0 == 0.0) questionScore.toLong().toString() else questionScore.toString()) + "分")
        }
        bindViewClickListener(requireView().findViewById<ImageView>(R.id.btn_draft))
        mAdapter = RadioAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_radio).apply {
            layoutManager = LinearLayoutManager(activity)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_radio).apply {
            adapter = mAdapter
        }
        // mQuestionList was assigned just above, so this safe call always adds the questions. The
        // following !! relies on that assignment.
        mQuestionList?.addAll(questionList)
        mAdapter?.addData(mQuestionList!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_radio_layout
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.btn_draft -> RouterUtil.navigation("/work/DraftPaperActivity")
        }
    }
}
