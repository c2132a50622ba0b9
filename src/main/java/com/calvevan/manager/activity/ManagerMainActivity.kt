/*
 * Hosts the main tabbed screen: a view pager of three fragments is linked to a bottom navigation
 * bar, and a separate middle button jumps to page 1. The middle button's icon and text color
 * follow the selected page. Setup also starts an update check and requests a third-party config,
 * whose file server URL is saved to preferences. A forced logout shows a re-login dialog over
 * whichever activity is current. Pressing back twice within three seconds closes every activity.
 */
package com.calvevan.manager.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.jess.arms.integration.AppManager
import com.jess.arms.utils.ArmsUtils
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.network.listener.LogoutListener
import com.project.common.utils.SpUtil
import com.project.common.utils.immbersionbar.BindImmersionBar
import com.calvevan.common.res.adapter.MainTabPagerAdapter
import com.calvevan.common.res.entity.ThirdConfigEntity
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.view.ControlScrollViewPager
import com.calvevan.manager.R
import com.calvevan.manager.fragment.ManagerDataFragment
import com.calvevan.manager.fragment.ManagerHomeFragment
import com.calvevan.manager.fragment.ManagerMineFragment
import com.calvevan.webframework.WebPageActivity
import com.tfedu.update.utils.UpdateUtils

import java.util.Timer
import java.util.TimerTask

@BindImmersionBar
class ManagerMainActivity : WebPageActivity(), ViewPager.OnPageChangeListener, LogoutListener {

    /**
     * Set by the first back press and cleared either by the second press or by a timer thread
     * three seconds later. It is volatile because the TimerTask writes it off the main thread.
     */
    @Volatile
    private var isWaitingExit: Boolean = false

    override fun onPageScrolled(i: Int, v: Float, i1: Int) {

    }

    /**
     * Only page 1 gives the middle button its selected drawable and highlight color. Pages 0 and 2
     * both reset it to the unselected look, and any other index leaves it unchanged.
     */
    override fun onPageSelected(i: Int) {
        when (i) {
            0 -> {
                findViewById<ImageView>(R.id.iv_middle).setImageResource(R.drawable.manager_ic_tab_recordlesson_nor)
                findViewById<TextView>(R.id.iv_middle_tv).setTextColor(resources.getColor(R.color.teacher_color_9B9B9B))
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_middle).setImageResource(R.drawable.manager_ic_tab_recordlesson_pre)
                findViewById<TextView>(R.id.iv_middle_tv).setTextColor(resources.getColor(R.color.teacher_color_3485FF))
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_middle).setImageResource(R.drawable.manager_ic_tab_recordlesson_nor)
                findViewById<TextView>(R.id.iv_middle_tv).setTextColor(resources.getColor(R.color.teacher_color_9B9B9B))
            }
        }
    }

    override fun onPageScrollStateChanged(i: Int) {

    }

    override fun getLayoutId(): Int {
        return R.layout.manager_activity_main
    }

    override fun setupView() {
        initViewPager()
    }

    private fun initViewPager() {
        findViewById<BottomNavigationViewEx>(R.id.bottomNavigation).setTextSize(11f)
        // 去掉选中的动画
        findViewById<BottomNavigationViewEx>(R.id.bottomNavigation).enableAnimation(false)
        findViewById<BottomNavigationViewEx>(R.id.bottomNavigation).enableShiftingMode(false)
        findViewById<BottomNavigationViewEx>(R.id.bottomNavigation).enableItemShiftingMode(false)
        val fragmentList = arrayListOf<Fragment>()
        fragmentList.add(ManagerHomeFragment.newInstance())
        fragmentList.add(ManagerDataFragment.newInstance())
        fragmentList.add(ManagerMineFragment.newInstance())
        val pagerAdapter = MainTabPagerAdapter(
                supportFragmentManager, fragmentList)
        // With three pages, a limit of 3 keeps every fragment alive after it first loads, so
        // switching tabs does not recreate them.
        findViewById<ControlScrollViewPager>(R.id.vp_main).offscreenPageLimit = 3
        findViewById<ControlScrollViewPager>(R.id.vp_main).adapter = pagerAdapter
        // Registers this activity so onPageSelected can restyle the middle button. The bottom bar
        // follows the pager through setupWithViewPager below.
        findViewById<ControlScrollViewPager>(R.id.vp_main).setOnPageChangeListener(this)
        findViewById<BottomNavigationViewEx>(R.id.bottomNavigation).setupWithViewPager(
                findViewById<ControlScrollViewPager>(R.id.vp_main))
        findViewById<LinearLayout>(R.id.layout_middle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Passing false jumps to page 1 without the scroll animation. The page change
                // still reaches onPageSelected, which highlights the middle button.
                findViewById<ControlScrollViewPager>(R.id.vp_main).setCurrentItem(1, false)
            }
        })

        UpdateUtils.checkUpdate(activity, activity.packageName, false)

        getThirdConfig()
    }

    /**
     * Looks up the app manager's current activity so the dialog appears over whatever screen is in
     * front. If no activity is tracked, nothing is shown. The dialog's only button logs the app
     * out.
     */
    override fun onLogout() {
        val appManager = AppManager.getAppManager()
        val currActivity = appManager.currentActivity
        if (currActivity != null) {
            DialogUtil.showAlertDialog(currActivity, "", "你的账号在其他设备已登录。如果这不是你的操作，你的密码已经泄露。请尽快登录修改密码。",
                    "重新登录", "", DialogInterface.OnClickListener { dialogInterface, i ->
                AppUtil.appLogout()
            }, null)
        }
    }

    /**
     * The first back press shows a prompt and sets isWaitingExit. A second press within 3000 ms
     * finds the flag set and closes every activity with killAll. Both paths return true, so the
     * default back handling never runs for this key. Other keys go to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isWaitingExit) {
                isWaitingExit = false
                val appManager = AppManager.getAppManager()
                appManager.killAll()
                return true
            } else {
                ArmsUtils.makeText(activity, "再按一次退出应用")
                isWaitingExit = true
                // 延迟三秒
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

    /**
     * Only a non-empty fileServerUrl overwrites the stored value. An empty or null one leaves
     * whatever was saved earlier.
     */
    private fun getThirdConfig() {
        val apiService = ApiUtil.getApiService(activity)
        val observable = apiService.thirdConfig
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<ThirdConfigEntity>() {
            override fun onNext(configEntity: ThirdConfigEntity) {
                if (!TextUtils.isEmpty(configEntity.fileServerUrl)) {
                    SpUtil.setFileServerUrl(configEntity.fileServerUrl)
                }
            }
        })
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ManagerMainActivity::class.java))
        }
    }
}
