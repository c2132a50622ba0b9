/*
 * Lists the teacher's locally saved recorded lessons and lets the user play, upload, share,
 * delete, rename or clip each one. The list is read from LocalVideoUtils and is reloaded or edited
 * in place after every change, and refreshTopTip keeps the not-uploaded count in step with it.
 * Tapping a row's upload or more button stores that row in clickEntity. The later upload, which
 * starts when an UploadMicroLessonEvent arrives, and the clip result both act on that stored row,
 * so a child click must come before either of them.
 */
package com.calvevan.wisdomwork.teacher.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.network.part.HttpPart
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.project.common.view.TRecyclerView
import com.calvevan.common.func.entity.UploadMicroLessonEntity
import com.calvevan.common.func.event.UploadMicroLessonEvent
import com.calvevan.common.res.activity.VideoPlayerActivity
import com.calvevan.common.res.entity.ServerUploadResultEntity
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.router.service.IRecordLessonCallBack
import com.calvevan.common.res.router.service.IRecordLessonService
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.FileUtils
import com.calvevan.common.res.utils.SystemShareUtil
import com.calvevan.webframework.WebPageActivity
import com.calvevan.wisdomwork.teacher.R
import com.calvevan.wisdomwork.teacher.activity.TeacherLessonListActivity
import com.calvevan.wisdomwork.teacher.adapter.LessonListLocalAdapter
import com.calvevan.wisdomwork.teacher.entity.UploadUrlEntity
import com.calvevan.wisdomwork.teacher.entity.VideoLocalEntity
import com.calvevan.wisdomwork.teacher.util.ApiUtil
import com.calvevan.wisdomwork.teacher.util.Constant
import com.calvevan.wisdomwork.teacher.util.LocalVideoUtils
import com.calvevan.wisdomwork.teacher.util.TimeUtil
import com.calvevan.recordlesson.util.Utils
import com.zhaoss.weixinrecorded.activity.EditVideoActivity

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TeacherLessonListLocalFragment : BasicFragment(), IEventBus{

    /**
     * Row whose upload or more button was tapped last; null until the first such tap.
     * uploadMicroLesson returns early while it is null, and updateLocalVideo dereferences it with
     * !!.
     */
    private var clickEntity: VideoLocalEntity? = null

    companion object {
        fun newInstance(): TeacherLessonListLocalFragment {
            return TeacherLessonListLocalFragment()
        }

        /**
         * Request code for EditVideoActivity; onActivityResult ignores results carrying any other
         * code.
         */
        const val REQUEST_CODE_KEY = 100
    }

    override fun getLayoutId(): Int {
        return R.layout.teacher_fragment_lessonlist_local
    }

    override fun initData(savedInstanceState: Bundle?) {
        view!!.findViewById<TRecyclerView<VideoLocalEntity>>(R.id.recyclerView).setAdapter(LessonListLocalAdapter::class.java)
        // Tapping the empty-list view opens the recorder through the router service, and nothing
        // happens if no service is provided. onSave parses the returned JSON into a
        // VideoLocalEntity, stores it, then reloads the list and the tip so the new lesson
        // appears.
        val emptyView = LayoutInflater.from(activity).inflate(R.layout.teacher_layout_lesson_empty, null)
        emptyView.setOnClickListener {
            val recordService = RouterUtil.provide(IRecordLessonService::class.java)
            recordService?.openRecordLesson(object :IRecordLessonCallBack{
                override fun onSave(jsonStr: String?) {
                    val entity = Gson().fromJson(jsonStr, VideoLocalEntity::class.java)
                    LocalVideoUtils.addLocalVideo(activity, entity)
                    view!!.findViewById<TRecyclerView<VideoLocalEntity>>(R.id.recyclerView).data = LocalVideoUtils.getLocalVideos(activity)
                    refreshTopTip()
                }
            }, true, false)

        }
        view!!.findViewById<TRecyclerView<VideoLocalEntity>>(R.id.recyclerView).setMiddleView(emptyView)
        // Initial contents come straight from local storage.
        view!!.findViewById<TRecyclerView<VideoLocalEntity>>(R.id.recyclerView).data = LocalVideoUtils.getLocalVideos(activity)
        view!!.findViewById<TRecyclerView<VideoLocalEntity>>(R.id.recyclerView).setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The listener's own parameter is named view, so the fragment's view is reached
                // through the qualified this.
                val localVideo = this@TeacherLessonListLocalFragment.view!!.findViewById<TRecyclerView<VideoLocalEntity>>(R.id.recyclerView).data[position]
                if (FileUtils.isExist(localVideo.videoPath)) {
                    VideoPlayerActivity.startActivity(activity, localVideo.videoPath, localVideo.name)
                } else {
                    ToastUtil.show(activity, "视频文件不存在")
                }
            }
        })
        view!!.findViewById<TRecyclerView<VideoLocalEntity>>(R.id.recyclerView).setOnItemTouchListener(object : OnItemChildClickListener() {
            override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
                // Stored as clickEntity before branching, so the upload flow and a later clip
                // result act on this same row.
                val localVideo = view!!.findViewById<TRecyclerView<VideoLocalEntity>>(R.id.recyclerView).data[position]
                clickEntity = localVideo
                if (v.id == R.id.tv_upload) {
                    if (FileUtils.isExist(clickEntity!!.videoPath)) {
                        // The name is URI-encoded so that spaces or reserved characters cannot
                        // break the query string, e.g. "a b&c" is sent as "a%20b%26c".
                        WebPageActivity.openWebPage(activity, Constant.VIDEO_UPLOAD + "?type=upLoad&name=" + Uri.encode(localVideo.name))
                    } else {
                        ToastUtil.show(activity, "视频文件不存在")
                    }
                } else if (v.id == R.id.iv_more) {
                    showPoPup(v, localVideo)
                }
            }
        })
        refreshTopTip()
    }

    /**
     * 显示更多操作的弹窗
     */
    private fun showPoPup(v: View, localVideoEntity: VideoLocalEntity) {
        // The popup is anchored to the tapped more button and opens toward its lower right.
        val popupMenu = PopupMenu(activity, v, Gravity.RIGHT or Gravity.BOTTOM)
        popupMenu.inflate(R.menu.teacher_menu_local_more)
        popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                if (item.itemId == R.id.action_share) {
                    if (FileUtils.isExist(localVideoEntity.videoPath)) {
                        SystemShareUtil.shareVideo(activity, File(localVideoEntity.videoPath), localVideoEntity.name)
                    } else {
                        ToastUtil.show(activity, "视频文件不存在")
                    }
                } else if (item.itemId == R.id.action_delete) {
                    // Deletion runs only after the user confirms in the dialog; cancelling does
                    // nothing.
                    DialogUtil.showAlertDialog(activity, "", "确定删除吗？", "确定", "取消", DialogInterface.OnClickListener { _, _ -> deleteLocalVideo(localVideoEntity) }, null)
                } else if (item.itemId == R.id.action_rename) {
                    renameDialog(localVideoEntity)
                } else if (item.itemId == R.id.action_clip) {
                    if (FileUtils.isExist(localVideoEntity.videoPath)) {
                        val intent = Intent(activity, EditVideoActivity::class.java)
                        intent.putExtra("videoPath", localVideoEntity.videoPath)
                        // The edit directory is the video path with its extension removed, e.g.
                        // "/x/lesson.mp4" gives "/x/lesson".
                        intent.putExtra("fileDir", localVideoEntity.videoPath.substring(0, localVideoEntity.videoPath.lastIndexOf(".")))
                        startActivityForResult(intent, REQUEST_CODE_KEY)
                    } else {
                        ToastUtil.show(activity, "视频文件不存在")
                    }
                }
                return false
            }
        })
        popupMenu.show()
    }

    /**
     * 重命名弹窗
     */
    internal fun renameDialog(localVideo: VideoLocalEntity) {
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.teacher_dialog_edittext, null)
        val et_name = dialogView.findViewById<EditText>(R.id.et_name)
        et_name.setText(localVideo.name)
        val builder = AlertDialog.Builder(activity)
        // Not cancelable, so the dialog can only be closed with its buttons.
        builder.setCancelable(false)
        builder.setTitle("重命名")
        builder.setView(dialogView)
        builder.setPositiveButton("确定", null)
        builder.setNegativeButton("取消", null)
        val dialog = builder.create()
        // The positive button gets its real listener only after the dialog is shown. This replaces
        // the default close-on-click, so an empty name shows a toast and leaves the dialog open.
        dialog.setOnShowListener {
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            button.setOnClickListener {
                val name = et_name.text.toString()
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(activity, "名称不能为空")
                } else {
                    localVideo.name = name
                    // The record is updated by its videoPath, so renaming changes only the name
                    // and keeps the same entry.
                    LocalVideoUtils.updateLocalVideo(activity, localVideo.videoPath, localVideo)
                    view!!.findViewById<TRecyclerView<VideoLocalEntity>>(R.id.recyclerView).data = LocalVideoUtils.getLocalVideos(activity)
                    dialog.dismiss()
                }
            }
        }
        dialog.show()
    }

    /**
     * 上传视频
     */
    private fun uploadMicroLesson(activity: Activity, uploadMicroLesson: UploadMicroLessonEntity) {
        // With no tapped row there is nothing to upload, and no progress dialog is shown.
        if (clickEntity == null) return
        DialogUtil.showProgressDialog(activity, "", "正在上传...")
        uploadMicroLesson.recommendTypeId = 10001
        uploadMicroLesson.userId = SpUtil.getUserId()
        // Size and duration are taken from the tapped row's file and entity, not from the event
        // payload.
        uploadMicroLesson.assetSize = FileUtils.getFileSize(this.clickEntity!!.videoPath)//设置大小
        uploadMicroLesson.resTime = TimeUtil.formatTime(this.clickEntity!!.duration)//设置总时长
        //获取资源上传的url
        HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService(activity).getUploadUrl(), object : HttpOnNextListener<UploadUrlEntity>() {
            override fun onNext(result: UploadUrlEntity) {
                //开始上传
                HttpManager.getInstance().doHttpUpload(activity, com.calvevan.common.res.utils.ApiUtil.getApiService(activity).uploadFile(result.uploadUrl + "&ver=1&thumbTime=-1", HttpPart.getImagePart(clickEntity!!.videoPath, "file")), object : HttpOnNextListener<List<ServerUploadResultEntity>>() {
                    override fun onNext(serverUploadResultEntityList: List<ServerUploadResultEntity>?) {
                        //上传成功
                        if (serverUploadResultEntityList != null && serverUploadResultEntityList.isNotEmpty()) {
                            uploadMicroLesson.microLectureType = 2
                            // The asset path is built from the first result only, e.g. save_path
                            // "dir" and save_file "a.mp4" give "dir/a.mp4".
                            uploadMicroLesson.assetPath = serverUploadResultEntityList[0].save_path + "/" + serverUploadResultEntityList[0].save_file
                            //上传结果信息到服务器
                            HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService(activity).myAssetUpload(uploadMicroLesson), object : HttpOnNextListener<Any>() {
                                override fun onNext(result: Any) {
                                    DialogUtil.dismissProgressDialog()
                                    // The row is marked uploaded and saved under its videoPath so
                                    // the stored record matches what the server now holds.
                                    clickEntity!!.isUploaded = true
                                    LocalVideoUtils.updateLocalVideo(this@TeacherLessonListLocalFragment.activity, clickEntity!!.videoPath, clickEntity)
                                    ToastUtil.show(this@TeacherLessonListLocalFragment.activity, "上传成功")
                                    // Both the activity carried by the event and this fragment's
                                    // host are finished, then the lesson list activity is started
                                    // again so the screen is rebuilt from storage.
                                    activity.finish()
                                    (this@TeacherLessonListLocalFragment.activity).finish()
                                    TeacherLessonListActivity.startActivity(this@TeacherLessonListLocalFragment.activity)
                                }
                            })
                        } else {
                            DialogUtil.dismissProgressDialog()
                            ToastUtil.show(this@TeacherLessonListLocalFragment.activity, "上传失败")
                        }
                    }
                }, false)
            }
        })

    }

    /**
     * 删除本地视频
     */
    internal fun deleteLocalVideo(entity: VideoLocalEntity) {
        // The file and storage removal run on a background thread, and the list changes are posted
        // back to the UI thread.
        Thread(Runnable {
            FileUtils.deleteFile(entity.thumbnailPath)
            FileUtils.deleteFile(entity.videoPath)
            LocalVideoUtils.removeLocalVideo(activity, entity.videoPath)
            activity.runOnUiThread {
                // The entity is the same object taken from the list's data, so it can be removed
                // in place without reloading from storage.
                view!!.findViewById<TRecyclerView<VideoLocalEntity>>(R.id.recyclerView).data.remove(entity)
                refreshTopTip()
                view!!.findViewById<TRecyclerView<VideoLocalEntity>>(R.id.recyclerView).notifyDataSetChanged()
            }
        }).start()
    }

    /**
     * Reads the not-uploaded count from storage, so call it after any change that adds, removes or
     * uploads a lesson.
     */
    internal fun refreshTopTip() {
        val unUploadNum = LocalVideoUtils.getUnUploadCount(activity)
        view!!.findViewById<TextView>(R.id.tv_cursor_num).text ="您有${unUploadNum}个微课未上传到云空间，上传后可以把微课布置给学生哦~"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Acts only on a successful clip result that carries data and this fragment's request
        // code; the clipped file's path arrives in the "videoPath" extra.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_CODE_KEY) {
            val path = data.getStringExtra("videoPath")
            updateLocalVideo(path!!)
        }
    }


    /**
     * @param path 剪辑后的视频路径
     */
    private fun updateLocalVideo(path: String) {
        // A fresh entity is built for the clipped file. It keeps the old name and uploaded flag,
        // while date, duration and thumbnail are recomputed from the new path. It replaces the
        // record stored under the old path, so the clip takes the original's place in the list.
        // This runs off the main thread, and UI updates are posted back.
        Thread(Runnable {
            val entity =VideoLocalEntity()
            entity.name = clickEntity!!.name
            entity.isUploaded = clickEntity!!.isUploaded
            entity.videoPath = path
            entity.dateTime = Utils.getDateTime()
            entity.duration = Utils.getVideoDuration(path).toLong()
            entity.thumbnailPath = Utils.getVideoThumbnail(path)
            LocalVideoUtils.updateLocalVideo(activity, clickEntity!!.videoPath, entity)
            activity.runOnUiThread {
                view!!.findViewById<TRecyclerView<VideoLocalEntity>>(R.id.recyclerView).data = LocalVideoUtils.getLocalVideos(activity)
                ToastUtil.show(activity,"剪辑成功")
            }
        }).start()
    }
    /**
     * Delivered on the main thread. Only UploadMicroLessonEvent is handled, and every other event
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>) {
        if (baseEvent is UploadMicroLessonEvent) {
            uploadMicroLesson(baseEvent.activity,baseEvent.uploadMicroLesson)
        }
    }

}
