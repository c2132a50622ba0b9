/*
 * Downloads a PDF from the URL in the launching intent into a file under external storage, shows
 * it in a PDFView, and then makes the bottom layout visible. The look-report button sends a
 * capture-identify-down request with the print mark set to true. A non-null reply shares the
 * downloaded file and posts a PdfPreviewEvent carrying identifyId. The extras must be supplied
 * through startActivity, and setupView reads identifyId before openPdfFile starts the download.
 * Pressing back removes the whole download directory on a separate thread.
 */
package com.calvevan.wisdomwork.activity

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.wisdomwork.utils.FileUtils
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.common.res.utils.SystemShareUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.ParamCaptureIdentifyDownEntity
import com.calvevan.wisdomwork.event.PdfPreviewEvent
import com.calvevan.wisdomwork.utils.ApiUtil
import com.calvevan.wisdomwork.widget.PDFScrollHandle
import com.calvevan.wisdomwork.widget.TitleView
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

class PDFPreviewActivity : BasicActivity(), OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

    /**
     * This stays null until doInBackground creates it, and sharing reads whatever value it has at
     * that point.
     */
    private var pdfFile: File? = null
    private var pdfTitle: String? = null
    private var identifyId: Long? = null

    /**
     * Every preview is written into this one directory, and onBackPressed deletes the whole
     * directory, not only the current file.
     */
    private var photoDir = Environment.getExternalStorageDirectory().absolutePath + "/wisdomwork/"

    override fun getLayoutId(): Int {
        return R.layout.activity_pdf_preview
    }

    override fun setupView() {
        findViewById<TitleView>(R.id.titleView).run {
            setTitleStyle(TitleView.TITLE_STYLE_1)
            setTitle("预览报告")
        }

        // If the extra is missing, the value is 0L, so identifyId is never null after this line.
        // That is why the !! on it later is fine.
        identifyId = intent.getLongExtra("identifyId", 0L)

        bindViewClickListener(findViewById<TextView>(R.id.btn_look_report))

        openPdfFile()
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            com.calvevan.work.R.id.btn_look_report -> {
                captureIdentifyDown(true)
            }
        }
    }

    /**
     * The printMark value goes into the request entity unchanged, together with the identifyId
     * read in setupView.
     */
    private fun captureIdentifyDown(printMark: Boolean?) {
        val entity = ParamCaptureIdentifyDownEntity(
            identifyId,
            printMark
        )

        val apiService = ApiUtil.getApiService(activity)
        val observable = apiService.captureIdentifyDown(entity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {

            override fun onNext(t: String?) {
                // A null reply means nothing is shared and no event is posted.
                if (t != null) {
                    SystemShareUtil.shareFile(activity, pdfFile, pdfTitle)

                    EventBusManager.getInstance().post(PdfPreviewEvent(javaClass, identifyId!!))
                }
            }

            // After the base error handling, any progress dialog is dismissed so it does not stay
            // on screen.
            override fun onError(e: Throwable?) {
                super.onError(e)
                DialogUtil.dismissProgressDialog()
            }
        })
    }

    private fun openPdfFile() {
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<File> {
            override fun doInBackground(): File {
                val pdfUrl = intent.getStringExtra("pdfUrl")
                pdfTitle = intent.getStringExtra("pdfTitle")


                // The file name prefix depends on the app's package name, and the title is added
                // after it. For example, the title "A" gives a prefix followed by "A.pdf" in
                // photoDir.
                pdfFile = if (packageName == "com.calvevan.wisdomwork.lg") {
                    FileUtils.createDirAndFile(photoDir, "示例学苑${pdfTitle}.pdf")
                } else {
                    FileUtils.createDirAndFile(photoDir, "AI智能作业$pdfTitle.pdf")
                }

                // If connecting, reading or writing fails, the exception reaches onError below,
                // which shows its message and closes the screen.
                val connection = URL(pdfUrl).openConnection() as HttpURLConnection
                try {
                    connection.connect()
                    // The use blocks close both streams, even when the copy fails, and the finally
                    // block always disconnects.
                    connection.inputStream.use { input ->
                        val outputStream = BufferedOutputStream(FileOutputStream(pdfFile))
                        outputStream.use {
                            input.copyTo(outputStream)
                        }
                    }
                } finally {
                    connection.disconnect()
                }
                return pdfFile!!
            }

            // The document opens at page 0, and this activity is registered for page-change, load
            // and page-error callbacks. Those callbacks have empty bodies, so they only satisfy
            // the listeners. The bottom layout becomes visible only after load() has been called.
            override fun onFinish(result: File?) {
                findViewById<PDFView>(R.id.pdfView)
                    .fromFile(result)
                    .defaultPage(0)
                    .onPageChange(this@PDFPreviewActivity)
                    .enableAnnotationRendering(true)
                    .onLoad(this@PDFPreviewActivity)
                    .scrollHandle(PDFScrollHandle(this@PDFPreviewActivity))
                    .onPageError(this@PDFPreviewActivity)
                    .load()

                findViewById<RelativeLayout>(R.id.bottom_layout).visibility = View.VISIBLE
            }

            override fun onError(e: Throwable?) {
                ToastUtil.show(activity, e?.message)
                finish()
            }
        })
    }


    override fun onPageChanged(page: Int, pageCount: Int) {
    }

    override fun loadComplete(nbPages: Int) {
    }

    override fun onPageError(page: Int, t: Throwable?) {
    }

    companion object {
        /**
         * These extra keys must stay the same as the ones read in setupView and openPdfFile. A
         * null pdfUrl makes the URL constructor fail in the background step.
         */
        fun startActivity(context: Context, pdfUrl: String?, pdfTitle: String, identifyId: Long) {
            val intent = Intent(context, PDFPreviewActivity::class.java)
            intent.putExtra("pdfUrl", pdfUrl)
            intent.putExtra("pdfTitle", pdfTitle)
            intent.putExtra("identifyId", identifyId)
            context.startActivity(intent)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // The deletion runs on a new thread, so the back press is not held up by file I/O.
        Thread(Runnable {
            FileUtils.deleteFile(photoDir)
        }).start()
    }
}
