/*
 * Hosts the parent app's two tabs, a home page and a mine page, in a ViewPager that is driven by a
 * bottom navigation bar. On setup it also starts an update check and fetches third-party config.
 * setupView builds the pager first and then requests the config. The config's fileServerUrl is
 * stored only when it is non-empty, so a blank reply leaves any saved value in place. As the
 * LogoutListener it shows a forced re-login dialog, and it turns the back key into a
 * press-twice-to-quit gesture.
 */
package com.calvevan.parents.activity

import android.content.DialogInterface
import android.text.TextUtils
import android.view.KeyEvent

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.jess.arms.integration.AppManager
import com.jess.arms.utils.ArmsUtils
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.network.listener.LogoutListener
import com.project.common.utils.SpUtil
import com.project.common.utils.immbersionbar.BindImmersionBar
import com.calvevan.common.res.entity.ThirdConfigEntity
import com.calvevan.common.res.adapter.MainTabPagerAdapter
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.parents.R
import com.calvevan.parents.fragment.ParentsHomeFragment
import com.calvevan.parents.fragment.ParentsMineFragment
import com.tfedu.update.utils.UpdateUtils

import kotlinx.android.synthetic.main.parents_activity_main.*

import java.util.Timer
import java.util.TimerTask

/**
 * 家长端主界面
 */
@BindImmersionBar()
class ParentsMainActivity: BasicActivity(), LogoutListener, ViewPager.OnPageChangeListener{

    override fun getLayoutId(): Int = R.layout.parents_activity_main

    override fun setupView() {
        initViewPager()
        getThirdConfig()
    }

    /**
     * The file server's address, for the print records' PDFs, as the other main screens fetch it.
     */
    private fun getThirdConfig() {
        val observable = ApiUtil.getApiService(activity).thirdConfig
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<ThirdConfigEntity>() {
            override fun onNext(t: ThirdConfigEntity) {
                if (!TextUtils.isEmpty(t.fileServerUrl)) {
                    SpUtil.setFileServerUrl(t.fileServerUrl)
                }
            }
        })
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager(){
        // Sets 11 sp labels and disables the bar's animation and shifting modes before the bar is
        // bound to the pager below.
        bottomNavigation!!.setTextSize(11f)
        bottomNavigation!!.enableAnimation(false)
        bottomNavigation!!.enableShiftingMode(false)
        bottomNavigation!!.enableItemShiftingMode(false)

        // Index 0 (home) and index 1 (mine) are the pager positions that setupWithViewPager links
        // to the bar's items in order.
        val fragmentList = arrayListOf<Fragment>(ParentsHomeFragment.newInstance(),ParentsMineFragment.newInstance())

        val pagerAdapter = MainTabPagerAdapter(supportFragmentManager, fragmentList)
        vp_main!!.offscreenPageLimit = 4
        vp_main!!.adapter = pagerAdapter
        bottomNavigation!!.setupWithViewPager(vp_main)

        //检测更新
        UpdateUtils.checkUpdate(activity,activity.packageName,false)
    }

    override fun onLogout() {
        // The dialog is attached to whichever activity is on top, which need not be this one,
        // because the logout notice can arrive while another screen is showing. If no activity is
        // tracked, nothing is shown.
        val currentActivity = AppManager.getAppManager().currentActivity
        if (currentActivity!=null){
            DialogUtil.showAlertDialog(currentActivity,"","你的账号在其他设备已登录。如果这不是你的操作，你的密码已经泄露。请尽快登录修改密码。","重新登录","",
                DialogInterface.OnClickListener {_, _ ->
                    AppUtil.appLogout()
                },null)
        }
    }

    @Volatile
    private var isWaitingExit: Boolean = false // 是否等待二次按返回键退出应用程序进程

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within the 3000 ms window clears the flag and closes every
            // activity tracked by AppManager. Returning true stops the default back handling.
            if (isWaitingExit) {
                isWaitingExit = false
                AppManager.getAppManager().killAll()
                return true
            } else {
                // On the first press it shows a hint, arms the flag and schedules a one-shot task
                // that disarms it after 3000 ms and cancels its own Timer thread.
                ArmsUtils.makeText(activity,"再按一次退出应用")
                isWaitingExit = true
                val exitTimer = Timer()
                exitTimer.schedule(object : TimerTask() {
                    override fun run() {
                        isWaitingExit = false
                        exitTimer.cancel()
                    }
                }, 3000)
                return true
            }
        }
        // Keys other than back keep the default behaviour.
        return super.onKeyDown(keyCode, event)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * The page-change callbacks are left empty, so a page change does nothing in this class.
     */
    override fun onPageSelected(position: Int) {

    }
}
