/*
 * Gathers up to six work-capture images from a camera screen, the gallery picker or the launching
 * intent, shows them in a two-column grid and submits them. mAllSelectList holds the current
 * images: each add, delete or replace changes it and then hands it to the adapter through
 * setImageData. Camera shots arrive later as a CollectCameraEvent on the main thread, and edits
 * made in the preview screen return through onActivityResult under request code 101. Submitting
 * uploads the files first, then posts the upload results with the subject id and name, and on
 * success shows CollectInputDialog, whose submit closes the screen.
 */
package com.calvevan.wisdomwork.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.entity.LocalMedia
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.event.IEventBus
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.PictureSelectorParamsEntity
import com.calvevan.common.res.media.MediaConfig
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.FileUtils
import com.calvevan.common.res.utils.IUploadFileListener
import com.calvevan.common.res.utils.UploadFileUtils
import com.calvevan.common.res.entity.ServerUploadResultEntity
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.adapter.ImagePickerAdapter
import com.calvevan.wisdomwork.entity.ImageItem
import com.calvevan.wisdomwork.entity.ParamWorkCaptureAddEntity
import com.calvevan.wisdomwork.event.CollectCameraEvent
import com.calvevan.wisdomwork.utils.ApiUtil
import com.calvevan.wisdomwork.widget.CollectInputDialog
import com.calvevan.wisdomwork.widget.TitleView

import com.project.common.base.entity.ResultEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener

import io.reactivex.Observable

import java.io.Serializable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Acts as the grid's click listener and as an event bus receiver, so images can be added from
 * outside while this screen is open.
 */
class PhotoCollectActivity : BasicActivity(), ImagePickerAdapter.OnRecyclerViewItemClickListener ,IEventBus{
    /**
     * Both add buttons compare against this cap and pass on the remaining room, e.g. with 4 images
     * held, the camera or picker is allowed 2 more.
     */
    private val maxImgCount = 6
    var mAdapter: ImagePickerAdapter? = null
    var subjectName: String? = null
    var subjectId: Long? = null

    /**
     * 添加的拍照或者相册选择的图片
     */
    val mAllSelectList: MutableList<ImageItem> = mutableListOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_photo_collect_layout
    }

    /**
     * Rebuilt from mAllSelectList on every submit, so it only ever holds the paths of the current
     * attempt.
     */
    val mPhotoList  =  mutableListOf<String>() // 上传的图片列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>) {
        when (baseEvent) {
            is CollectCameraEvent -> {
                val imgList = baseEvent.item
                // Appends rather than replaces, so shots from several camera trips add up.
                mAllSelectList.addAll(imgList)
                mAdapter?.setImageData(mAllSelectList)
            }
        }
    }

    override fun onItemClick(view: View, position: Int) {
        when (view.id) {
            R.id.iv_img -> {
                val intent = Intent(this, PhotoPreviewDelActivity::class.java)
                // Sends the adapter's current list and the tapped index; the preview returns an
                // edited list that onActivityResult matches by request code 101.
                intent.putExtra("extra_image_items", mAdapter?.images as Serializable?)
                intent.putExtra("selected_image_position", position)
                intent.putExtra("extra_from_items", true)
                startActivityForResult(intent, 101)
            }
            R.id.delete_img -> {
                // Removes by adapter position, which matches mAllSelectList because the adapter is
                // only ever fed that list.
                mAllSelectList.removeAt(position)
                mAdapter?.setImageData(mAllSelectList)
            }
        }
    }

    override fun setupView() {
        val titleView = findViewById<TitleView>(R.id.titleBar)
        titleView.setTitleStyle(TitleView.TITLE_STYLE_10)
        titleView.setTitle("作业采集")
        titleView.setRightTextColor(resources.getColor(R.color.color_666666))
        titleView.setOnRightClickListener(object : TitleView.RightClickListener {
            override fun onRightClick() {
                if (mAllSelectList.isEmpty()) {
                    ToastUtil.show(activity, "请至少拍一张图片")
                } else {
                    uploadPhotoList()
                }
            }
        })
        bindViewClickListener(findViewById<View>(R.id.take_photo_layout),  findViewById<View>(R.id.take_album_layout))
        // The cast needs this extra to be present; an empty list just leaves the grid empty.
        val listCollectPath = intent.getSerializableExtra("camera_collect_path") as ArrayList<ImageItem>
        /**科目名称*/
        subjectName =  intent.getStringExtra("collect_subjectName")
        /**科目id*/
        subjectId =    intent.getLongExtra("collect_subjectId",0L)


        mAdapter = ImagePickerAdapter()
        findViewById<RecyclerView>(R.id.recy_img).layoutManager = GridLayoutManager(activity, 2)
        findViewById<RecyclerView>(R.id.recy_img).adapter = mAdapter
        mAdapter?.saveOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.recy_img).hasFixedSize()
        // The intent's list replaces anything already held only when it has entries.
        if(listCollectPath.isNotEmpty()) {
            mAllSelectList.clear()
            mAllSelectList.addAll(listCollectPath)
        }
        if (mAllSelectList.isNotEmpty()) mAdapter?.setImageData(mAllSelectList)
    }

    override fun onBackPressed() {
        DialogUtil.showAlertDialog(activity, "",
                "返回后将放弃本次采集,确认返回?",
                "返回", "留在此页", DialogInterface.OnClickListener { _, _ ->
            Thread {
                // Deletes the image files on a background thread so the dialog callback can call
                // finish without waiting on disk work.
                mAllSelectList.forEach { it -> FileUtils.deleteFile(it.path) }
            }.start()
            finish()
        }, DialogInterface.OnClickListener { _, _ -> DialogUtil.dismissProgressDialog() })
    }

    var dialog: CollectInputDialog? = null

    /**
     * 显示异常name的输入框
     */
    fun showErrorNameDialog() {
        // Created once and reused, so repeated successful submits show the same dialog.
        if (dialog == null) dialog = CollectInputDialog(this)
        dialog!!.show()
        // Submitting the dialog closes the whole screen, not just the dialog.
        dialog!!.setOnSubmitListener{
                finish()
            dialog?.dismiss()
        }
    }

    private fun uploadPhotoList() {
        mPhotoList.clear()
        // Each item is expected to carry a non-null path, since the upload works from file paths
        // only.
        mAllSelectList.forEach { it.let { mPhotoList.add(it.path!!) } }
        if (mPhotoList.isNotEmpty()) {
            DialogUtil.showProgressDialog(activity, "", "提交中...")
            UploadFileUtils.uploadMutiFileXueTang(activity, mPhotoList, false, object : IUploadFileListener {
                override fun onFileResult(result: List<ServerUploadResultEntity>?) {
                    // A null or empty result counts as a failed upload, and the server request is
                    // skipped.
                    if(result!=null&&result.isNotEmpty()) {
                        val observable: Observable<ResultEntity<Any>> = ApiUtil.getApiService(activity)
                                .workCaptureAdd(ParamWorkCaptureAddEntity(result.toMutableList(), subjectId,subjectName))
                        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<Any>() {
                            override fun onNext(t: Any?) {
                                // The name dialog opens only once the server has accepted the
                                // capture.
                                showErrorNameDialog()
                                DialogUtil.dismissProgressDialog()
                            }

                            override fun onError(e: Throwable?) {
                                // The base listener handles the error first, then the progress
                                // dialog is closed.
                                super.onError(e)
                                DialogUtil.dismissProgressDialog()
                            }
                        })
                    } else {
                        DialogUtil.dismissProgressDialog()
                        ToastUtil.show(activity, "提交失败")
                    }
                }

                override fun onError(e: Throwable?) {
                    // An upload failure only closes the progress dialog, with no toast, unlike the
                    // empty-result case.
                    DialogUtil.dismissProgressDialog()
                }
            })
        }
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            /* 拍照 */
            R.id.take_photo_layout -> {
                // With exactly six images held, the camera is not opened and a limit toast is
                // shown.
                if(mAllSelectList.size==maxImgCount) ToastUtil.show(activity,"最多选择${maxImgCount}张图片")
                else {
                    // The remaining room and the subject are passed on as intent extras, so the
                    // camera screen can work with the same subject.
                    startActivity(
                            AnkoInternals.createIntent(
                                    this,
                                    TestCollectOCRCameraActivity::class.java,
                                    arrayOf("max_item" to maxImgCount - mAllSelectList.size,
                                    "collect_subjectName" to subjectName,
                                    "collect_subjectId" to subjectId)
                            ))
                }
            }
            /* 相册 */
            R.id.take_album_layout -> {
                if(mAllSelectList.size==maxImgCount) ToastUtil.show(activity,"最多选择${maxImgCount}张图片")
                else {
                    val selectorParams = PictureSelectorParamsEntity()
                    // Limits the picker to the free slots, e.g. 6 − 5 = 1 image.
                    selectorParams.setMaxSelectNum(maxImgCount - mAllSelectList.size)
                    MediaConfig.getInstance().openSelectImage(activity as Activity, selectorParams, object : MediaConfig.OnResultCallback {
                        override fun onSelected(selectList: List<LocalMedia>?) {
                            if (selectList != null && selectList.isNotEmpty()) {
                                selectList.forEach {
                                    val imageItem = ImageItem()
                                    // The compressed file is used as both name and path, so
                                    // uploads send the compressed copies.
                                    imageItem.name = it.compressPath
                                    imageItem.path = it.compressPath
                                    mAllSelectList.add(imageItem)
                                }
                                mAdapter?.setImageData(mAllSelectList)
                            }
                        }
                    })
                }
            }

        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result carrying data for request 101 is handled, and the returned list replaces
        // the current one outright, which applies the deletions made in the preview.
        if (data != null && requestCode == 101) {
            val mImageItems = data.getSerializableExtra("extra_image_items") as ArrayList<ImageItem>
            if (mImageItems != null) {
                mAllSelectList.clear()
                mAllSelectList.addAll(mImageItems)
                mAdapter?.setImageData(mAllSelectList)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps a showing dialog from outliving its window when the screen closes.
        dialog?.dismiss()
    }
}
