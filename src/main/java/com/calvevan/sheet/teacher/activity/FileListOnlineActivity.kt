/*
 * Lets a teacher pick one of their uploaded online files and returns its name, path and format to
 * the caller. The list is fetched in pages of 12, filtered by the formatType passed in the intent.
 * Initial load, refresh and load-more all go through initVideoOnlineDataList, and selectedPosition
 * tracks the single checked row and is reset whenever the list is replaced. Tapping "完成" turns the
 * selection into a resource id, fetches the asset detail and finishes with RESULT_OK. The screen
 * also shows a web address to copy, and scanning the QR code shown there sends a login update
 * carrying the scanned code's id.
 */
package com.calvevan.sheet.teacher.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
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
import com.project.common.view.TRecyclerView
import com.calvevan.common.res.qrcode.QrCodeScanActivity
import com.calvevan.common.res.utils.BaseConstant
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.sheet.teacher.R
import com.calvevan.sheet.teacher.adapter.FileListOnlineAdapter
import com.calvevan.sheet.teacher.entity.AssetDetailEntity
import com.calvevan.sheet.teacher.entity.QrcodeLoginUpdateEntity
import com.calvevan.sheet.teacher.entity.VideoOnlineListEntity
import com.calvevan.sheet.teacher.utils.ApiUtil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_filelist_online.*

class FileListOnlineActivity : BasicActivity(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {
    private var formatType = 0
    private var url: String? = null
    // -1 means nothing is selected; otherwise it is an index into recyclerView.data, kept valid by
    // the reset in onNext.
    private var selectedPosition = -1


    // Maps the selection to the entity id, giving 0 when nothing is selected; documentToImage
    // treats 0 as "no file chosen".
    val selectedResId: Int
        get() {
            if (selectedPosition == -1) {
                return 0
            }
            val entity = recyclerView.data[selectedPosition] as VideoOnlineListEntity.VideoOnlineEntity
            return entity.id
        }

    override fun getLayoutId(): Int {
        return R.layout.activity_filelist_online
    }


    override fun setupView() {
        bindViewClickListener(
            tv_right_text,
            tv_address,
            iv_scan,
            layout_scan
        )
        formatType = intent.getIntExtra("formatType", 0)

        tv_right_text.text = "完成"
        tv_right_text.visibility = View.VISIBLE
        // The same address shown in tv_address is what a tap on tv_address copies to the
        // clipboard.
        url = (Api.H5_DOMAIN
                + "/qdxt/index.html#/qrcode-login")
        tv_address.text =
            ("请您在电脑浏览器上输入网址：" + url + "，扫码后，上传您需要使用的文件！")
        recyclerView.setAdapter(FileListOnlineAdapter::class.java)
        recyclerView.setOnRefreshListener(this)
        recyclerView.setOnLoadMoreListener(this)
        recyclerView.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Single selection: every row is rewritten so only the clicked one is checked. For
                // example, tapping row 2 of 5 unchecks rows 0, 1, 3 and 4, and then the whole list
                // is redrawn.
                selectedPosition = position
                val list = this@FileListOnlineActivity.recyclerView.data
                val count = list.size
                for (i in 0 until count) {
                    (list[i] as VideoOnlineListEntity.VideoOnlineEntity).setChecked(i == position)
                }
                this@FileListOnlineActivity.recyclerView.notifyDataSetChanged()
            }
        })
        // LOAD_NORMAL: initial load, LOAD_REFRESH: refresh, LOAD_LOADMORE: load more
        initVideoOnlineDataList(TRecyclerView.LOAD_NORMAL)

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        initVideoOnlineDataList(TRecyclerView.LOAD_REFRESH)
    }

    override fun onLoadMoreRequested() {
        initVideoOnlineDataList(TRecyclerView.LOAD_LOADMORE)
    }

    // The params are built afresh for each load; userId comes from stored preferences, and
    // putPageNum adds the page number before the request is sent.
    private fun initVideoOnlineDataList(loadType: Int) {
        val params: MutableMap<String, Any> = HashMap()
        params["userId"] = SpUtil.getUserId()
        params["formatType"] = formatType
        params["page_size"] = 12
        // Sets the page number from loadType, per the LOAD_NORMAL/LOAD_REFRESH/LOAD_LOADMORE convention. The page size is fixed at
        // 12.
        recyclerView.putPageNum(loadType, params)
        HttpManager.getInstance().doHttpRequest(
            activity,
            ApiUtil.getApiService().myMicroAsset(params),
            object : HttpOnNextListener<VideoOnlineListEntity>() {
                override fun onNext(result: VideoOnlineListEntity) {
                    val pageEntity: PageEntity = PageEntity()
                    pageEntity.currentPage = result.page_num
                    pageEntity.pageSize = result.page_size
                    pageEntity.pageCount = result.total_pages
                    pageEntity.totalCount = result.total_rows
                    // Normal and refresh loads replace the list, so an old index could point at a
                    // different file; load-more only appends rows, so the existing selection stays
                    // valid.
                    if (loadType != TRecyclerView.LOAD_LOADMORE) {
                        selectedPosition = -1
                    }
                    recyclerView.onResponse(pageEntity, result.list as List<Nothing>, loadType)
                }
            })
    }

    override fun onBindViewClick(view: View) {
        val id = view.id
        if (id == R.id.tv_address) {
            val cmb =
                activity.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            cmb.primaryClip = ClipData.newPlainText("url", url)
            ToastUtil.show(
                activity,
                "地址已复制到剪贴板"
            )
        } else if (id == R.id.iv_scan) {
            QrCodeScanActivity.startQrCodeScanActivityForResult(activity, BaseConstant.REQUEST_SCAN_QRCODE)
        } else if (id == R.id.layout_scan) {
            QrCodeScanActivity.startQrCodeScanActivityForResult(activity, BaseConstant.REQUEST_SCAN_QRCODE)
        } else if (id == R.id.tv_right_text) {
            documentToImage(selectedResId)
        }
    }

    // Requires a non-zero id. A progress dialog shows while the asset detail is fetched; the
    // asset's name, assetpath and format are then returned under NAME, PATH and SUFFIX, and the
    // screen closes.
    private fun documentToImage(resId: Int) {
        if (resId == 0) {
            ToastUtil.show(activity, "请选择文件")
            return
        }
        DialogUtil.showProgressDialog(
            activity, "",
            "加载中..."
        )
        HttpManager.getInstance().doHttpRequest(
            activity,
            ApiUtil.getApiService().myAssetDetail(resId, SpUtil.getUserId()),
            object : HttpOnNextListener<AssetDetailEntity>() {
                override fun onNext(result: AssetDetailEntity) {
                    DialogUtil.dismissProgressDialog()
                    val intent = Intent()
                    intent.putExtra(NAME, result.myAsset.name)
                    intent.putExtra(PATH, result.myAsset.assetpath)
                    intent.putExtra(SUFFIX, result.myAsset.format)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        )
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored without a message. Request code REQUEST_SCAN_QRCODE is
        // shared by both scan controls.
        if (resultCode == Activity.RESULT_OK) {
            // Within a RESULT_OK, a different request code or missing data shows the QR
            // parse-failure toast.
            if (requestCode == BaseConstant.REQUEST_SCAN_QRCODE && data != null) {
                qrcodeLoginUpdate(data.getStringExtra("result"))
            } else {
                Toast.makeText(
                    activity,
                    "解析二维码失败",
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        }
    }

    private fun qrcodeLoginUpdate(result: String?) {
        // The result is split on underscores and trailing empty pieces are dropped. The id is the
        // fourth piece: for example, "a_b_c_d" gives "d", and with fewer than four pieces no
        // request is sent.
        val arr = result?.split("_".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        if (arr!!.size > 3) {
            val qrCodeId = arr[3]
            val entity = QrcodeLoginUpdateEntity()
            entity.userId = SpUtil.getUserId()
            entity.userName = SpUtil.getUser().name
            entity.state = 2
            entity.qrCodeId = qrCodeId
            val observable = ApiUtil.getApiService().qrcodeLoginUpdate(entity)
            HttpManager.getInstance().doHttpRequest(
                activity, observable, object : HttpOnNextListener<String>() {
                    override fun onNext(entity: String) {
                        // nothing to do on success
                    }
                }
            )
        }
    }

    // NAME, PATH and SUFFIX are the result extra keys a caller reads after RESULT_OK.
    companion object {
        const val NAME = "name"
        const val PATH = "path"
        const val SUFFIX = "suffix"
        /**
         * Starts the picker with the given formatType, which every list request sends as its
         * filter; the result arrives in the caller's onActivityResult under requestCode.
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
