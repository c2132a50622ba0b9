/*
 * Shows one section of multiple-choice questions. It has the same argument flow as the other
 * section fragments: newInstance stores section id, name, count, total score and questions in a
 * Bundle. initData then builds the header text, sets up a vertical RecyclerView with MulitiAdapter
 * and wires the draft button, which opens "/work/DraftPaperActivity".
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
import com.calvevan.sheet.adapter.MulitiAdapter
import com.calvevan.sheet.entity.Question
import com.calvevan.sheet.utils.NumberUtils
import com.calvevan.sheet.view.TopicTitleView

class MulitiFragment : BasicFragment() {
    var mAdapter: MulitiAdapter? = null
    var mQuestionList: MutableList<Question>? = null

    companion object {
        /**
         * Non-list arguments must be non-null because of the !! unwraps. questionList must be
         * non-null too, because initData casts it with as and no null check.
         */
        fun newInstance(
            grandfatherId: Int?,
            grandfatherName: String?,
            questionNum: Int?,
            questionScore: Double?,
            questionList: ArrayList<Question>?
        ): MulitiFragment {
            val fragment = MulitiFragment()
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

    override fun initData(savedInstanceState: Bundle?) {
        mQuestionList = ArrayList()
        // Bundle.getInt returns 0 when the key is absent, so the title still builds when the
        // argument is missing. grandfatherId is null only if arguments itself is null, and the !!
        // then throws.
        val grandfatherId = arguments?.getInt("grandfatherId")
        val grandfatherTitle =
            NumberUtils.toChinese(grandfatherId!!, false) + ". " + arguments?.getString("grandfatherName")
        // Score per single question
        val questionScore = (arguments?.getDouble("question_score")!! / arguments?.getInt("question_number")!!)
        val questionList = arguments?.getSerializable("questionList") as ArrayList<Question>

        requireView().findViewById<TopicTitleView>(R.id.tlv).run {
            setLeftTitle(grandfatherTitle)
            setLeftNum(questionList.size.toString() + "题，")
            // A whole-number score drops its decimal part: total 6.0 over 3 questions gives 2.0,
            // shown as "每小题2分". Total 5.0 over 2 gives 2.5, shown unchanged.
            setRightScore("每小题" + (if (questionScore % 1.0 == 0.0) questionScore.toLong().toString() else questionScore.toString()) + "分")
        }

        bindViewClickListener(requireView().findViewById<ImageView>(R.id.btn_draft))
        mAdapter = MulitiAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_muliti).apply {
            layoutManager = LinearLayoutManager(activity)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_muliti).apply {
            adapter = mAdapter
        }
        // The questions are copied into mQuestionList only after the adapter is attached to the
        // RecyclerView, and then passed to addData.
        mQuestionList!!.addAll(questionList)
        mAdapter?.addData(mQuestionList!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_muliti_layout
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.btn_draft -> RouterUtil.navigation("/work/DraftPaperActivity")
        }
    }
}
