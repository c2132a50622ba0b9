/*
 * Lists the current user's uploaded files of one format, pulled page by page from the server, and
 * lets the user mark exactly one of them. Pressing the right-hand text button fetches the marked
 * file's details and asks the server to turn the document into images. It then returns the .jpg
 * image URLs to the caller as the activity result and finishes. The screen also shows a web
 * address to copy and offers a QR scan, whose code id is reported back to the server with the
 * user's details. selectedPosition links these flows: list taps set it, fresh loads clear it, and
 * the done button reads it through selectedResId.
 */
package com.calvevan.recordlesson.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.project.common.api.Api
import com.project.common.base.BasicActivity
import com.project.common.base.entity.PageEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.ServerUploadResultEntity
import com.calvevan.common.res.qrcode.QrCodeScanActivity
import com.calvevan.common.res.utils.BaseConstant
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.recordlesson.R
import com.calvevan.recordlesson.adapter.FileListOnlineAdapter
import com.calvevan.recordlesson.entity.AssetDetailEntity
import com.calvevan.common.res.entity.QrcodeLoginUpdateEntity
import com.calvevan.recordlesson.entity.VideoOnlineListEntity
import com.calvevan.recordlesson.util.ApiUtil
import com.calvevan.recordlesson.util.ZhlDownCenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_filelist_online.*

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class FileListOnlineActivity : BasicActivity(), OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Read from the "formatType" extra in setupView, defaulting to 0, and sent as a filter with
     * every list request.
     */
    private var formatType = 0

    /**
     * Built once in setupView; the same string is shown in tv_address and copied to the clipboard
     * when that view is tapped.
     */
    private var url: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_filelist_online
    }

    override fun setupView() {
        bindViewClickListener(tv_right_text, tv_address, iv_scan, layout_scan)
        // formatType must be read before initVideoOnlineDataList(0) at the end of setupView, or
        // the first request would go out with the default 0.
        formatType = intent.getIntExtra("formatType", 0)
        tv_right_text!!.text = "完成"
        tv_right_text!!.visibility = View.VISIBLE
        url = Api.H5_DOMAIN + "/qdxt/index.html#/qrcode-login"
        tv_address!!.text =
            "请您在电脑浏览器上输入网址：$url，扫码后，上传您需要使用的文件！"
        recyclerView!!.setAdapter(FileListOnlineAdapter::class.java)
        recyclerView!!.setOnRefreshListener(this)
        recyclerView!!.setOnLoadMoreListener(this)
        recyclerView!!.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>, view: View,
                position: Int
            ) {
                // Single selection: every loaded entity is rewritten so only the tapped one is
                // checked, e.g. tapping position 2 of 5 unchecks 0, 1, 3 and 4.
                selectedPosition = position
                val list = recyclerView!!.data
                val size = list.size
                for (i in 0 until size) {
                    (list[i] as VideoOnlineListEntity.VideoOnlineEntity)
                        .setChecked(i == position)
                }
                recyclerView!!.notifyDataSetChanged()
            }
        })
        initVideoOnlineDataList(0)
    }

    /**
     * Index into recyclerView's data, or -1 when nothing is selected.
     */
    private var selectedPosition = -1

    /**
     * Returns 0 when nothing is selected, and documentToImage treats 0 as "no file chosen".
     */
    val selectedResId: Int
        get() {
            if (selectedPosition == -1) {
                return 0
            }
            val entity = recyclerView!!.data[selectedPosition]
                    as VideoOnlineListEntity.VideoOnlineEntity
            return entity.id
        }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        initVideoOnlineDataList(1)
    }

    override fun onLoadMoreRequested() {
        initVideoOnlineDataList(2)
    }

    /**
     * loadType is 0 on first open, 1 on pull-to-refresh and 2 on load-more; the same value goes to
     * putPageNum and onResponse so both handle the request the same way.
     */
    private fun initVideoOnlineDataList(loadType: Int) {
        val paramMap: MutableMap<String, Any> =
            HashMap()
        paramMap["userId"] = SpUtil.getUserId()
        paramMap["formatType"] = formatType
        // Pages hold 12 rows; putPageNum adds the page number to paramMap according to loadType
        // before the request is built.
        paramMap["page_size"] = 12
        recyclerView!!.putPageNum(loadType, paramMap)
        HttpManager.getInstance().doHttpRequest(activity,
            ApiUtil.getApiService(activity).myMicroAsset(paramMap),
            object : HttpOnNextListener<VideoOnlineListEntity>() {
                public override fun onNext(entity: VideoOnlineListEntity) {
                    // Copies the server's paging fields into a PageEntity so onResponse can tell
                    // whether more pages remain.
                    val pageEntity = PageEntity()
                    pageEntity.currentPage = entity.page_num
                    pageEntity.pageSize = entity.page_size
                    pageEntity.pageCount = (entity.total_pages)
                    pageEntity.totalCount = (entity.total_rows)
                    // On first load or refresh the list is replaced, so an old index could point
                    // at a different file and is cleared. Load-more only appends rows, so the
                    // current index stays valid.
                    if (loadType != 2) {
                        selectedPosition = -1
                    }
                    recyclerView!!.onResponse(pageEntity, entity.list as List<Nothing>, loadType
                    )
                }
            })
    }

    override fun onBindViewClick(view: View) {
        val id = view.id
        // The address view, the scan icon, its surrounding layout and the done text are the only
        // views bound for clicks in setupView.
        if (id == R.id.tv_address) {
            // 得到剪贴板管理器
            val cmb = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("url", url)
            cmb.setPrimaryClip(clipData)
            ToastUtil.show(activity, "地址已复制到剪贴板")
        } else if (id == R.id.iv_scan) {
            // Request code REQUEST_SCAN_QRCODE is the one onActivityResult checks for.
            QrCodeScanActivity.startQrCodeScanActivityForResult(activity, BaseConstant.REQUEST_SCAN_QRCODE)
        } else if (id == R.id.layout_scan) {
            // The whole scan layout starts the same scan as the icon, so either tap ends in
            // onActivityResult.
            QrCodeScanActivity.startQrCodeScanActivityForResult(activity, BaseConstant.REQUEST_SCAN_QRCODE)
        } else if (id == R.id.tv_right_text) {
            documentToImage(selectedResId)
        }
    }

    /**
     * Chains two requests: the asset detail supplies the stored path, and that path is sent for
     * conversion to images. The progress dialog opened here is closed on every exit from both
     * callbacks.
     */
    private fun documentToImage(resId: Int) {
        if (resId == 0) {
            ToastUtil.show(activity, "请选择文件")
            return
        }
        DialogUtil.showProgressDialog(activity, "", "加载中...")
        HttpManager.getInstance().doHttpRequest(activity,
            ApiUtil.getApiService(activity).myAssetDetail(resId, SpUtil.getUserId()),
            object : HttpOnNextListener<AssetDetailEntity>() {
                public override fun onNext(t: AssetDetailEntity) {
                    // A slash is appended so ZhlDownCenter receives the server root and the asset
                    // path as separate parts.
                    val fileServerUrl: String = SpUtil.getFileServerUrl().toString() + "/"
                    val url: String = ZhlDownCenter.getDocumentToImageUrl(
                        fileServerUrl,
                        t.myAsset.assetpath
                    )
                    HttpManager.getInstance().doHttpUpload(activity,
                        ApiUtil.getApiService(activity).documentToImage(url),
                        object : HttpOnNextListener<ServerUploadResultEntity?>() {
                            public override fun onNext(entity: ServerUploadResultEntity?) {
                                if (entity != null) {
                                    val imageList: MutableList<String> =
                                        ArrayList()
                                    // Only URLs ending in lowercase ".jpg" are kept, e.g. "p1.jpg"
                                    // is kept while "p1.png" or "p1.JPG" is dropped. The list can
                                    // end up empty, and it is still returned.
                                    for (imageFile in entity.imageFile) {
                                        if (imageFile.imageUrl
                                                .endsWith(".jpg")
                                        ) {
                                            imageList.add(imageFile.imageUrl)
                                        }
                                    }
                                    // The dialog is closed once the conversion answers, whether
                                    // or not it gives a result, or once a request fails.
                                    DialogUtil.dismissProgressDialog()
                                    val intent = Intent()
                                    // The caller reads the list back under IMAGE_LIST from the
                                    // result intent.
                                    intent.putExtra(IMAGE_LIST, imageList as Serializable)
                                    setResult(RESULT_OK, intent)
                                    finish()
                                } else {
                                    // A null conversion result only closes the dialog, leaving the
                                    // screen open with its selection.
                                    DialogUtil.dismissProgressDialog()
                                }
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                DialogUtil.dismissProgressDialog()
                            }
                        }, false)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    DialogUtil.dismissProgressDialog()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A scan counts only when the request code matches, the scanner reported RESULT_OK and a
        // data intent came back.
        if (requestCode == BaseConstant.REQUEST_SCAN_QRCODE && resultCode == Activity.RESULT_OK && data != null) {
            // The scanner hands back the decoded text under the "result" extra.
            val result = data.getStringExtra("result")
            qrcodeLoginUpdate(result)
        } else {
            Toast.makeText(activity, "解析二维码失败", Toast.LENGTH_LONG).show()
        }
    }

    private fun qrcodeLoginUpdate(result: String?) {
        val  qrcodeId: String
        // 二维码内容以 "_" 分隔，第四段为二维码 id
        val results = result!!.split("_".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        // At least four segments are needed. For example, "a_b_c_123" gives id "123". "a_b_c_"
        // loses its empty tail to dropLastWhile and leaves three segments, so the method returns
        // without sending anything.
        if (results.size <= 3) {
            return
        }
        qrcodeId = results[3]
        val entity = QrcodeLoginUpdateEntity()
        entity.userId = SpUtil.getUserId()
        val user = SpUtil.getUser()
        entity.userName = user.name
        // The entity carries the stored user id and name, the fixed state value 2 and the scanned
        // id.
        entity.state = 2
        entity.qrCodeId = qrcodeId
        val observable = ApiUtil.getApiService(activity).qrcodeLoginUpdate(entity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
            // The response body is not used; nothing on screen changes after the update.
            public override fun onNext(entity: String) {}
        })
    }

    companion object {
        /**
         * Result-intent key under which the .jpg URL list is returned.
         */
        val IMAGE_LIST: String = "imageList"

        /**
         * The caller receives the result in its own onActivityResult under requestCode, and
         * formatType decides which files this screen lists.
         */
        fun startActivityForResult(
            activity: Activity,
            formatType: Int,
            requestCode: Int
        ) {
            val intent = Intent(activity, FileListOnlineActivity::class.java)
            intent.putExtra("formatType", formatType)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
