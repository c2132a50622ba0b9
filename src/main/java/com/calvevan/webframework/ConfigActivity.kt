/*
 * A debug screen that lets a user choose the API base domain and the H5 base domain, and open
 * arbitrary web URLs while keeping a history of them. setupView wires the click handlers and fills
 * three sections: the API domain picker, the H5 domain picker and the URL history list. Either
 * picker only stores its choice in the appDomain or h5Domain field. Both values are written to
 * SpUtil only when the switch dialog is confirmed, and then the app logs out and kills its own
 * process. Each URL that is opened is added to the H5UrlCacheUtils cache, and the list reloads
 * from that cache after every addition or removal.
 */
package com.calvevan.webframework

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.project.common.api.Api
import com.project.common.base.BasicActivity
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.project.common.view.TRecyclerView
import com.calvevan.common.res.utils.AppUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.webframework.adapter.H5UrlAdapter
import com.calvevan.webframework.utils.H5UrlCacheUtils
import kotlinx.android.synthetic.main.activity_config.*

class ConfigActivity : BasicActivity() {

    override fun getLayoutId(): Int = R.layout.activity_config

    override fun setupView() {
        // These are the four views whose ids onBindViewClick handles in its when branches.
        bindViewClickListener(tv_webframe_right_text, iv_webframe_back, btn_switch, btn_open_web)

        tv_webframe_right_text.visibility = View.VISIBLE
        tv_webframe_right_text.text = "调试"

        tv_webframe_title.visibility = View.VISIBLE
        tv_webframe_title.text = "调试页面"

        initBack()
        initWeb()
        initWebDebug()
    }

    // These stay null until a picker sets them, and they live only in memory. If the switch is
    // confirmed while one is still null, the matching Api constant is saved in its place.
    private var appDomain: String? = null
    private var h5Domain: String? = null

    override fun onBindViewClick(view: View) {
        when (view.id) {
            // Opens the bundled jsbridge.html asset page instead of a remote URL.
            R.id.tv_webframe_right_text ->
                WebPageActivity.openWebPage(activity, false, "file:///android_asset/jsbridge.html")

            R.id.iv_webframe_back -> onBackPressed()

            R.id.btn_switch ->
                DialogUtil.showAlertDialog(activity, "", "切换平台需要重新登录？", "确定", "取消",
                    DialogInterface.OnClickListener { di, i ->
                        // Save the selected domains, log out and kill the process
                        SpUtil.setData("appDomain", appDomain ?: Api.APP_DOMAIN)
                        SpUtil.setData("h5Domain", h5Domain ?: Api.H5_DOMAIN)
                        AppUtil.appLogout()
                        // The process ends right after logout, so the two stored domains are the
                        // only part of this screen's choice that survives.
                        Process.killProcess(Process.myPid())
                    }, null)

            R.id.btn_open_web -> {
                var url = et_url_content.text.toString()
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.show(activity, "URL不能为空")
                } else {
                    if (!url.startsWith("http")) {
                        url = "http://$url";
                    }
                    WebPageActivity.openWebPage(activity, url)
                    // The URL is cached after the page is opened, and the list is then rebuilt
                    // from the whole cache rather than appended to.
                    H5UrlCacheUtils.addAddress(activity, url)
                    (recyclerView as TRecyclerView<String>).setData(H5UrlCacheUtils.getAddressList(activity))
                }
            }
        }
    }

    private fun initBack() {
        // The label starts with the compiled Api.APP_DOMAIN value, not the saved choice, and
        // changes only when the user picks an entry.
        tv_back.text = Api.APP_DOMAIN
        tv_back.setOnClickListener {
            var appDomains: Array<String>
            appDomains = arrayOf(
                "http://dev.example/api/",
                "http://chat.example/api/",
                "https://uat.example/api/",
                "https://app.example/api/")
            // A previously saved custom address goes before the "自定义" entry, so the last index
            // always opens the input prompt. For example, with a saved custom address there are 6
            // entries: index 4 selects the saved address and index 5 opens the prompt.
            var custom = SpUtil.getData("custom_appdomain")
            if (!TextUtils.isEmpty(custom)) {
                appDomains += custom
            }
            appDomains += "自定义"
            DialogUtil.showListDialog(activity, appDomains, DialogInterface.OnClickListener { di, i ->
                // The last entry asks for a custom address
                if (i == appDomains.size - 1) {
                    val et = EditText(activity)
                    AlertDialog.Builder(activity)
                        .setTitle("请输入地址")
                        .setView(et)
                        .setPositiveButton("确定", DialogInterface.OnClickListener { d, j ->
                            val input = et.text.toString()
                            if (TextUtils.isEmpty(input)) {
                                ToastUtil.show(activity, "请输入地址")
                            } else {
                                // Input is checked only for emptiness. It is saved as the custom
                                // address at once, so it is offered in the list next time even if
                                // the switch is never confirmed.
                                appDomain = input
                                tv_back.text = input
                                SpUtil.setData("custom_appdomain", input)
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show()
                } else {
                    appDomain = appDomains[i]
                    tv_back.text = appDomains[i]
                }
            })
        }
    }

    private fun initWeb() {
        tv_web.text = Api.H5_DOMAIN
        tv_web.setOnClickListener {
            var h5Domains: Array<String>
            h5Domains = arrayOf(
                "http://dev.example/",
                "http://chat.example/",
                "https://uat.example/",
                "https://www.example/")
            // Works like the API domain list, but reads and writes the custom_h5domain key.
            var custom = SpUtil.getData("custom_h5domain")
            if (!TextUtils.isEmpty(custom)) {
                h5Domains += custom
            }
            h5Domains += "自定义"
            DialogUtil.showListDialog(activity, h5Domains, DialogInterface.OnClickListener { di, i ->
                // The last entry asks for a custom address
                if (i == h5Domains.size - 1) {
                    val et = EditText(activity)
                    AlertDialog.Builder(activity)
                        .setTitle("请输入地址")
                        .setView(et)
                        .setPositiveButton("确定", DialogInterface.OnClickListener { d, j ->
                            val input = et.text.toString()
                            if (TextUtils.isEmpty(input)) {
                                ToastUtil.show(activity, "请输入地址")
                            } else {
                                // The text is not validated beyond emptiness, and it becomes the
                                // pending H5 domain for the switch dialog.
                                h5Domain = input
                                tv_web.text = input
                                SpUtil.setData("custom_h5domain", input)
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show()
                } else {
                    h5Domain = h5Domains[i]
                    tv_web.text = h5Domains[i]
                }
            })
        }
    }

    private fun initWebDebug() {
        // The adapter is passed as a class, and the list is then filled from the cached addresses.
        recyclerView.setAdapter(H5UrlAdapter::class.java)
        (recyclerView as TRecyclerView<String>).setData(H5UrlCacheUtils.getAddressList(activity))
        recyclerView.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // The position indexes the recycler's current data, which is the list last loaded
                // from H5UrlCacheUtils.
                val url = recyclerView.data[position] as String
                WebPageActivity.openWebPage(activity, url)
            }
        })
        recyclerView.setOnItemLongClickListener { adapter, view, position ->
            val ss = arrayOf("删除", "复制")
            DialogUtil.showListDialog(activity, ss, DialogInterface.OnClickListener { dialog, i ->
                if (i == 0) {
                    // Removes the address from the cache, then reloads the whole list so that
                    // positions match the cache again.
                    val url = recyclerView.data[position] as String
                    H5UrlCacheUtils.removeAddress(activity, url)
                    (recyclerView as TRecyclerView<String>).setData(H5UrlCacheUtils.getAddressList(activity))
                } else if (i == 1) {
                    val url = recyclerView.data[position] as String
                    // Copies the address to the system clipboard as plain text.
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Label", url)
                    clipboard.setPrimaryClip(clip)
                }
            })
            false
        }
    }


    companion object {

        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, ConfigActivity::class.java)
            // This flag is needed because the caller may pass a non-Activity context, which on
            // Android can start an activity only in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
