/*
 * Runs the app's main screen: a ViewPager of five tab fragments tied to a bottom navigation bar,
 * plus a separate middle button that jumps to and highlights the third page. While the view is
 * being set up it also starts an update check, fetches a file-server address into shared
 * preferences, and uploads the newest local log file once per distinct key built from getPhoneSign
 * and the file name. A back press must be repeated within three seconds to close every activity.
 * The logout callback shows a dialog whose only button logs the user out.
 */
package com.calvevan.wisdomwork.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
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
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.wisdomwork.R
import com.calvevan.common.res.adapter.MainTabPagerAdapter
import com.calvevan.wisdomwork.fragment.ErrorBookFragment
import com.calvevan.wisdomwork.fragment.HomeFragment
import com.calvevan.wisdomwork.fragment.HomeWorkFragment
import com.calvevan.wisdomwork.fragment.MineFragment
import com.calvevan.wisdomwork.utils.GetAllFiles
import com.tfedu.update.utils.UpdateUtils
import kotlinx.android.synthetic.main.activity_main.*
import java.io.File
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.ResponseBody

@BindImmersionBar
class MainActivity : BasicActivity(), LogoutListener, ViewPager.OnPageChangeListener {
    /**
     * Written by the timer thread and read on the main thread, hence volatile; true means one back
     * press has been seen and the next one exits.
     */
    @Volatile
    private var isWaitingExit: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun setupView() {
        initViewPager()
    }

    private fun initViewPager() {
        bottomNavigation.setTextSize(11F)
        bottomNavigation.enableAnimation(false)
        bottomNavigation.enableShiftingMode(false)
        bottomNavigation.enableItemShiftingMode(false)
        val mFragmentList = ArrayList<Fragment>()
        mFragmentList.add(HomeWorkFragment.newInstance())
        mFragmentList.add(ErrorBookFragment.newInstance())
        mFragmentList.add(HomeFragment.newInstance())
        // The fourth page is looked up through the router by path and cast, so the cast throws if
        // that path does not yield a Fragment.
        val mClassReadFragment = RouterUtil.navigation("/mszx/Mszx/Fragment") as Fragment
        mFragmentList.add(mClassReadFragment)
        mFragmentList.add(MineFragment.newInstance())
        val mainTabPagerAdapter = MainTabPagerAdapter(supportFragmentManager, mFragmentList)
        // A limit equal to the page count keeps all five fragments alive instead of recreating
        // them when the user swipes.
        vp_main.setOffscreenPageLimit(mFragmentList.size)
        vp_main.setAdapter(mainTabPagerAdapter)
        vp_main.setOnPageChangeListener(this)
        bottomNavigation.setupWithViewPager(vp_main)
        // Index 2 is HomeFragment; because the listener is already attached, moving from page 0 to
        // 2 calls onPageSelected and the middle button starts out highlighted.
        vp_main.setCurrentItem(2, false)
        // The middle button sits outside bottomNavigation, so its click has to move the pager
        // itself.
        layout_middle.setOnClickListener { vp_main.setCurrentItem(2, false) }
        UpdateUtils.checkUpdate(activity, activity.getPackageName(), false)
        getThirdConfig()

        //log日志上传
        var logDirPath = Environment.getExternalStorageDirectory().absolutePath + "/wisdomwork" + "/log/"
        var file = File(logDirPath)
        // The result is treated as a single file or null; null skips the upload entirely.
        var logFile = GetAllFiles.listFiles(file)
        if (logFile != null) {
            // The key joins the device sign and the file name, e.g. "aimei861234" plus "app.log"
            // gives "aimei861234app.log".
            var lastFileName = getPhoneSign() + logFile.name
            this.lastFileName = SpUtil.getData("lastFileName")
            // The key is stored before the upload starts, so a failed upload is not retried later
            // for the same key.
            if (!TextUtils.equals(this.lastFileName, lastFileName)) {
                SpUtil.setData("lastFileName", lastFileName)
                upload("https://crash.example/aiwork.ashx", logFile.path, lastFileName)
            }
        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    override fun onLogout() {
        // The dialog is attached to whichever activity is in front, not necessarily this one; with
        // no current activity nothing is shown.
        val appManager = AppManager.getAppManager()
        val currentActivity = appManager.currentActivity
        if (currentActivity != null) {
            DialogUtil.showAlertDialog(currentActivity, "", "你的账号在其他设备已登录。如果这不是你的操作，你的密码已经泄露。请尽快登录修改密码。", "重新登录", "", DialogInterface.OnClickListener { dialogInterface, i -> AppUtil.appLogout() }, null)
        }
    }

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
                // Each first press creates its own Timer; the task clears the flag after 3000 ms
                // and cancels that timer so its thread ends.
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
        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, event)
    }

    private fun getThirdConfig() {
        val apiService = ApiUtil.getApiService(activity)
        val observable = apiService.thirdConfig
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<ThirdConfigEntity>() {
            override fun onNext(entity: ThirdConfigEntity) {
                // An empty address is ignored, so any value saved earlier stays in place.
                if (!TextUtils.isEmpty(entity.fileServerUrl)) {
                    // 把返回的资源服务器地址存进sp
                    SpUtil.setFileServerUrl(entity.fileServerUrl)
                }
            }
        })
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // Only page 2 shows the pressed icon and blue label; every other page resets the middle
        // button to its normal look.
        when (position) {
            0 -> {
                iv_middle.setImageResource(R.drawable.ic_middle_normal)
                iv_middle_tv.setTextColor(resources.getColor(R.color.color_9B9B9B))
            }
            1 -> {
                iv_middle.setImageResource(R.drawable.ic_middle_normal)
                iv_middle_tv.setTextColor(resources.getColor(R.color.color_9B9B9B))
            }
            2 -> {
                iv_middle.setImageResource(R.drawable.ic_middle_press)
                iv_middle_tv.setTextColor(resources.getColor(R.color.color_3485FF))
            }
            3 -> {
                iv_middle.setImageResource(R.drawable.ic_middle_normal)
                iv_middle_tv.setTextColor(resources.getColor(R.color.color_9B9B9B))
            }
            4 -> {
                iv_middle.setImageResource(R.drawable.ic_middle_normal)
                iv_middle_tv.setTextColor(resources.getColor(R.color.color_9B9B9B))
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    @Throws(Exception::class)
    private fun upload(serverUrl: String, filePath: String, fileName: String) {
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<ResponseBody> {

            override fun doInBackground(): ResponseBody {//耗时操作
                // 把文件封装成RequestBody对象
                val fileBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), File(filePath))
                val requestBody = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", fileName, fileBody)
                        .build()
                // A fresh random UUID goes into the Authorization header on every call.
                val requestBodyRequest = Request.Builder()
                        .header("Authorization", "Client-ID " + UUID.randomUUID().toString())
                        .url(serverUrl)
                        .post(requestBody).build()
                val response = OkHttpClient().newCall(requestBodyRequest).execute()
                // A non-2xx reply is closed before throwing so the connection is released.
                if (!response.isSuccessful) {
                    response.close()
                    throw IOException("Unexpected code $response")
                }
                return response.body!!
            }

            override fun onFinish(result: ResponseBody?) {//处理结果
                var source = result?.source()
                try {
                    // Requesting Long.MAX_VALUE bytes loads the entire body into the source's
                    // buffer before it is read.
                    source?.request(Long.MAX_VALUE) // Buffer the entire body.
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                var buffer = source?.buffer()
                var charset = Charsets.UTF_8
                var contentType = result?.contentType()
                if (contentType != null) {
                    try {
                        // Uses the charset named in the response's content type, falling back to
                        // UTF-8 when none is given.
                        charset = contentType.charset(Charsets.UTF_8)!!
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                // Reading from a clone leaves the original buffer untouched; the body is then
                // closed on the next lines.
                var bodyString = buffer?.clone()?.readString(charset)
                Log.i("TAG", bodyString)
                result?.close()
            }

            override fun onError(error: Throwable) {
            }
        })
    }

    /**
     * Holds the key loaded from preferences so it can be compared with the newly built key.
     */
    private var lastFileName: String = ""

    /**
     * Cached after getUUID first reads or creates it.
     */
    private var uuid: String? = null
    /**
     * 获取设备唯一标示 可用于充当id使用
     */
    fun getPhoneSign(): String {
        // Each branch appends only right before returning, so when an exception is caught the
        // builder still holds just "a" and gets "id" plus the stored UUID; the order of preference
        // is IMEI, then SIM serial, then UUID.
        val sb = StringBuilder()
        sb.append("a")
        try {
            val tm = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
            val id = tm.getDeviceId()
            if (!TextUtils.isEmpty(id)) {
                sb.append("imei")
                sb.append(id)
                return sb.toString()
            }
            val sSNumber = tm.getSimSerialNumber()
            if (!TextUtils.isEmpty(sSNumber)) {
                sb.append("sn")
                sb.append(sSNumber)
                return sb.toString()
            }
            val uuId = getUUID()
            if (!TextUtils.isEmpty(uuId)) {
                sb.append("id")
                sb.append(uuId)
                return sb.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            sb.append("id")
            sb.append(getUUID())
        }

        return sb.toString()
    }

    fun getUUID(): String? {
        // The UUID lives in its own preferences file, so it persists across launches until app
        // data is cleared.
        val sharedPreferences = activity.getSharedPreferences("uuid", Context.MODE_PRIVATE)
        if (sharedPreferences != null) {
            uuid = sharedPreferences.getString("uuid", "")
        }
        if (TextUtils.isEmpty(uuid)) {
            // commit writes synchronously, so the new value is on disk before it is returned.
            uuid = UUID.randomUUID().toString()
            sharedPreferences!!.edit().putString("uuid", uuid).commit()
        }
        return uuid
    }
}
