/*
 * Binds each ParentQuestion section to a row showing its number and name above a five-column grid
 * of its questions. convert derives a zero-based page from grandfatherId, sets the row title, and
 * passes the grid to setTopicData. setTopicData picks a child adapter by baseType, fills it with
 * questionList and registers a listener. When a child reports a click, that listener posts a
 * PageEvent through EventBusManager carrying that section's page.
 */
package com.calvevan.sheet.adapter

import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.integration.EventBusManager
import com.calvevan.sheet.R
import com.calvevan.sheet.entity.ParentQuestion
import com.calvevan.sheet.event.PageEvent
import com.calvevan.sheet.utils.NumberUtils

/**
 * 说明：设置题目的适配器
 */
class SheetTopicAdapter : BaseQuickAdapter<ParentQuestion, BaseViewHolder>(R.layout.item_sheetpost_layout, null) {
    /**
     * Each field is replaced every time a section of its kind is bound, so when several sections
     * share a kind it refers only to the last one bound.
     */
    var mRadioAdapter: ObjectiveRadioAdapter? = null
    var mJudgeAdapter: ObjectiveJudgeAdapter? = null
    var mUlitidapter: ObjectiveMulitiAdapter? = null
    var mSubjectAdapter: SubjectiveAdapter? = null
    var mBlankAdapter: ObjectiveBlankAdapter? = null

    override fun convert(helper: BaseViewHolder, item: ParentQuestion?) {
        // Page is zero-based, so grandfatherId 3 gives page 2. A null item or grandfatherId makes
        // the !! on the next line throw.
        val page = item?.grandfatherId?.minus(1)
        helper.itemView.findViewById<TextView>(R.id.rv_num).text = "${NumberUtils.toChinese(item?.grandfatherId!!)}、${item?.grandfatherName}"
        // A new GridLayoutManager is set on every bind, including recycled rows, placing question
        // cells five per row.
        helper.itemView.findViewById<RecyclerView>(R.id.rv_topic).layoutManager = GridLayoutManager(mContext, 5)
        setTopicData(item, helper.itemView.findViewById(R.id.rv_topic), page)
    }

    // 设置题目内容
    private fun setTopicData(module: ParentQuestion?, rv: RecyclerView, page: Int?) {
        // A null module, or any baseType other than the four listed, falls to the else branch and
        // is shown with SubjectiveAdapter.
        when (module?.baseType) {
            "radio" -> {
                // A fresh child adapter is built on every bind, so no two rows share one instance.
                mRadioAdapter = ObjectiveRadioAdapter()
                rv.adapter = mRadioAdapter
                mRadioAdapter?.setNewData(module.questionList)
                mRadioAdapter?.saveOnItemClickListener(object : ObjectiveRadioAdapter.OnItemClickListener {
                    override fun saveOnRadioClickListener() {
                        // Inside the anonymous listener, javaClass is the listener object's class,
                        // and page is the value captured when this row was bound.
                        EventBusManager.getInstance().post(PageEvent(javaClass, page))
                    }

                })
            }
            "determine" -> {
                mJudgeAdapter = ObjectiveJudgeAdapter()
                rv.adapter = mJudgeAdapter
                mJudgeAdapter?.setNewData(module.questionList)
                mJudgeAdapter?.saveOnItemClickListener(object : ObjectiveJudgeAdapter.OnItemClickListener {
                    override fun saveOnJudgeClickListener() {
                        EventBusManager.getInstance().post(PageEvent(javaClass, page))
                    }

                })
            }
            "multiple" -> {
                mUlitidapter = ObjectiveMulitiAdapter()
                rv.adapter = mUlitidapter
                mUlitidapter?.setNewData(module.questionList)
                mUlitidapter?.saveOnItemClickListener(object : ObjectiveMulitiAdapter.OnItemClickListener {
                    override fun saveOnMulitiClickListener() {
                        EventBusManager.getInstance().post(PageEvent(javaClass, page))
                    }

                })
            }
            "fillblank-objective" -> {
                mBlankAdapter = ObjectiveBlankAdapter()
                rv.adapter = mBlankAdapter
                mBlankAdapter?.setNewData(module.questionList)
                mBlankAdapter?.saveOnItemClickListener(object : ObjectiveBlankAdapter.OnItemClickListener {
                    override fun saveOnBlankClickListener() {
                        EventBusManager.getInstance().post(PageEvent(javaClass, page))
                    }

                })
            }
            else -> {
                mSubjectAdapter = SubjectiveAdapter()
                rv.adapter = mSubjectAdapter
                mSubjectAdapter?.setNewData(module?.questionList)
                mSubjectAdapter?.saveOnItemClickListener(object : SubjectiveAdapter.OnItemClickListener {
                    override fun saveOnSubjectClickListener() {
                        EventBusManager.getInstance().post(PageEvent(javaClass, page))
                    }

                })
            }
        }
    }
}
