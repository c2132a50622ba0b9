/*
 * Runs the teacher app's main screen. It has a home tab and a mine tab in a ViewPager driven by a
 * bottom navigation bar, plus a middle button that starts lesson recording. setupView builds the
 * pager, wires the button, checks for updates and fetches third-party config, which saves the file
 * server URL. Recording can also be started by a web-frame event that arrives on the main thread
 * through the event bus. When recording is saved, the video is added to the local list and the
 * lesson list opens on its local tab. It also shows the forced-logout dialog and handles a
 * press-back-twice exit.
 */
package com.calvevan.wisdomwork.teacher.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.jess.arms.integration.AppManager
import com.jess.arms.utils.ArmsUtils
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.network.listener.LogoutListener
import com.project.common.utils.SpUtil
import com.project.common.utils.immbersionbar.BindImmersionBar
import com.calvevan.common.res.adapter.MainTabPagerAdapter
import com.calvevan.common.res.entity.ThirdConfigEntity
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.router.service.IRecordLessonCallBack
import com.calvevan.common.res.router.service.IRecordLessonService
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.webframework.event.WebFrameEvent
import com.calvevan.wisdomwork.teacher.R
import com.calvevan.wisdomwork.teacher.entity.VideoLocalEntity
import com.calvevan.wisdomwork.teacher.fragment.TeacherHomeFragment
import com.calvevan.wisdomwork.teacher.fragment.TeacherMineFragment
import com.calvevan.wisdomwork.teacher.util.LocalVideoUtils
import com.tfedu.update.utils.UpdateUtils

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.teacher_activity_main.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindImmersionBar
class TeacherMainActivity : BasicActivity(), IEventBus, LogoutListener {

    override fun getLayoutId(): Int = R.layout.teacher_activity_main

    /**
     * Set on the main thread and cleared from the Timer's background thread, so it is volatile to
     * make that reset visible to the next key press.
     */
    @Volatile
    private var isWaitingExit: Boolean = false

    override fun setupView() {
        initViewPager()
    }

    private fun initViewPager() {
        bottomNavigation.setTextSize(11f)
        bottomNavigation.enableAnimation(false)
        bottomNavigation.enableShiftingMode(false)
        bottomNavigation.enableItemShiftingMode(false)

        val fragments = ArrayList<Fragment>()
        //首页
        fragments.add(TeacherHomeFragment.newInstance())
        //我的
        fragments.add(TeacherMineFragment.newInstance())

        val adapter = MainTabPagerAdapter(supportFragmentManager, fragments)
        // Two fragments fit within a limit of 2, so both tabs stay alive while switching.
        vp_main!!.offscreenPageLimit = 2
        vp_main!!.adapter = adapter

        // Wires the bottom tabs to the pager; it needs the adapter set on the line above.
        bottomNavigation!!.setupWithViewPager(vp_main)
        //中间录课
        layout_middle.setOnClickListener {
            openRecordLesson()
        }

        UpdateUtils.checkUpdate(activity, activity.packageName, false)
        getThirdConfig()
    }

    override fun onLogout() {
        // The dialog is shown on whichever activity is on top, not necessarily this one; if none
        // is tracked, nothing is shown.
        val topActivity = AppManager.getAppManager().currentActivity
        if (topActivity != null) {
            DialogUtil.showAlertDialog(topActivity, "", "你的账号在其他设备已登录。如果这不是你的操作，你的密码已经泄露。请尽快登录修改密码。", "重新登录", "",
                    DialogInterface.OnClickListener { _, _ ->
                        AppUtil.appLogout()
                    }, null)
        }
    }

    /**
     * Back is always consumed here. For example, a first press at t=0 shows a toast and arms the
     * flag. A second press before t=3000 ms kills all activities. After 3000 ms the timer clears
     * the flag, so the next press starts over.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isWaitingExit) {
                isWaitingExit = false
                //退出
                AppManager.getAppManager().killAll()
                return true
            } else {
                ArmsUtils.makeText(activity, "再按一次退出应用")
                isWaitingExit = true
                // Each arming press creates its own Timer, which cancels itself once its single
                // task has run.
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        isWaitingExit = false
                        timer.cancel()
                    }
                }, 3000)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun getThirdConfig() {
        val apiService = ApiUtil.getApiService(activity)
        val baseEntityObservable = apiService.thirdConfig
        HttpManager.getInstance().doHttpRequest(activity, baseEntityObservable, object : HttpOnNextListener<ThirdConfigEntity>() {

            override fun onNext(t: ThirdConfigEntity) {
                // An empty URL from the server is ignored, so any previously stored file server
                // URL is kept.
                if (!TextUtils.isEmpty(t.fileServerUrl)) {
                    SpUtil.setFileServerUrl(t.fileServerUrl)
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>) {
        if (baseEvent is WebFrameEvent) {
            // Only events whose entity event string equals "openTeacherRecordLesson" start
            // recording; a null entity is ignored.
            if (baseEvent.entity?.event == "openTeacherRecordLesson") {
                //录课接口
                openRecordLesson()
            }
        }
    }

    private fun openRecordLesson() {
        // If no recording service is provided through the router, the call is skipped and nothing
        // happens.
        val recordLessonService = RouterUtil.provide(IRecordLessonService::class.java)
        recordLessonService?.openRecordLesson(object : IRecordLessonCallBack{
            override fun onSave(json: String?) {
                // The saved recording comes back as JSON. It is parsed into a local video entry,
                // stored, and then the lesson list opens at index 1, the local tab.
                val localVideo = Gson().fromJson<VideoLocalEntity>(json, VideoLocalEntity::class.java)
                LocalVideoUtils.addLocalVideo(activity, localVideo)
                TeacherLessonListActivity.startActivity(activity, 1)
            }
        }, true, false)
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, TeacherMainActivity::class.java))
        }
    }
}
