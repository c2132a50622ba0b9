/*
 * Builds a forced homework submission from the answers held by SheetHomeWorkActivity, posts it,
 * and on success clears the cached work and opens the result screen. doInBackground walks every
 * parent question and turns each child question into a commit form, with an answer format chosen
 * by the question's baseType. onFinish takes the built entity, shows a progress dialog and sends
 * it through the API service. A failure while building goes to this listener's onError, which
 * shows a toast. A failure of the request goes to the HTTP listener, which only dismisses the
 * dialog.
 */
package com.calvevan.sheet.activity

import android.text.TextUtils
import android.widget.Toast
import com.google.gson.Gson
import com.project.common.base.entity.ResultEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.FileUtils
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.common.res.utils.RxJavaUtil.OnRxAndroidListener
import com.calvevan.sheet.entity.PracticeGroupPostEntity
import com.calvevan.sheet.utils.ApiUtil
import com.calvevan.sheet.utils.Constant
import io.reactivex.Observable

/**
 * The activity is only read here, for ids, timing, question state and its cache key, except for
 * the final call that opens the result screen.
 */
internal class ForceCommitStudentAnswerListener(private val homeWork: SheetHomeWorkActivity) : OnRxAndroidListener<PracticeGroupPostEntity> {
    /**
     * A single null id, order, score or question id throws NullPointerException and aborts the
     * whole submission, not just that question.
     */
    override fun doInBackground(): PracticeGroupPostEntity {
        val practiceGroupPostEntity = PracticeGroupPostEntity()
        // exerciseId is taken from module.taskId, while the entity's own taskId comes from the
        // activity's taskId field. The two sources are separate.
        practiceGroupPostEntity.exerciseId = homeWork.module?.taskId ?: throw NullPointerException()
        practiceGroupPostEntity.releaseId = homeWork.releaseId ?: throw NullPointerException()
        practiceGroupPostEntity.classId = homeWork.receiverId ?: throw NullPointerException()
        practiceGroupPostEntity.state = 3 //强制提交默认状态为3
        practiceGroupPostEntity.taskId = homeWork.taskId ?: throw NullPointerException()
        practiceGroupPostEntity.workId = homeWork.workId ?: throw NullPointerException()
        practiceGroupPostEntity.useTime = homeWork.usedTime ?: throw NullPointerException()

        // Entries are appended in parent order, then child order. A parent whose questionList is
        // null adds nothing.
        val answerList: MutableList<PracticeGroupPostEntity.QuestionBizCommitFormList?> =
            ArrayList()
        // If module or parentQuestionList is null, no loop runs and an entity with an empty answer
        // list is still returned and sent. Any baseType other than the four named ones falls into
        // the last branch.
        homeWork.module?.parentQuestionList?.forEach { parentQuestionEntity ->
            when (parentQuestionEntity.baseType) {
                "radio" -> parentQuestionEntity.questionList?.map { questionEntity ->
                    val questionBizCommitFormList =
                        PracticeGroupPostEntity.QuestionBizCommitFormList()
                    // 以最后一个标记为答案的选项为准
                    var answer: String? = ""
                    questionEntity.optionList?.forEach { optionEntity ->
                        if (optionEntity.isAnswer ?: false) {
                            // For example, if options A and C are both marked, the answer is C. If
                            // none are marked, it stays "".
                            answer = optionEntity.optionVal
                        }
                    }
                    questionBizCommitFormList.answer = answer
                    questionBizCommitFormList.baseType = questionEntity.baseType
                    // Every branch sends isHasParent false and useTime 0 for each question, and
                    // uses the question's order as parentIndex.
                    questionBizCommitFormList.isHasParent = false
                    questionBizCommitFormList.parentIndex = questionEntity.order ?: throw NullPointerException()
                    questionBizCommitFormList.useTime = 0
                    questionBizCommitFormList.score = (questionEntity.score ?: throw  NullPointerException()).toFloat()
                    questionBizCommitFormList.questionId = questionEntity.id ?: throw NullPointerException()
                    answerList.add(questionBizCommitFormList)
                }
                "multiple" -> parentQuestionEntity.questionList?.map { questionEntity ->
                    val questionBizCommitFormList =
                        PracticeGroupPostEntity.QuestionBizCommitFormList()
                    // The values of the marked options are joined in list order with no separator,
                    // so marked A and C give "AC". With no marks or a null optionList, the answer
                    // is "".
                    questionBizCommitFormList.answer =
                        questionEntity.optionList?.filter { optionEntity ->
                            optionEntity.isAnswer ?: false
                        }?.fold("") { res, optionEntity ->
                            res + optionEntity.optionVal
                        } ?: ""
                    questionBizCommitFormList.baseType = questionEntity.baseType
                    questionBizCommitFormList.isHasParent = false
                    questionBizCommitFormList.parentIndex = questionEntity.order ?: throw NullPointerException()
                    questionBizCommitFormList.useTime = 0
                    questionBizCommitFormList.score = (questionEntity.score ?: throw  NullPointerException()).toFloat()
                    questionBizCommitFormList.questionId = questionEntity.id ?: throw NullPointerException()
                    answerList.add(questionBizCommitFormList)
                }
                "determine" -> parentQuestionEntity.questionList?.map { questionEntity ->
                    val questionBizCommitFormList =
                        PracticeGroupPostEntity.QuestionBizCommitFormList()
                    // The last marked option's value wins. If nothing is marked, the optionList is
                    // null or the last value is null, the answer is "".
                    val answer = questionEntity.optionList?.filter { optionEntity ->
                        optionEntity.isAnswer ?: false
                    }?.map { optionEntity ->
                        optionEntity.optionVal
                    }?.lastOrNull() ?: ""
                    //如果答案还为空，就只能这么提交了...
                    if (TextUtils.isEmpty(answer)) {
                        questionBizCommitFormList.answer = ""
                    }else{
                        questionBizCommitFormList.answer = answer
                    }
                    questionBizCommitFormList.baseType = questionEntity.baseType
                    questionBizCommitFormList.isHasParent = false
                    questionBizCommitFormList.parentIndex = questionEntity.order ?: throw NullPointerException()
                    questionBizCommitFormList.useTime = 0
                    questionBizCommitFormList.score = (questionEntity.score ?: throw  NullPointerException()).toFloat()
                    questionBizCommitFormList.questionId = questionEntity.id ?: throw NullPointerException()
                    answerList.add(questionBizCommitFormList)
                }
                "fillblank-objective" -> parentQuestionEntity.questionList?.map { questionEntity ->
                    val answerList1 = mutableListOf<List<String>>()
                    val questionBizCommitFormList =
                        PracticeGroupPostEntity.QuestionBizCommitFormList()
                    // The parsed rightAnswer is used only for its size, which is the number of
                    // blanks. For example, [["1"],["2"]] means two blanks.
                    val answerArrays: List<List<String>> = Gson().fromJson<List<List<String>>>(
                        questionEntity?.rightAnswer,
                        AnswerListTypeToken().type
                    )
                    // The student's input is split on ":", giving one piece per blank. Pieces past
                    // the number of blanks are dropped. For example, "x::y" with two blanks gives
                    // [["x"],[""]]. If there are fewer pieces than blanks, the list is shorter, so
                    // "x" with three blanks gives [["x"]].
                    if (!TextUtils.isEmpty(questionEntity.useBlankAnswer)) {
                        questionEntity.useBlankAnswer
                            ?.split(":")
                            ?.toMutableList()
                            ?.let { answersTmp ->
                                if (answersTmp.isNotEmpty()) {
                                    answersTmp.forEachIndexed { index, tmp ->
                                        if (index < answerArrays.size) {
                                            val tmpList = mutableListOf<String>()
                                            if (!TextUtils.isEmpty(tmp)) {
                                                tmpList.add(tmp)
                                                answerList1.add(tmpList)
                                            } else {
                                                tmpList.add("")
                                                answerList1.add(tmpList)
                                            }
                                        }
                                    }
                                }
                            }
                    } else {
                            // With no student input, one empty entry is sent per blank of the parsed
                            // rightAnswer. For example, [["1"],["2"]] gives [[""],[""]].
                            //每个空提交空字符串即可
                            if (answerArrays?.isNotEmpty() == true) {
                                answerArrays.forEach { tmp ->
                                        val tmpList = mutableListOf<String>()
                                        tmpList.add("")
                                        answerList1.add(tmpList)
                                }
                            }
                    }

                    // The per-blank lists are sent as a JSON string inside answer, for example
                    // [["x"],[""]], and not as a structured field.
                    questionBizCommitFormList.answer = Gson().toJson(answerList1)
                    questionBizCommitFormList.baseType = questionEntity.baseType
                    questionBizCommitFormList.isHasParent = false
                    questionBizCommitFormList.parentIndex = questionEntity.order?: throw NullPointerException()
                    questionBizCommitFormList.useTime = 0
                    questionBizCommitFormList.score = (questionEntity.score ?: throw  NullPointerException()).toFloat()
                    questionBizCommitFormList.questionId = questionEntity.id ?: throw NullPointerException()
                    answerList.add(questionBizCommitFormList)
                }
                else -> parentQuestionEntity.questionList?.map { questionEntity ->
                    val questionBizCommitFormList =
                        PracticeGroupPostEntity.QuestionBizCommitFormList()
                    val answerEnclosuresList = mutableListOf<PracticeGroupPostEntity.AnswerEnclosures>()
                    // answerEdit is the typed text and answerImgList holds the attached images.
                    // Only each image's path is sent.
                    val answerEdit = questionEntity.answerEdit
                    // Text only gives one ANSWER_TYPE_TEXT enclosure holding the text. Images only give one
                    // ANSWER_TYPE_IMG enclosure per image path. Neither gives one ANSWER_TYPE_TEXT enclosure with "".
                    // Both give the text enclosure followed by one ANSWER_TYPE_IMG enclosure per image path.
                    if (TextUtils.isEmpty(answerEdit).not() && questionEntity.answerImgList.isNullOrEmpty()) {
                        answerEnclosuresList.add(PracticeGroupPostEntity.AnswerEnclosures(Constant.ANSWER_TYPE_TEXT, answerEdit))
                    } else if (TextUtils.isEmpty(answerEdit) && questionEntity.answerImgList != null && questionEntity.answerImgList?.isNotEmpty() == true) {
                        questionEntity.answerImgList?.forEach { imageItem ->
                            val answerEnclosures = PracticeGroupPostEntity.AnswerEnclosures()
                            answerEnclosures.answerType = Constant.ANSWER_TYPE_IMG
                            answerEnclosures.content = imageItem.path
                            answerEnclosuresList.add(answerEnclosures)
                        }
                    } else if(TextUtils.isEmpty(answerEdit) && questionEntity.answerImgList.isNullOrEmpty()){
                        answerEnclosuresList.add(PracticeGroupPostEntity.AnswerEnclosures(Constant.ANSWER_TYPE_TEXT, ""))
                    } else if (TextUtils.isEmpty(answerEdit).not()) {
                        answerEnclosuresList.add(PracticeGroupPostEntity.AnswerEnclosures(Constant.ANSWER_TYPE_TEXT, answerEdit))
                        questionEntity.answerImgList?.forEach { imageItem ->
                            val answerEnclosures = PracticeGroupPostEntity.AnswerEnclosures()
                            answerEnclosures.answerType = Constant.ANSWER_TYPE_IMG
                            answerEnclosures.content = imageItem.path
                            answerEnclosuresList.add(answerEnclosures)
                        }
                    }

                    // In this branch the answer text is sent through answerEnclosures, and answer
                    // itself is always "". The other branches never set answerEnclosures.
                    questionBizCommitFormList.answer = ""
                    questionBizCommitFormList.answerEnclosures = answerEnclosuresList
                    questionBizCommitFormList.baseType = questionEntity.baseType
                    questionBizCommitFormList.isHasParent = false
                    questionBizCommitFormList.parentIndex = questionEntity.order?: throw NullPointerException()
                    questionBizCommitFormList.useTime = 0
                    questionBizCommitFormList.score = (questionEntity.score ?: throw  NullPointerException()).toFloat()
                    questionBizCommitFormList.questionId = questionEntity.id ?: throw NullPointerException()
                    answerList.add(questionBizCommitFormList)
                }
            }
        }
        // The list holds one entry for each child question under a handled parent, in traversal
        // order.
        practiceGroupPostEntity.questionBizCommitFormList = answerList
        return practiceGroupPostEntity
    }

    /**
     * result is force-unwrapped, so a null entity throws before any request is made, after the
     * dialog is already showing.
     */
    override fun onFinish(result: PracticeGroupPostEntity?) {

        DialogUtil.showProgressDialog(homeWork.activity, "", "正在提交...")
        val observable: Observable<ResultEntity<String>> =
            ApiUtil.getApiService(homeWork.activity).requsetAddStudentAnswer(result!!)
        HttpManager.getInstance().doHttpRequest(
            homeWork.activity,
            observable,
            object :
                HttpOnNextListener<String?>() {
                // The returned string is ignored, and any successful response is treated as
                // submitted. A separate task then waits before leaving the page.
                override fun onNext(s: String?) {
                    RxJavaUtil.run(object :
                        OnRxAndroidListener<Any> {
                        @Throws(Throwable::class)
                        override fun doInBackground(): Any {
                            // This fixed 3000 ms pause runs before either callback below, so the
                            // result screen opens at least three seconds after the response
                            // arrives.
                            Thread.sleep(3000)
                            return ""
                        }

                        override fun onFinish(o: Any?) {
                            // The local work cache is stored at filesDir/workCacheKey. It is
                            // deleted so that stale answers are not restored after submission.
                            FileUtils.deleteFile(homeWork.activity.filesDir.path + "/" + homeWork.workCacheKey)
                            homeWork.startWorkResultActivity()
                        }

                        override fun onError(e: Throwable) {
                            // This does the same as onFinish, so a failed wait still clears the
                            // cache and opens the result screen.
                            FileUtils.deleteFile(homeWork.activity.filesDir.path + "/" + homeWork.workCacheKey)
                            homeWork.startWorkResultActivity()
                        }
                    })
                }

                // The base listener handles the error first. The dialog is then dismissed, leaving
                // the user on the page with the cache still in place.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    DialogUtil.dismissProgressDialog()
                }
            }
        )
    }

    /**
     * Exceptions from doInBackground, such as a missing required field, are shown as a short message.
     */
    override fun onError(e: Throwable?) {
        // Only failures while building the entity reach this method. Request failures are handled
        // by the HTTP listener above.
        Toast.makeText(homeWork.activity, "提交失败", Toast.LENGTH_SHORT).show()
    }
}
