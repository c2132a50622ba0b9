/*
 * Records a given View into a timestamped MP4 file through ViewRecordManager and keeps a record
 * button and an elapsed-time label in step with the recorder. The manager's status callbacks drive
 * the CountTimerUtils timer and the button's enabled state and icon, while each timer tick writes
 * the formatted time on the UI thread. stopRecord either deletes the take and re-arms the
 * recorder, or hands the path to saveVideoFile. That static method either uploads the file to a
 * URL fetched from the server or describes the local file, and in both cases passes a Gson JSON
 * RecordResultEntity to the shared callBack.
 */
package com.calvevan.recordlesson.recoder

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.network.part.HttpPart
import com.calvevan.common.res.api.ApiService
import com.calvevan.common.res.entity.ServerUploadResultEntity
import com.calvevan.common.res.router.service.IRecordLessonCallBack
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.FileUtils
import com.calvevan.recordlesson.R
import com.calvevan.recordlesson.activity.RecordActivity
import com.calvevan.recordlesson.entity.RecordResultEntity
import com.calvevan.recordlesson.util.CountTimerUtils
import com.calvevan.recordlesson.util.ResUtils
import com.calvevan.recordlesson.util.Utils
import io.reactivex.Observable
import java.io.File

/**
 * isUpload picks the save branch; a null value makes saveVideoFile throw, which stopRecord catches
 * and reports as a failed save.
 */
class RecordUtils(private val activity: Activity?, private val recordedView: View?, private val tvTimeTip: TextView?, private val tvTime: TextView?, private val ivRecord: ImageView?,
                  private val isUpload: Boolean?) {
    private var videoPath: String? = null
    /**
     * 20 * 60 * 1000 = 1,200,000 ms (20 minutes); going past it only reveals tvTimeTip, and
     * nothing here stops the recording.
     */
    private var maxTime = 20 * 60 * 1000//最大录制时间
    private var ctu: CountTimerUtils?=null
    private var recordManager: ViewRecordManager?=null

    init {
        // The button stays disabled until the recorder reports onRecordPrepare.
        ivRecord?.isEnabled = false
        // The timer is created before the manager because the status callbacks below call into
        // ctu.
        ctu = CountTimerUtils(CountDownLisener())
        recordManager = ViewRecordManager(recordedView,object : OnRecordStatusListener {
            override fun onRecordStoped() {
                stopTime()
                ivRecord?.isEnabled = false
                ivRecord?.setImageResource(R.drawable.ic_record_start)
            }

            override fun onRecordPrepare() {
                ivRecord?.isEnabled = true
            }

            override fun onRecordStarted() {
                startTime()
                ivRecord?.isEnabled = true
                ivRecord?.setImageResource(R.drawable.ic_record_pause)
            }

            override fun onRecordPause() {
                pauseTime()
                ivRecord?.isEnabled = true
            }

            override fun onRecordResume() {
                startTime()
                ivRecord?.isEnabled = true
            }

        })
        // Runs last so recordManager is already assigned; called earlier, the ?. calls inside
        // prepare would skip on null.
        prepare()
    }


    /**
     * 准备目录等录制需要的元素
     */
    private fun prepare() {
        // The file name is a millisecond timestamp, set here: a saved video keeps its file and the
        // next recording gets a new one. Discarding re-prepares the recorder on the same path.
        videoPath = ResUtils.getSavePath("video") + System.currentTimeMillis() + ".mp4"
        // The directory is created before the File is handed to the recorder, so the MP4 has
        // somewhere to be written.
        FileUtils.createDirectory(ResUtils.getSavePath("video"))
        recordManager?.setVideoFile(File(videoPath))
        recordManager?.prepare()
    }

    /**
     * 录制状态 true 录制中 false 未录制
     */
    val isRecording: Boolean?
        get() = recordManager?.isRecording()

    /**
     * 开始
     */
    fun startRecord() {
        recordManager?.startRecording()
    }

    /**
     * 暂停
     */
    fun pauseRecord() {
        recordManager?.pauseRecording()
    }

    /**
     * 继续
     */
    fun resumeRecord() {
        recordManager?.resumeRecording()
    }

    /**
     * 停止
     */
    fun stopRecord(name: String?, isSaveVideo: Boolean) {
        try {
            // The recorder is paused before it is stopped, the same sequence releaseRecorder uses.
            recordManager?.pauseRecording()
            recordManager?.stopRecording()
            stopTime()
            if (isSaveVideo) {
                // The current path is passed by value, so the prepare call below can switch
                // videoPath to a new file without affecting an upload still in progress.
                saveVideoFile(activity, name, videoPath, isUpload)
                // A host that stays open can record again.
                if (activity?.isFinishing == false) prepare()
            } else {
                // getVideoFile is the file set by the last prepare, so the discarded take is
                // removed before re-arming.
                recordManager?.getVideoFile()?.delete()
                recordManager?.prepare()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Only a save attempt reports failure; any exception from saveVideoFile, including the
            // NullPointerException for a null isUpload, ends here with the progress dialog
            // dismissed.
            if (isSaveVideo) {
                DialogUtil.dismissProgressDialog()
                // Both buttons only close the dialog.
                DialogUtil.showAlertDialog(activity, "", "保存失败", "确定", "取消", DialogInterface.OnClickListener { di, i -> },
                        DialogInterface.OnClickListener { di, i -> })
            }
        }
    }

    /**
     * 释放
     */
    fun releaseRecorder() {
        try {
            recordManager?.pauseRecording()
            recordManager?.stopRecording()
            // A throw from any step skips the rest; for example, a failure in stopRecording means
            // releaseRecorder and stopTime are not reached.
            recordManager?.releaseRecorder(false)
            stopTime()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /*开始计时*/
    private fun startTime() {
        ctu?.startCountDown()
    }

    /**
     * 暂停计时
     */
    private fun pauseTime() {
        ctu?.pauseCountDown()
    }

    /*停止计时*/
    private fun stopTime() {
        ctu?.stopCountDown()
        // The label returns to its idle text every time the timer stops.
        tvTime?.text = "录制"
    }


    inner class CountDownLisener : CountTimerUtils.CountDownTimerListener {
        override fun onChange() {
            // The count is shown 1000 ms lower; for example, a count of 61000 displays 60000, and
            // the tip appears once this value exceeds 1,200,000.
            val shownTime = ctu?.countingTime!! - 1000
            val timeStr = ctu?.formateTimer(shownTime)
            val showTimeTip = shownTime > maxTime
            // View updates are posted through runOnUiThread so they run on the UI thread whatever
            // thread the tick arrives on; this code only ever makes the tip visible.
            activity?.runOnUiThread { tvTime?.text = timeStr
                if (showTimeTip) {
                    tvTimeTip?.visibility=View.VISIBLE
                }
            }
        }
    }

    companion object {
        /**
         * Static receiver for the saved-result JSON, shared by every RecordUtils; it must be set
         * before saving or the result is not delivered.
         */
        @JvmStatic
        var callBack: IRecordLessonCallBack?=null
        /**
         * 保存MP4文件
         */
        @JvmStatic
        fun saveVideoFile(activity: Activity?, name: String?, videoPath: String?, isUpload: Boolean?) {
            if (isUpload == null) {
                throw NullPointerException()
            }
            if (isUpload) {
                // Uploading takes two requests: first fetch the upload URL, then post the file to
                // it as the multipart part named "file".
                DialogUtil.showProgressDialog(activity, "", "正在保存...")
                //获取上传地址
                val api: ApiService = ApiUtil.getApiService(activity)
                HttpManager.getInstance().doHttpRequest(activity, api.getUploadUrl(), object :
                        HttpOnNextListener<String?>() {
                    override fun onNext(result: String?) {
                        // A null URL result ends the chain without uploading.
                        result?.let {
                            val observable: Observable<List<ServerUploadResultEntity>> = ApiUtil.getApiService(activity).uploadFile(result,
                                    HttpPart.getImagePart(videoPath, "file"))
                            HttpManager.getInstance().doHttpUpload(activity, observable, object : HttpOnNextListener<List<ServerUploadResultEntity?>?>(){
                                override fun onNext(result: List<ServerUploadResultEntity?>?) {
                                    // With a null or empty result list, or no callBack, nothing is
                                    // reported, the local file is kept and the activity stays
                                    // open; only the progress dialog is dismissed.
                                    if (result != null && result.isNotEmpty()) {
                                        if (callBack != null) {
                                            val entity = RecordResultEntity()
                                            entity.setName(name)
                                            entity.dateTime = Utils.getDateTime()
                                            // Duration is read from the local file before the
                                            // background delete below starts.
                                            entity.duration = Utils.getVideoDuration(videoPath)
                                            entity.files = result
                                            val json = Gson().toJson(entity)
                                            callBack?.onSave(json)
                                            // Deletion starts only after onSave has received the
                                            // JSON.
                                            Thread(Runnable { //异步删除文件
                                                FileUtils.deleteFile(videoPath)
                                            }).start()
                                            if (activity is RecordActivity) {
                                                activity?.finish()
                                            }
                                        }
                                    }
                                    DialogUtil.dismissProgressDialog()
                                }
                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    DialogUtil.dismissProgressDialog()
                                    // Confirm reruns the whole save with the same arguments,
                                    // starting again from fetching the URL; cancel closes a
                                    // RecordActivity host and leaves the file on disk.
                                    DialogUtil.showAlertDialog(activity, "", "上传失败，是否重新上传？", "确定", "取消", DialogInterface.OnClickListener { di, i -> saveVideoFile(activity, name, videoPath, isUpload) },
                                            DialogInterface.OnClickListener { di, i ->
                                                if (activity is RecordActivity) {
                                                    activity?.finish()
                                                }
                                            })
                                }
                            }, false)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        DialogUtil.dismissProgressDialog()
                        // Same retry-or-close choice as a failed upload, here for a failed URL
                        // request.
                        DialogUtil.showAlertDialog(activity, "", "上传失败，是否重新上传？", "确定", "取消", DialogInterface.OnClickListener { di, i -> saveVideoFile(activity, name, videoPath, isUpload) },
                                DialogInterface.OnClickListener { di, i ->
                                    if (activity is RecordActivity) {
                                        activity?.finish()
                                    }
                                })
                    }
                })
            } else {
                // A local save keeps the file and reports its path, byte size, duration and
                // thumbnail; a null callBack drops the result, but a RecordActivity host still
                // finishes.
                val entity = RecordResultEntity()
                entity.setName(name)
                entity.setVideoPath(videoPath)
                entity.setDateTime(Utils.getDateTime())
                entity.setSize(File(videoPath).length())
                entity.setDuration(Utils.getVideoDuration(videoPath))
                entity.setThumbnailPath(Utils.getVideoThumbnail(videoPath))
                val json = Gson().toJson(entity)
                callBack?.onSave(json)
                if (activity is RecordActivity) {
                    activity?.finish()
                }
            }
        }

    }
}
