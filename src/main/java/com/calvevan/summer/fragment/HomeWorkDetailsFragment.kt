/*
 * Renders one homework question from the fragment's arguments. The question, reference answer,
 * analysis and knowledge sections each appear only when their text is non-empty, and an
 * empty-state view replaces the page when details are missing or all four texts are empty. For
 * single-choice questions, a user-answer section is filled from the answers bean, and the text
 * shown there is kept in option. Tapping the correct layout passes the bean's content and option
 * to the host activity's dialog, and setUserAnswer lets the activity push a new answer into the
 * same view. Every step calls requireView(), so these methods only work while the view exists.
 */
package com.calvevan.summer.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.project.common.base.BasicFragment
import com.calvevan.summer.R
import com.calvevan.summer.activity.HomeWorkDetailsActivity
import com.calvevan.summer.entity.AnswerBean
import com.calvevan.summer.entity.DetailsBean
import com.calvevan.wisdomwork.widget.MathJaxView as QuestionsView

/**
 * 显示习题
 */
class HomeWorkDetailsFragment : BasicFragment() {

    /**
     * Read from the "details" argument in initData. When it is null, only the empty-state view is
     * shown.
     */
    var details: DetailsBean? = null
    /**
     * Holds the text last shown as the user's answer: hwcontent, the placeholder when hwcontent is
     * empty, or the value given to setUserAnswer. It stays null for non-single-choice questions or
     * when there is no answers bean.
     */
    var option: String? = null
    /**
     * Read from the "answers" argument. Its content goes to the correct dialog, and setUserAnswer
     * overwrites its hwcontent.
     */
    var answerBean: AnswerBean? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_homework_details_layout
    }

    override fun initData(savedInstanceState: Bundle?) {

        // Registers the correct layout so taps reach onBindViewClick. The single-choice branch
        // below hides it again when status is missing or non-zero.
        bindViewClickListener(requireView().findViewById(R.id.layout_correct))

        // Stays null only when there are no arguments at all. Bundle.getInt returns 0 for a
        // missing key, so a bundle without "status" reads as 0.
        var status : Int? = null

        details = arguments?.getSerializable("details") as DetailsBean?
        answerBean = arguments?.getSerializable("answers") as AnswerBean?
        status = arguments?.getInt("status")
        if (details != null) {
            // The empty state is chosen only when all four texts are empty. A single non-empty
            // field keeps the page visible.
            if (TextUtils.isEmpty(details!!.question) && TextUtils.isEmpty(details!!.answer) && TextUtils.isEmpty(details!!.analysis) && TextUtils.isEmpty(details!!.knowledge)) {
                requireView().findViewById<NestedScrollView>(R.id.page_sc).visibility = View.GONE
                requireView().findViewById<NestedScrollView>(R.id.sc_nothing).visibility = View.VISIBLE
            } else {
                requireView().findViewById<NestedScrollView>(R.id.page_sc).visibility = View.VISIBLE
                requireView().findViewById<NestedScrollView>(R.id.sc_nothing).visibility = View.GONE
            }

            // Each section is toggled on its own, so any mix of the four may be visible.
            if (!TextUtils.isEmpty(details!!.question)) {
                requireView().findViewById<QuestionsView>(R.id.wvQuestion).visibility = View.VISIBLE
                requireView().findViewById<QuestionsView>(R.id.wvQuestion)
                    .setData(details!!.question, 80)
            } else {
                requireView().findViewById<QuestionsView>(R.id.wvQuestion).visibility = View.GONE
            }

            if (!TextUtils.isEmpty(details!!.answer)) {
                requireView().findViewById<TextView>(R.id.title_answer).visibility = View.VISIBLE
                requireView().findViewById<QuestionsView>(R.id.wvAnswer).visibility = View.VISIBLE
                requireView().findViewById<QuestionsView>(R.id.wvAnswer)
                    .setData(details!!.answer, 80)
            } else {
                requireView().findViewById<TextView>(R.id.title_answer).visibility = View.GONE
                requireView().findViewById<QuestionsView>(R.id.wvAnswer).visibility = View.GONE
            }

            if (!TextUtils.isEmpty(details!!.analysis)) {
                requireView().findViewById<TextView>(R.id.title_analysis).visibility = View.VISIBLE
                requireView().findViewById<QuestionsView>(R.id.wvAnalysis).visibility = View.VISIBLE
                requireView().findViewById<QuestionsView>(R.id.wvAnalysis)
                    .setData(details!!.analysis, 80)
            } else {
                requireView().findViewById<TextView>(R.id.title_analysis).visibility = View.GONE
                requireView().findViewById<QuestionsView>(R.id.wvAnalysis).visibility = View.GONE
            }

            if (!TextUtils.isEmpty(details!!.knowledge)) {
                requireView().findViewById<TextView>(R.id.title_knowledge).visibility = View.VISIBLE
                requireView().findViewById<QuestionsView>(R.id.wvknowledge).visibility = View.VISIBLE
                requireView().findViewById<QuestionsView>(R.id.wvknowledge)
                    .setData(details!!.knowledge, 80)
            } else {
                requireView().findViewById<TextView>(R.id.title_knowledge).visibility = View.GONE
                requireView().findViewById<QuestionsView>(R.id.wvknowledge).visibility = View.GONE
            }

            // Only this exact type string gets a user-answer section. Every other type hides it.
            if (TextUtils.equals("单选题", (details!!.type))) {
                // A null or non-zero status also hides the correct layout. Status 0 leaves it
                // tappable, and both branches otherwise fill the answer the same way.
                if (status == null || status != 0) {
                    // With no answers bean there is nothing to show, and option stays null.
                    if (answerBean == null) {
                        requireView().findViewById<TextView>(R.id.title_user_answer).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.layout_user_answer).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.title_user_answer).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.layout_user_answer).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.layout_correct).visibility = View.GONE
                        // When hwcontent is empty, the placeholder is shown and also stored in
                        // option, so the dialog receives that text too.
                        if (!TextUtils.isEmpty(answerBean!!.hwcontent)) {
                            requireView().findViewById<QuestionsView>(R.id.wvUserAnswer)
                                .setData(answerBean!!.hwcontent, 80)
                            option = answerBean!!.hwcontent
                        } else {
                            requireView().findViewById<QuestionsView>(R.id.wvUserAnswer)
                                .setData("未作答", 80)
                            option = "未作答"
                        }
                    }
                } else {
                    if (answerBean == null) {
                        requireView().findViewById<TextView>(R.id.title_user_answer).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.layout_user_answer).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.title_user_answer).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.layout_user_answer).visibility = View.VISIBLE
                        if (!TextUtils.isEmpty(answerBean!!.hwcontent)) {
                            requireView().findViewById<QuestionsView>(R.id.wvUserAnswer)
                                .setData(answerBean!!.hwcontent, 80)
                            option = answerBean!!.hwcontent
                        } else {
                            requireView().findViewById<QuestionsView>(R.id.wvUserAnswer)
                                .setData("未作答", 80)
                            option = "未作答"
                        }
                    }
                }
            } else {
                requireView().findViewById<TextView>(R.id.title_user_answer).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layout_user_answer).visibility = View.GONE
            }
        } else {
            // No details argument at all, so only the empty-state view is shown.
            requireView().findViewById<NestedScrollView>(R.id.sc_nothing).visibility = View.VISIBLE
            requireView().findViewById<NestedScrollView>(R.id.page_sc).visibility = View.GONE
        }

    }

    /**
     * Casts the host to HomeWorkDetailsActivity, so this fragment must be attached to that
     * activity. Passes null content when there is no bean, plus the current option.
     */
    override fun onBindViewClick(view: View) {
        if (view.id == R.id.layout_correct) {
            (activity as HomeWorkDetailsActivity).showCorrectDialog(
                answerBean?.content,
                option
            )
        }
    }

    /**
     * Sets option even when answerBean is null. In that case nothing is stored in the bean, and
     * the view is given null.
     */
    fun setUserAnswer(useAnswer : String?){
        option = useAnswer
        answerBean?.hwcontent = useAnswer
        requireView().findViewById<QuestionsView>(R.id.wvUserAnswer).setData(answerBean?.hwcontent, 80)
    }

    companion object {
        /**
         * Builds a new fragment with no arguments on every access, so it shows the empty state
         * unless the caller sets arguments.
         */
        val instance: HomeWorkDetailsFragment
            get() {
                return HomeWorkDetailsFragment()
            }
    }

}
