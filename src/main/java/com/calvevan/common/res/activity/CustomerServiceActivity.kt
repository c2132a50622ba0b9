/*
 * Builds a help screen of video tutorials grouped into four sections. Each level-0 header holds
 * level-1 entries that pair a question with a video URL under AppConfig.httpHost. setupView wires
 * the back and online-service buttons, then initData builds the list, attaches it to the
 * RecyclerView with a vertical linear layout, and expands every group. The companion open method
 * launches the screen with an intent that carries a companion-held Bundle as extras.
 */
package com.calvevan.common.res.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.project.common.base.BasicActivity
import com.calvevan.common.res.R
import com.calvevan.common.res.adapter.CustomerServiceAdapter
import com.calvevan.common.res.entity.CustomerServiceLevel0Entity
import com.calvevan.common.res.entity.CustomerServiceLevel1Entity
import com.calvevan.common.res.utils.AppConfig

/**
 * 客户服务
 */

class CustomerServiceActivity : BasicActivity() {

    /**
     * Back closes this screen; the online-service button hands this activity to AppConfig, which
     * decides how the service is opened.
     */
    override fun setupView() {
        //客户服务——返回
        findViewById<ImageView>(R.id.cs_iv_back).setOnClickListener {
            finish()
        }

        //在线客服
        findViewById<Button>(R.id.cs_bt_online).setOnClickListener {
            AppConfig.openOnlineCustomerService(activity)
        }
        // Runs after the buttons are wired; the list data is hard-coded, so building it needs no
        // request and finishes within setupView.
        initData()
    }

    override fun getLayoutId(): Int {
        return R.layout.public_activity_customer_service
    }

    /**
     * Groups are added in display order: common, teacher, student, then activity help. Inside a
     * group, rows appear in the order of the addSubItem calls, so a new tutorial goes where its
     * call is placed.
     */
    private fun initData() {
        val dataList = ArrayList<CustomerServiceLevel0Entity>()

        // A level-0 header holds only its title; its children are attached with addSubItem before
        // the group goes into dataList.
        val commonHelp = CustomerServiceLevel0Entity(
            "常见使用帮助"
        )
        // Each child pairs a question label with a video URL built as httpHost +
        // /nas/reading/manual/<section>/<section>-<n>.mp4; for example, the first common entry
        // ends in common/common-1.mp4.
        commonHelp.addSubItem(
            CustomerServiceLevel1Entity(
                "如何下载示例书苑APP?",
                "${AppConfig.httpHost}/nas/reading/manual/common/common-1.mp4"
            )
        )
        commonHelp.addSubItem(
            CustomerServiceLevel1Entity(
                "如何进行课文朗读?",
                "${AppConfig.httpHost}/nas/reading/manual/common/common-2.mp4"
            )
        )
        commonHelp.addSubItem(
            CustomerServiceLevel1Entity(
                "如何查看大家的朗读作品?",
                "${AppConfig.httpHost}/nas/reading/manual/common/common-3.mp4"
            )
        )
        commonHelp.addSubItem(
            CustomerServiceLevel1Entity(
                "如何学习精品课程",
                "${AppConfig.httpHost}/nas/reading/manual/common/common-4.mp4"
            )
        )
        // The group is added only after all its children, so the adapter receives it complete.
        dataList.add(commonHelp)

        val teacherHelp = CustomerServiceLevel0Entity(
            "教师使用帮助"
        )
        teacherHelp.addSubItem(
            CustomerServiceLevel1Entity(
                "教师如何注册示例书苑APP?",
                "${AppConfig.httpHost}/nas/reading/manual/teacher/teacher-1.mp4"
            )
        )
        teacherHelp.addSubItem(
            CustomerServiceLevel1Entity(
                "教师如何邀请学生进入班级?",
                "${AppConfig.httpHost}/nas/reading/manual/teacher/teacher-2.mp4"
            )
        )
        teacherHelp.addSubItem(
            CustomerServiceLevel1Entity(
                "教师如何布置阅读任务?",
                "${AppConfig.httpHost}/nas/reading/manual/teacher/teacher-3.mp4"
            )
        )
        teacherHelp.addSubItem(
            CustomerServiceLevel1Entity(
                "教师如何查看学生任务完成情况?",
                "${AppConfig.httpHost}/nas/reading/manual/teacher/teacher-4.mp4"
            )
        )
        teacherHelp.addSubItem(
            CustomerServiceLevel1Entity(
                "教师如何查找电子书?",
                "${AppConfig.httpHost}/nas/reading/manual/teacher/teacher-5.mp4"
            )
        )
        teacherHelp.addSubItem(
            CustomerServiceLevel1Entity(
                "教师如何查看阅读报告?",
                "${AppConfig.httpHost}/nas/reading/manual/teacher/teacher-6.mp4"
            )
        )
        teacherHelp.addSubItem(
            CustomerServiceLevel1Entity(
                "教师如何查看班级排行榜?",
                "${AppConfig.httpHost}/nas/reading/manual/teacher/teacher-7.mp4"
            )
        )
        dataList.add(teacherHelp)


        val studentHelp = CustomerServiceLevel0Entity(
            "学生使用帮助"
        )
        studentHelp.addSubItem(
            CustomerServiceLevel1Entity(
                "学生如何注册示例书苑APP?",
                "${AppConfig.httpHost}/nas/reading/manual/student/student-1.mp4"
            )
        )
        studentHelp.addSubItem(
            CustomerServiceLevel1Entity(
                "学生如何查找读书任务?",
                "${AppConfig.httpHost}/nas/reading/manual/student/student-2.mp4"
            )
        )
        studentHelp.addSubItem(
            CustomerServiceLevel1Entity(
                "学生如何查看电子书?",
                "${AppConfig.httpHost}/nas/reading/manual/student/student-3.mp4"
            )
        )
        studentHelp.addSubItem(
            CustomerServiceLevel1Entity(
                "学生如何完成打卡任务?",
                "${AppConfig.httpHost}/nas/reading/manual/student/student-4.mp4"
            )
        )
        studentHelp.addSubItem(
            CustomerServiceLevel1Entity(
                "学生如何完成测评任务?",
                "${AppConfig.httpHost}/nas/reading/manual/student/student-5.mp4"
            )
        )
        studentHelp.addSubItem(
            CustomerServiceLevel1Entity(
                "学生如何完成读后感任务?",
                "${AppConfig.httpHost}/nas/reading/manual/student/student-6.mp4"
            )
        )
        studentHelp.addSubItem(
            CustomerServiceLevel1Entity(
                "学生如何查看阅读报告?",
                "${AppConfig.httpHost}/nas/reading/manual/student/student-7.mp4"
            )
        )
        studentHelp.addSubItem(
            CustomerServiceLevel1Entity(
                "学生如何查看班级排行榜?",
                "${AppConfig.httpHost}/nas/reading/manual/student/student-8.mp4"
            )
        )
        dataList.add(studentHelp)

        // File numbers are written by hand, not derived from list position: this group's single
        // entry points to activity-2.mp4.
        val activityHelp = CustomerServiceLevel0Entity(
            "活动帮助"
        )
        activityHelp.addSubItem(
            CustomerServiceLevel1Entity(
                "书香童年 · 快乐暑假",
                "${AppConfig.httpHost}/nas/reading/manual/activity/activity-2.mp4"
            )
        )
        dataList.add(activityHelp)


        // The adapter takes the full four-group list at construction; nothing here changes the
        // list afterwards.
        val adapter = CustomerServiceAdapter(dataList)
        val linearLayoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(R.id.cs_recycler).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.cs_recycler).adapter = adapter
        // Called last, after the adapter is attached, so every group opens with its tutorials
        // already visible.
        adapter.expandAll()
    }

    companion object {
        /**
         * Created once with the companion object and reused for every launch; nothing in this
         * class puts data into it.
         */
        private val bundle = Bundle()

        /**
         * Public entry point; it only delegates to start, which builds the explicit intent.
         */
        fun open(context: Context) {
            start(context)
        }

        private fun start(context: Context) {
            val intent = Intent(context, CustomerServiceActivity::class.java)
            // The shared Bundle is copied into the intent's extras before the activity is started
            // from the caller's context.
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
