/*
 * Downloads a PDF from a URL passed in the launch intent to a file in external storage, optionally
 * renames it, and shows it in a PDFView. The companion starters put the extras, setupView reads
 * them and starts the download, and the download listener posts its results to a main-thread
 * handler. Completion enables the share button and loads the viewer, while errors show a message
 * and close the screen. onDestroy pauses the download and drops queued handler posts, so later
 * callbacks do not run on a finished activity.
 */
package com.calvevan.webframework

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.jess.arms.integration.EventBusManager
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.exception.FileDownloadHttpException
import com.lzf.easyfloat.EasyFloat
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.FileUtils
import com.calvevan.common.res.utils.SystemShareUtil
import com.calvevan.common.res.view.CommonAudioPlayer
import com.calvevan.webframework.entity.SendEventEntity
import com.calvevan.webframework.event.WebFrameEvent
import java.io.File

class PDFActivity : WebPageActivity() {
    private var pdfUrl: String? = null
    /**
     * Every download starts at this path, and completed may reassign it to the renamed file so
     * that sharing uses the final name.
     */
    private var pdfPath = "${Environment.getExternalStorageDirectory().absolutePath}/temp.pdf"


    /**
     * A no-argument Handler binds to the Looper of the constructing thread, which is the main
     * thread for an activity, so the download callbacks can update views through it.
     */
    private val handler = Handler()
    private var needShare = false
    private var pdfName:String? = null
    private var audioPath: String? = null
    private var commonAudioPlayer: CommonAudioPlayer? = null

    private var event:SendEventEntity? = null
    private var downloadTask: BaseDownloadTask? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_pdf
    }

    override fun setupView() {
        // Clears a leftover file at the temp path before the new download writes there.
        FileUtils.deleteFile(pdfPath)
        pdfUrl = intent.getStringExtra("pdfUrl")
        pdfName = intent.getStringExtra("pdfName")
        needShare = intent.getBooleanExtra("needShare", false)
        audioPath = intent.getStringExtra("audioPath")
        // A missing extra yields null, which the nullable cast allows.
        event = intent.getSerializableExtra("event") as SendEventEntity?
        findViewById<ImageView>(R.id.iv_webframe_back)
            .setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_webframe_title)
            .visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_webframe_title).text = "PDF文件"
        openPdfFile()
        if(!TextUtils.isEmpty(audioPath)){
            showAudioPlay()
        }
        // The share bar is shown only when needShare was passed as true.
        findViewById<RelativeLayout>(R.id.bottom_layout).visibility = if(needShare) View.VISIBLE else View.GONE
        // Disabled until completed enables it, so the share button cannot send a file that is not
        // there yet.
        findViewById<TextView>(R.id.btn_look_report).isEnabled = false
        findViewById<TextView>(R.id.btn_look_report).setOnClickListener {
            // Reads pdfPath at click time, so it picks up the renamed path if completed changed
            // it.
            SystemShareUtil.shareFile(activity,File(pdfPath),FileUtils.getFileName(pdfPath))
        }
    }

    private fun openPdfFile(){
        DialogUtil.showProgressDialog(activity, "", "加载中...")
        downloadTask = FileDownloader.getImpl().create(pdfUrl).setPath(pdfPath)
            .setListener(object : FileDownloadListener() {
                override fun error(task: BaseDownloadTask, e: Throwable) {
                    // The listener callbacks post their work to the handler so that dialogs,
                    // toasts and finish run on the main thread.
                    handler.post {
                        DialogUtil.dismissProgressDialog()
                        if(e is FileDownloadHttpException){
                            // Only an HTTP 404 gets the not-found message, and every other failure
                            // gets the retry message. The screen closes either way.
                            if(e.code == 404) {
                                ToastUtil.show(activity, "文件不存在哦")
                            }else{
                                ToastUtil.show(activity, "加载失败，请重试")
                            }
                        }else{
                            ToastUtil.show(activity, "加载失败，请重试")
                        }
                        finish()
                    }
                }

                override fun warn(task: BaseDownloadTask) {

                }

                override fun completed(task: BaseDownloadTask) {
                    handler.post {
                        findViewById<TextView>(R.id.btn_look_report).isEnabled = true
                        DialogUtil.dismissProgressDialog()
                        var file = File(pdfPath)
                        // For example, with pdfName "report" and the default path, the target
                        // becomes report.pdf in the same directory.
                        if(pdfName != null){
                            val newFile = File(file.parent, "$pdfName.pdf")
                            // The rename happens only when the new name still resolves inside the
                            // download directory. A name such as "../x" resolves above it, so the
                            // file keeps its temp name.
                            if(isInsideDir(file.absoluteFile.parentFile, newFile)){
                                file.renameTo(newFile)
                                pdfPath = newFile.absolutePath
                                file = newFile
                            }
                        }
                        // The viewer loads only if a file exists at the final path.
                        if(file.exists()){
                            findViewById<PDFView>(R.id.pdfView).fromFile(file).defaultPage(0)
                                .enableAnnotationRendering(true)  //注释、表单
                                .scrollHandle(DefaultScrollHandle(this@PDFActivity))
                                .load()
                        }
                    }
                }

                override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

                }

                override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

                }

                override fun blockComplete(task: BaseDownloadTask) {

                }

                override fun connected(
                    task: BaseDownloadTask,
                    etag: String?,
                    isContinue: Boolean,
                    soFarBytes: Int,
                    totalBytes: Int
                ) {

                }

                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                }

                override fun retry(
                    task: BaseDownloadTask,
                    ex: Throwable,
                    retryingTimes: Int,
                    soFarBytes: Int
                ) {

                }
            })
        downloadTask?.start()
    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved before the prefix test.
     */
    private fun isInsideDir(dir: File?, target: File): Boolean {
        if (dir == null) return false
        val basePath = dir.canonicalPath
        val targetPath = target.canonicalPath
        // Appending the separator stops a sibling such as "/data2/a.pdf" from matching the base
        // "/data". The directory itself also fails, because its path has no trailing separator.
        return targetPath.startsWith(basePath + File.separator)
    }

    private fun showAudioPlay(){
        // Shows a floating player centered horizontally with a vertical offset of 100. The layout
        // callback keeps the player so onDestroy can stop it.
        EasyFloat.with(activity).setGravity(Gravity.CENTER_HORIZONTAL, 0, 100)
            .setLayout(R.layout.dialog_float_audio) {
                commonAudioPlayer = it.findViewById<CommonAudioPlayer>(R.id.audio_player)
                commonAudioPlayer?.setRecordPath(audioPath)
            }.show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The event is present only when the screen was started through the event overload. It is
        // posted with this class as the sender.
        event?.let {
            EventBusManager.getInstance().post(WebFrameEvent(this.javaClass, it))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pausing the download and clearing the handler keep a late completed or error post from
        // touching the destroyed activity.
        downloadTask?.pause()
        downloadTask = null
        handler.removeCallbacksAndMessages(null)
        if(commonAudioPlayer != null){
            commonAudioPlayer?.stopPlay()
        }
        // Removes the floating audio window tied to this activity.
        EasyFloat.dismiss(this)
    }
    companion object{
        /**
         * Generates Java overloads for the default parameters.
         */
        @JvmOverloads
        fun startActivity(context: Context,pdfUrl:String? = null,needShare:Boolean? = false,pdfName:String? = null){
            val intent = Intent(context, PDFActivity::class.java)
            intent.putExtra("pdfUrl", pdfUrl)
            intent.putExtra("needShare", needShare)
            intent.putExtra("pdfName", pdfName)
            context.startActivity(intent)
        }

        /**
         * Each starter sets only its own extras. setupView reads the missing ones as null, or as
         * false for needShare.
         */
        fun startActivity(context: Context,pdfUrl:String?, event: SendEventEntity?){
            val intent = Intent(context, PDFActivity::class.java)
            intent.putExtra("pdfUrl", pdfUrl)
            intent.putExtra("event", event)
            context.startActivity(intent)
        }

        fun startActivity(context: Context,pdfUrl:String?, audioPath:String?){
            val intent = Intent(context, PDFActivity::class.java)
            intent.putExtra("pdfUrl", pdfUrl)
            intent.putExtra("audioPath", audioPath)
            context.startActivity(intent)
        }
    }
}
