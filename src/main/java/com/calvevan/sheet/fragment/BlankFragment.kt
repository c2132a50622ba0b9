/*
 * Shows one group of fill-in questions. newInstance packs the group's id, name, count, total score
 * and question list; initData reads them, lists the questions and starts a background count of
 * blanks. The header is set only when that count finishes, so the list can appear before it. Its
 * score line splits the total score over all blanks, not over questions. The draft button opens
 * the draft page.
 */
package com.calvevan.sheet.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.project.common.base.BasicFragment
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.sheet.R
import com.calvevan.sheet.adapter.BlankAdapter
import com.calvevan.sheet.entity.Question
import com.calvevan.sheet.utils.NumberUtils
import kotlinx.android.synthetic.main.fragment_blank_layout.*
import java.text.NumberFormat

/**
 * 填空题
 */
class BlankFragment : BasicFragment() {

    companion object {
        /**
         * A null argument other than questionList throws at !!, and questionList must be non-null
         * for the cast in initData. question_number is stored, but this fragment never reads it.
         */
        fun newInstance(grandfatherId: Int?, grandfatherName: String?, questionNum: Int?, questionScore: Double?, questionList: ArrayList<Question>?): BlankFragment {
            val fragment = BlankFragment()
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
        return R.layout.fragment_blank_layout
    }

    var mAdapter: BlankAdapter? = null
    var mQuestionList: MutableList<Question>? = null
    override fun initData(savedInstanceState: Bundle?) {
        mQuestionList = ArrayList()

        bindViewClickListener(btn_draft)

        rv_blank.layoutManager = LinearLayoutManager(activity)
        mAdapter = BlankAdapter()
        rv_blank.adapter = mAdapter

        val args = arguments
        val grandfatherId = args?.getInt("grandfatherId")
        val grandfatherName = args?.getString("grandfatherName")
        val question_score = args?.getDouble("question_score")
        val titleStr = "${NumberUtils.toChinese(
            grandfatherId!!,
            false
        )}. ${grandfatherName}"

        val questionList: ArrayList<Question> =
            args?.getSerializable("questionList") as ArrayList<Question>

        //子线程中计算填空数量
        initTitle(questionList, titleStr, question_score!!)

        // The list is filled right away, not after the blank count.
        mQuestionList?.addAll(questionList)
        mAdapter?.addData(mQuestionList!!)
    }

    private fun initTitle(questionList: ArrayList<Question>, title: String, question_score: Double) {
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Int> {
            // Runs off the main thread and returns the total blank count across every question in
            // the group.
            override fun doInBackground(): Int {
                var blankNum = 0
                //这条老爷题下面包含的所有题目做成的list，所以遍历它能得到其中每一个小题
                for (question in questionList) {
                    val gson = Gson()
                    val answerList: List<List<String>> =
                        gson.fromJson(
                            question?.rightAnswer,
                            object : TypeToken<List<List<String>>>() {}.type
                        )
                    // rightAnswer is parsed as JSON for a list of lists of strings, and only the
                    // outer length counts, so [["a"],["b","c"]] adds 2.
                    blankNum += answerList.size
                }
                return blankNum
            }

            // Runs with the count and sets the whole header at once.
            override fun onFinish(result: Int?) {
                //设置头布局
                val tlv = this@BlankFragment.tlv
                tlv.setLeftTitle(title)
                tlv.setLeftNum("${questionList.size}" + "题，")
                // The per-blank score keeps its fraction. With no blanks it is left unset.
                if (result != null && result > 0) {
                    // NumberFormat uses the default locale and by default keeps at most three
                    // fraction digits, so 10 over 3 blanks shows 3.333 in an English locale.
                    tlv.setRightScore("每空" + NumberFormat.getInstance().format(question_score / result) + "分")
                }
            }

            // Errors are ignored here. Because the header is set only in onFinish, a failed count
            // leaves it empty.
            override fun onError(e: Throwable?) {

            }
        });
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.btn_draft -> {
                RouterUtil.navigation("/work/DraftPaperActivity")
            }
        }
    }

}
