/*
 * Runs a whiteboard lesson-recording screen. It builds a WhiteBoardView inside recordBoardLayout,
 * hands that board and the timer and record views to RecordUtils, and routes toolbar clicks to
 * pen, eraser, page, image and recording actions. Input comes either from touch or from a bound
 * pen service, and the service's connection state switches the board between touch writing and
 * device writing. Board events reported through onEvent keep the isWriting flag current and,
 * through the trails-complete listener, drive the step-by-step insertion of document page images,
 * one per block. Pen colour and weight are loaded from SpUtil in onCreate and written back in
 * onDestroy, which also deletes the temporary note and releases the recorder.
 */
package com.calvevan.recordlesson.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.os.RemoteException
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import cn.renrador.model.symbol.DeviceType
import cn.renrador.views.module.NoteManageModule

import com.jess.arms.integration.AppManager
import com.leon.lfilepickerlibrary.LFilePicker
import com.leon.lfilepickerlibrary.utils.Constant
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.network.part.HttpPart
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.PictureSelectorParamsEntity
import com.calvevan.common.res.entity.ServerUploadResultEntity
import com.calvevan.common.res.media.MediaConfig
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.view.CustomAlertDialogBuilder
import com.calvevan.recordlesson.R
import com.calvevan.recordlesson.entity.UploadUrlEntity
import com.calvevan.recordlesson.recoder.RecordUtils
import com.calvevan.recordlesson.util.ApiUtil
import com.calvevan.recordlesson.util.DaoSessionUtils
import com.calvevan.recordlesson.util.ResUtils
import com.calvevan.recordlesson.view.ConnectDialog
import com.calvevan.recordlesson.view.ImageToolPop
import com.calvevan.recordlesson.view.PenToolPop
import com.calvevan.recordlesson.view.WhiteBoardView
import com.calvevan.recordlesson.view.WhiteBoardView.BoardEvent
import com.calvevan.recordlesson.view.WhiteBoardView.WhiteBoardInterface

import kotlinx.android.synthetic.main.activity_record.*

import me.jessyan.autosize.internal.CancelAdapt

/**
 * Acts as the board's WhiteBoardInterface, so the board reads pen settings, device type and note
 * key back from the activity through the overrides below and reports its events to onEvent.
 */
class RecordActivity : RenraDorActivity(), WhiteBoardInterface, CancelAdapt {

    /**
     * Set only while insertMutiImage is working through a list of images; onEvent forwards each
     * TRAILS_COMPLETE to it, and it is set back to null once the list is finished.
     */
    private var listener: OnTrailsCompleteListener? = null
    /**
     * Set by userPauseRecord and cleared by userResumeRecord, so a resume only happens after a
     * pause made through that pair.
     */
    private var isPauseRecord = false
    /**
     * True from PEN_DOWN until PEN_UP, ON_IMAGE_EDIT or TRAILS_COMPLETE; toLeft and toRight return
     * early while it is set, so the page cannot change in the middle of a stroke.
     */
    private var isWriting: Boolean = false
    private var penToolPop: PenToolPop? = null
    private var imageToolPop: ImageToolPop? = null
    private var whiteBoardView: WhiteBoardView? = null
    /**
     * Zero means pen mode, and the eraser button sets it to 50; onBindViewClick resets it to 0
     * before handling any click, so every button except the eraser returns the board to pen mode.
     */
    private var rubberWidth: Float = 0f
    private var recordUtils: RecordUtils? = null
    private var mPenWeight: Float = 2f
    private var mPenColor: Int = Color.BLACK
    /**
     * The board stores strokes under this key through getNoteKey; onDestroy deletes the note saved
     * under it.
     */
    private var mNoteKey: String = "android_tmp"
    /**
     * This is the default until checkDeviceConn finds a connected pen and replaces it with that
     * device's type.
     */
    private var mDeviceType: DeviceType = DeviceType.T9W_H

    /**
     * These overrides answer the board's queries. Device type, pen weight, pen colour, rubber
     * width and note key come from the fields above; the other answers are constants.
     */
    override fun getDeviceType(): DeviceType = mDeviceType

    override fun getCurrUserId(): Long = 0

    override fun getIsHorizontal(): Boolean = false

    override fun getUnlimitHorizontal(): Boolean = false

    override fun getPenWeight(): Float = mPenWeight

    override fun getPenColor(): Int = mPenColor

    override fun getPenRubberWidth(): Float = 0f

    override fun getIsPressure(): Boolean = true

    override fun onPlaySpeed(): Int = 0

    override fun getRubberWidth(): Float = rubberWidth

    override fun getNoteKey(): String = mNoteKey

    override fun getNewNoteName(): String? = null

    /**
     * Comes from the launching intent. When true, saving a recording first asks for a file name;
     * otherwise the recording is saved straight away with an empty name.
     */
    private var isSaveName: Boolean = false

    /**
     * Comes from the launching intent and is passed unchanged into RecordUtils.
     */
    private var isUpload: Boolean = false

    /**
     * The layout must be set first so the synthetic view references exist. The stored colour and
     * weight are read before initwhiteBoardView because it paints the brush swatch with mPenColor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record)
        isUpload = intent.getBooleanExtra("isUpload", false)
        isSaveName = intent.getBooleanExtra("isSaveName", false)
        mPenColor = SpUtil.getInt("PenColor", Color.BLACK)
        mPenWeight = SpUtil.getFloat("PenWeight", 2f)
        initwhiteBoardView()
        // Runs after the board has been added, so the one-shot layout pass can resize
        // recordBoardLayout once it has been measured.
        addOnGlobalLayoutListener()
    }

    /**
     * All the board settings are applied before initDrawArea, and the board is attached before
     * RecordUtils is built, because RecordUtils needs the board instance.
     */
    private fun initwhiteBoardView() {
        // Clicks on each of these views are handled in onBindViewClick.
        bindViewClickListener(layout_brush, layout_eraser, layout_clear, layout_add, layout_mode, layout_delete, iv_record, iv_arrow_left,
                iv_arrow_right, iv_rotate, iv_delete, iv_ok, iv_setting)
        whiteBoardView = WhiteBoardView(activity)
        whiteBoardView?.setIsTouchSmooth(true)
        whiteBoardView?.setBgColor(Color.WHITE)
        whiteBoardView?.setLoadIgnorePhoto(false)
        // Stroke data and snapshots go to separate subfolders from ResUtils.
        whiteBoardView?.setDataSaveDir(ResUtils.getSavePath("data"))
        whiteBoardView?.setSaveSnapshotDir(ResUtils.getSavePath("photo"))
        whiteBoardView?.setDaoSession(DaoSessionUtils.getInstance().getDaoSession(activity))
        whiteBoardView?.setPenIcon(R.drawable.ic_pen)
        whiteBoardView?.initDrawArea()
        recordBoardLayout.addView(whiteBoardView)
        // The screen starts in touch writing; checkDeviceConn or onStateChanged switch to pen
        // writing once a device reports in.
        setTouchWrite(true)
        val v_brush = findViewById<View>(R.id.v_brush)
        v_brush.setBackgroundColor(mPenColor)
        layout_brush.isSelected = true
        // The recorder controls the timer texts and the record button itself; this activity only
        // calls start, pause, resume and stop on it.
        recordUtils = RecordUtils(activity,
                whiteBoardView,
                tv_time_tip,
                tv_time,
                iv_record,
                isUpload)
    }

    /**
     * Updates the board flag and the mode label and icon together, so the toolbar always shows the
     * mode the board is actually in.
     */
    private fun setTouchWrite(isTouchWrite: Boolean) {
        whiteBoardView?.setIsTouchWrite(isTouchWrite)
        if (isTouchWrite) {
            tv_mode.text = "手写"
            iv_mode.setImageResource(R.drawable.ic_hand_mode)
        } else {
            tv_mode.text = "笔写"
            iv_mode.setImageResource(R.drawable.ic_pen_mode)
        }
    }

    /**
     * Pen settings are saved before teardown. The note under mNoteKey is deleted so strokes from
     * this session are not kept. Then the board is disposed, the recorder released and the picture
     * selector cache cleared, and super.onDestroy runs last.
     */
    override fun onDestroy() {
        SpUtil.setInt("PenColor", mPenColor)
        SpUtil.setFloat("PenWeight", mPenWeight)
        if (whiteBoardView!= null){
            NoteManageModule(this,DaoSessionUtils.getInstance().getDaoSession(this)).deleteNote(this.mNoteKey)
            whiteBoardView?.dispose()
        }
        recordUtils?.releaseRecorder()
        PictureFileUtils.deleteCacheDirFile(this@RecordActivity)
        super.onDestroy()
    }

    /**
     * Once the pen service is bound, the connected device is checked so the board mode and icon
     * match it.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder) {
        super.onServiceConnected(name, service)
        checkDeviceConn()
    }

    /**
     * Runs on the UI thread because it changes views. A connected device sets mDeviceType, pen
     * writing and the connected icon. No device sets touch writing and the disconnected icon, and
     * opens ConnectDialog. No binder only sets touch writing. In every case initDrawArea runs
     * again afterwards, even after a RemoteException, so the board picks up the new mode.
     */
    private fun checkDeviceConn() {
        if (activity != null && !activity.isFinishing) {
            runOnUiThread(object : Runnable {
                override fun run() {
                    if (penServiceBinder != null) {
                        try {
                            val gattDevice = penServiceBinder!!.connectedDevice
                            if (gattDevice != null) {
                                mDeviceType = DeviceType.toDeviceType(gattDevice.deviceVersion)
                                if (whiteBoardView != null) {
                                    whiteBoardView?.frameSizeObject?.deviceType
                                }
                                if (whiteBoardView != null) {
                                    setTouchWrite(false)
                                }
                                iv_setting.setImageResource(R.drawable.ic_connect)
                            } else {
                                if (whiteBoardView != null) {
                                    setTouchWrite(true)
                                }
                                iv_setting.setImageResource(R.drawable.ic_disconnect)
                                // The runnable may run later than the outer check, so finishing is
                                // checked again before the dialog is shown.
                                if (activity != null && !activity.isFinishing) {
                                    ConnectDialog(activity).show()
                                }
                            }
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    } else {
                        if (whiteBoardView != null) {
                            setTouchWrite(true)
                        }
                    }
                    if (whiteBoardView != null) {
                        whiteBoardView?.initDrawArea()
                    }
                }
            })
        }
    }

    /**
     * State 0 does the same as the no-device path of checkDeviceConn, state 2 only switches the
     * icon, state 6 switches to pen writing, and any other state is ignored; nothing happens while
     * the activity is finishing.
     */
    override fun onStateChanged(state: Int, info: String) {
        if (!activity.isFinishing) {
            when (state) {
                0 -> {
                    iv_setting?.setImageResource(R.drawable.ic_disconnect)
                    if (whiteBoardView != null) {
                        setTouchWrite(true)
                    }
                }
                2 -> iv_setting?.setImageResource(R.drawable.ic_connect)
                6 -> if (whiteBoardView != null) {
                    setTouchWrite(false)
                }
                else -> {
                }
            }
        }
    }

    override fun onPenPositionChanged(deviceType: Int, x: Int, y: Int, pressure: Int, state: Byte) {
        super.onPenPositionChanged(deviceType, x, y, pressure, state)
        rubberWidth = 0f
        if (0f == rubberWidth) {
            // The raw device type integer from the service is turned into a DeviceType before the
            // point is drawn on the board.
            val type = DeviceType.toDeviceType(deviceType)
            whiteBoardView?.drawDevicePoint(type, x, y, pressure, state, true)
        }
    }

    /**
     * Every click first selects the brush, and the eraser branch then undoes that. A second when
     * block after the first closes the image tool for every click except rotate.
     */
    override fun onBindViewClick(v: View) {
        rubberWidth = 0f
        layout_brush.isSelected = true
        layout_eraser.isSelected = false
        when (v.id) {
            R.id.layout_brush -> {
                // The pop is built once, seeded with the current colour and weight. Later changes
                // update both fields, which the board reads through getPenColor and getPenWeight,
                // and repaint the swatch.
                if (penToolPop == null) {
                    penToolPop = PenToolPop(activity, mPenColor, mPenWeight)
                    penToolPop!!.setOnColorOrSizeChangedListener(
                            object : PenToolPop.OnColorOrSizeChangedListener {
                                override fun onChanged(penColor: Int, penWeight: Float) {
                                    mPenColor = penColor
                                    mPenWeight = penWeight
                                    v_brush.setBackgroundColor(penColor)
                                }
                            })
                }
                penToolPop!!.showUp(layout_bottom)
            }
            R.id.layout_eraser -> {
                // The board reads this width through getRubberWidth.
                rubberWidth = 50f
                layout_brush.isSelected = false
                layout_eraser.isSelected = true
            }
            R.id.layout_clear -> cleanTrail()
            R.id.iv_record -> startOrPauseRecord()
            // The pop is built once. Image opens the single-photo picker; the other two items open
            // the file dialog with formatType 2 for doc/docx and 1 for ppt/pptx.
            R.id.layout_add -> {
                if (imageToolPop == null) {
                    imageToolPop = ImageToolPop(activity)
                    imageToolPop!!.setOnViewItemClickListener(object : ImageToolPop.OnViewItemClickListener {
                        override fun onImageClick() {
                            insertImage()
                        }

                        override fun onWordClick() {
                            showImageSelectDialog(2)
                        }

                        override fun onPptClick() {
                            showImageSelectDialog(1)
                        }


                    })
                }
                imageToolPop!!.showUp(layout_bottom)
            }
            R.id.layout_mode -> if (whiteBoardView!!.isTouchWrite) {
                setTouchWrite(false)
            } else {
                setTouchWrite(true)
            }
            R.id.layout_delete ->
                deletePage()
            R.id.iv_arrow_left -> {
                toLeft()
            }
            R.id.iv_arrow_right -> toRight()
            // Opens the pen connection screen.
            R.id.iv_setting -> ConnectActivity.startActivity(activity)
        }

        // Rotate keeps photo edit mode open. Delete removes the photo being edited. Ok and every
        // other click hide the image tool and end photo edit mode.
        when (v.id) {
            R.id.iv_rotate -> whiteBoardView?.currPhotoRotate90()
            R.id.iv_delete -> {
                layout_image_tool.visibility = View.GONE
                whiteBoardView?.delCurrEditPhoto()
            }
            R.id.iv_ok -> {
                layout_image_tool.visibility = View.GONE
                whiteBoardView?.startPhotoEdit(false)
            }
            else -> {
                layout_image_tool.visibility = View.GONE
                whiteBoardView?.startPhotoEdit(false)
            }
        }
    }

    /**
     * This is the cursor and the phase flag for insertMutiImage's alternating steps; callers reset
     * both before each run.
     */
    private var imageIndex = 0
    private var isCreateBlock = false

    // 选择文件
    private fun showImageSelectDialog(formatType: Int) {

        val items1 = arrayOf<CharSequence?>("微信文件", "QQ文件", "线上文件")
        val builder = AlertDialog.Builder(activity)
        builder.setItems(items1) { dialog, which ->
            if (which == 0) {
                LFilePicker()
                        .withActivity(this@RecordActivity)
                        .withRequestCode(REQUEST_CODE_KEY_OLCAL)
                        .withTitle("本地文件")
                        .withTheme(R.style.MyLFileTheme)
                        .withIconStyle(1)
                        .withMutilyMode(false)
                        .withStartPath(Environment.getExternalStorageDirectory().absolutePath + "/Android/data/com.tencent.mm/MicroMsg/Download/")
                        .withBackgroundColor("#" + Integer.toHexString(ContextCompat.getColor(this@RecordActivity, R.color.color_teacher)))
                        .withNotFoundBooks("至少选择一个文件")
                        .withFileFilter(if (formatType == 1) arrayOf("ppt", "pptx") else arrayOf("doc", "docx"))
                        .start()
            } else if (which == 1) {
                LFilePicker()
                        .withActivity(this@RecordActivity)
                        .withRequestCode(REQUEST_CODE_KEY_OLCAL)
                        .withTitle("本地文件")
                        .withTheme(R.style.MyLFileTheme)
                        .withIconStyle(1)
                        .withMutilyMode(false)
                        .withStartPath(Environment.getExternalStorageDirectory().absolutePath + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/")
                        .withBackgroundColor("#" + Integer.toHexString(ContextCompat.getColor(this@RecordActivity, R.color.color_teacher)))
                        .withNotFoundBooks("至少选择一个文件")
                        .withFileFilter(if (formatType == 1) arrayOf("ppt", "pptx") else arrayOf("doc", "docx"))
                        .start()
            } else if (which == 2) {
                FileListOnlineActivity.startActivityForResult(activity, formatType, REQUEST_CODE_KEY_ONLINE)
            }
        }
        builder.create().show()

    }

    /**
     * Results are handled only when the code is RESULT_OK and data is present. Online picks are
     * already image paths and go straight to insertMutiImage, while local picks are uploaded
     * first. REQUEST_CODE_KEY_RECORD gets no handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_KEY_ONLINE) {
                // 获取选中图片
                val imageList = data.getSerializableExtra(FileListOnlineActivity.IMAGE_LIST) as ArrayList<String>
                // insertMutiImage depends on these starting at zero and false.
                imageIndex = 0
                isCreateBlock = false
                insertMutiImage(imageList)
            } else if (requestCode == REQUEST_CODE_KEY_OLCAL) {
                val list = data.getStringArrayListExtra(Constant.RESULT_INFO)
                if (list == null || list.isEmpty()) {
                    return
                }
                // Only the first path is used, which matches the picker's single-selection mode.
                uploadFile(list[0])

            } else if (requestCode == REQUEST_CODE_KEY_RECORD) {

            }
        }
    }

    /**
     * 上传文件
     * @param filePath String
     */
    private fun uploadFile(filePath: String) {
        // Works in two requests: it first fetches an upload URL, then uploads the file to it. From
        // the server's first result entry, only the image URLs that end in .jpg are kept, in their
        // original order, and these are inserted as pages.
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.show(activity, "请选择文件")
            return
        }
        // This progress dialog is dismissed before insertMutiImage opens its own.
        DialogUtil.showProgressDialog(activity, "", "加载中...")
        HttpManager.getInstance().doHttpRequest(activity, ApiUtil.getApiService(activity).getUploadUrl(),
                object : HttpOnNextListener<UploadUrlEntity>() {
                    override fun onNext(result: UploadUrlEntity) {
                        // The extra parameters are appended with '&', so the returned uploadUrl is
                        // expected to already carry a query string.
                        HttpManager.getInstance().doHttpUpload(activity, ApiUtil.getApiService(activity).uploadFile(result.uploadUrl + "&ver=1&image=jpg", HttpPart.getImagePart(filePath, "file")), object : HttpOnNextListener<List<ServerUploadResultEntity>>() {
                            override fun onNext(result: List<ServerUploadResultEntity>?) {
                                if (result != null && !result.isEmpty()) {
                                    val imagePaths = ArrayList<String>()
                                    // For example, the URLs a.jpg, b.png and c.jpg become [a.jpg,
                                    // c.jpg].
                                    result[0].imageFile.forEach {
                                        if (it.imageUrl.endsWith(".jpg")) {
                                            imagePaths.add(it.imageUrl)
                                        }
                                    }
                                    DialogUtil.dismissProgressDialog()
                                    imageIndex = 0
                                    isCreateBlock = false
                                    insertMutiImage(imagePaths)
                                } else {
                                    // An empty or null result only closes the progress dialog.
                                    DialogUtil.dismissProgressDialog()
                                }

                            }
                        }, false)
                    }
                })


    }

    /**
     * A null or empty list does nothing. The first image goes into the current block at once and
     * is removed from the list, which changes the caller's list. Each TRAILS_COMPLETE after that
     * alternates between nextBlock and inserting the next image. For example, with [A,B,C]: A is
     * inserted and the list becomes [B,C]; then nextBlock, insert B, nextBlock, insert C; on the
     * next event imageIndex is 2, which equals the size, so the run finishes with three blocks.
     */
    private fun insertMutiImage(imageList: ArrayList<String>?) {
        if (imageList != null && imageList.size != 0) {
            DialogUtil.showProgressDialog(activity, "", "加载中...")

            setOnTrailsCompleteListener(object : OnTrailsCompleteListener {
                override fun onTrailsComplete() {
                    if (imageIndex < imageList.size) {
                        if (isCreateBlock) {
                            isCreateBlock = false
                            whiteBoardView?.nextBlock()
                        } else {
                            isCreateBlock = true
                            whiteBoardView?.insertPhoto(imageList[imageIndex], whiteBoardView?.trailBlock, false)

                            imageIndex++
                        }
                    } else {
                        // Finishing resets the state, returns to the first block, closes the
                        // progress dialog and unregisters the listener, so later TRAILS_COMPLETE
                        // events do nothing.
                        imageIndex = 0
                        imageList.clear()
                        isCreateBlock = false
                        whiteBoardView?.toBlock(0)
                        DialogUtil.dismissProgressDialog()
                        setOnTrailsCompleteListener(null)
                        // The page label is 1-based, so blockIndex 0 of 3 shows as "1/3".
                        tv_currpage.text = "${whiteBoardView?.blockIndex!! + 1}/${whiteBoardView?.blockCount}"
                    }
                }
            })

            val firstImage = imageList[0]
            imageList.removeAt(0)
            isCreateBlock = true
            whiteBoardView?.insertPhoto(firstImage)
        }
    }

    /**
     * The back button always goes through the exit check instead of closing the screen directly.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * A confirmation is asked for only while recording; otherwise the screen finishes at once.
     */
    private fun showExitDialog() {
        if (recordUtils?.isRecording == true) {
            DialogUtil.showAlertDialog(this, "", "正在录制微课，确定退出吗？", "确定", "取消", DialogInterface.OnClickListener { di, i -> finish() }, null)
        } else {
            finish()
        }
    }

    private fun cleanTrail() {
        DialogUtil.showAlertDialog(activity,
                "",
                "确定要清除本页所有笔迹吗？",
                "确定",
                "取消",
                DialogInterface.OnClickListener { dialog, which -> whiteBoardView?.cleanTrail() },
                null)
    }

    /**
     * While recording, this pauses and opens the save/continue/discard menu; otherwise it starts
     * recording.
     */
    private fun startOrPauseRecord() {
        if (recordUtils?.isRecording == true) {
            recordUtils?.pauseRecord()
            showMenuDialog()
        } else {
            recordUtils?.startRecord()
        }
    }

    /**
     * The menu cannot be cancelled, so the user has to choose. Save goes to showSaveDialog,
     * continue resumes, and discard clears the board and stops with the flag false. The save paths
     * stop with the flag true.
     */
    private fun showMenuDialog() {
        val items = arrayOf<CharSequence>("保存视频", "继续录制", "放弃录制")
        val builder = AlertDialog.Builder(activity)
        builder.setCancelable(false)
        builder.setItems(items) { dialog, which ->
            if (which == 0) {
                showSaveDialog()
            } else if (which == 1) {
                recordUtils?.resumeRecord()
            } else if (which == 2) {
                clearBoardView()
                recordUtils?.stopRecord("", false)
            }
        }
        builder.create().show()
    }

    @SuppressLint("InflateParams")
    private fun showSaveDialog() {
        if (isSaveName) {
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_edittext, null)
            val text = dialogView.findViewById<View>(R.id.et_name) as EditText

            val builder: AlertDialog.Builder?
            val orientation = activity.resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                builder = AlertDialog.Builder(activity)
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                builder = CustomAlertDialogBuilder(activity, R.style.public_BDAlertDialog)
            } else {
                builder = null
            }
            val dialog: AlertDialog?
            builder?.setCancelable(false)
            builder?.setTitle("保存视频")
            builder?.setView(dialogView)
            // The positive button gets a null listener here and its real click handler in the
            // OnShowListener, because a listener set on the builder would close the dialog even
            // when the name is empty.
            builder?.setPositiveButton("保存", null)
                    ?.setNegativeButton("取消") { dia, which ->
                        clearBoardView()
                        recordUtils?.stopRecord("", false)
                    }
            dialog = builder?.create()
            dialog?.setOnShowListener(DialogInterface.OnShowListener {
                val button = dialog?.getButton(AlertDialog.BUTTON_POSITIVE)
                button!!.setOnClickListener {
                    val fileName = text.text.toString()
                    if (TextUtils.isEmpty(fileName)) {
                        ToastUtil.show(activity, "名称不能为空")
                    } else {
                        clearBoardView()
                        dialog?.dismiss()
                        // The board is cleared and the dialog closed before the recording is
                        // stopped under the entered name.
                        recordUtils?.stopRecord(fileName, true)
                    }
                }
            })
            dialog?.show()
        } else {
            // When no name is asked for, the recording is saved at once with an empty name.
            clearBoardView()
            recordUtils?.stopRecord("", true)
        }
    }

    /**
     * 清楚画布
     */
    private fun clearBoardView() {
        val noteManageModule = NoteManageModule(activity, DaoSessionUtils.getInstance().getDaoSession(activity))
        noteManageModule.deleteNote(whiteBoardView?.noteKey)
        whiteBoardView?.beginBlock()
        whiteBoardView?.refreshBlock()
        tv_currpage.text = "${whiteBoardView?.blockIndex!! + 1}/${whiteBoardView?.blockCount}"
    }

    /**
     * Allows a single selection. The picked image replaces any existing photo on the board, is
     * inserted from its compressed path and put into edit mode, and the image tool bar appears;
     * its rotate, delete and ok buttons are handled in onBindViewClick. Cancelling does nothing.
     */
    private fun insertImage() {
        val pictureSelectorParamsEntity = PictureSelectorParamsEntity()
        pictureSelectorParamsEntity.setHideBottomControls(false)
        pictureSelectorParamsEntity.setSelectionMode(PictureConfig.SINGLE)
        MediaConfig.getInstance().openSelectImage(activity, pictureSelectorParamsEntity, object : MediaConfig.OnResultCallback {
            override fun onSelected(result: MutableList<LocalMedia>?) {
                whiteBoardView?.cleanPhoto()
                whiteBoardView?.insertPhoto(result?.get(0)?.compressPath)
                whiteBoardView?.startPhotoEdit(true)
                layout_image_tool.visibility = View.VISIBLE
            }

        }, object : MediaConfig.OnCancelCallback {
            override fun onCancel() {
            }

        })
    }

    /**
     * Blocked while a stroke is in progress. On the first block only a toast is shown; otherwise
     * the board moves back one block and the label is updated.
     */
    private fun toLeft() {
        if (isWriting) {
            return
        }
        val isFirstBlock = whiteBoardView!!.isFirstBlock
        if (isFirstBlock) {
            ToastUtil.show(activity, "已是第一页")
        } else {
            whiteBoardView?.frontBlock()
            tv_currpage.text = "${whiteBoardView!!.blockIndex + 1}/${whiteBoardView!!.blockCount}"
        }
    }

    /**
     * Blocked while writing. On the last block the user is asked first, and confirming calls
     * nextBlock, the same call used to move forward, which is what creates the new page there.
     */
    private fun toRight() {
        if (isWriting) {
            return
        }
        val isLastBlock = whiteBoardView!!.isLastBlock
        if (isLastBlock) {
            DialogUtil.showAlertDialog(activity,
                    "",
                    "已是最后一页，是否要创建新页？",
                    "创建新页",
                    "点错了",
                    DialogInterface.OnClickListener { dialog, which ->
                        whiteBoardView?.nextBlock()
                        tv_currpage.text = "${whiteBoardView!!.blockIndex + 1}/${whiteBoardView!!.blockCount}"
                    },
                    null)
        } else {
            whiteBoardView?.nextBlock()
            tv_currpage.text = "${whiteBoardView!!.blockIndex + 1}/${whiteBoardView!!.blockCount}"
        }
    }

    /**
     * With a single block the page is wiped instead of deleted, so the board always keeps at least
     * one block; the label stays the same because the count is still 1.
     */
    private fun deletePage() {
        DialogUtil.showAlertDialog(activity,
                "",
                "确定删除本页吗？",
                "确定",
                "取消",
                DialogInterface.OnClickListener { dialog, which ->
                    if (whiteBoardView?.blockCount == 1) {
                        whiteBoardView?.cleanScreen()
                    } else {
                        whiteBoardView?.delCurrBlock()
                        tv_currpage.text = "${whiteBoardView!!.blockIndex + 1}/${whiteBoardView!!.blockCount}"
                    }
                },
                null)
    }


    /**
     * Runs once: the listener removes itself first, because setting layoutParams below starts
     * another layout pass. From API 16 the newer removal method is used, and the older name below
     * that. The board is then sized to the largest 70:99 rectangle that fits.
     */
    private fun addOnGlobalLayoutListener() {
        layout_root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    layout_root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    layout_root.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
                val w = recordBoardLayout.measuredWidth.toFloat()
                val h = recordBoardLayout.measuredHeight.toFloat()
                val params = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                // keep the board at a 70:99 width/height ratio
                val ratio = w / h
                // A wider area is limited by its height. For example, w=700 and h=900 give a ratio
                // of 0.78, so width=(900*0.7070707)=636 and height=900.
                if (ratio > 0.7070707f) {
                    params.width = (h * 0.7070707f).toInt()
                    params.height = h.toInt()
                }
                // A taller area is limited by its width. For example, w=1080 and h=1800 give a
                // ratio of 0.6, so width=1080 and height=(1080/0.7070707)=1527.
                if (ratio < 0.7070707f) {
                    params.width = w.toInt()
                    params.height = (w / 0.7070707f).toInt()
                }
                if (ratio == 0.7070707f) {
                    params.width = w.toInt()
                    params.height = h.toInt()
                }
                recordBoardLayout.layoutParams = params
            }
        })
    }

    /**
     * 移入后台时
     */
    override fun onStop() {
        // If recording is still running when AppManager has no current activity, recording is
        // paused and the menu is shown, so the user decides what to do on return.
        super.onStop()
        if (recordUtils?.isRecording == true) {
            if (AppManager.getAppManager().currentActivity == null) {
                recordUtils?.pauseRecord()
                showMenuDialog()
            }
        }
    }

    /**
     * This is paired with userResumeRecord through isPauseRecord, so only a pause made here is
     * resumed there.
     */
    private fun userPauseRecord() {
        if (recordUtils?.isRecording!!) {
            isPauseRecord = true
            recordUtils?.pauseRecord()
        }
    }

    private fun userResumeRecord() {
        if (isPauseRecord) {
            isPauseRecord = false
            recordUtils?.resumeRecord()
        }
    }

    /**
     * BOARD_AREA_COMPLETE starts the first block and sets the page label. Pen down and up toggle
     * isWriting. TRAILS_COMPLETE also clears isWriting and advances any image insertion in
     * progress. Every event returns true.
     */
    override fun onEvent(event: BoardEvent?, obj: Any?): Boolean {
        when (event) {
            BoardEvent.BOARD_AREA_COMPLETE -> whiteBoardView?.let {
                whiteBoardView?.beginBlock()
                tv_currpage.text = "${whiteBoardView?.blockIndex!! + 1}/${whiteBoardView?.blockCount}"
            }
            BoardEvent.PEN_UP -> {
                isWriting = false
                return true
            }
            BoardEvent.PEN_DOWN -> {
                isWriting = true
                return true
            }
            BoardEvent.ON_IMAGE_EDIT -> {
                isWriting = false
                return true
            }
            BoardEvent.TRAILS_COMPLETE -> {
                isWriting = false
                listener?.onTrailsComplete()
                return true

            }
            else -> {
            }
        }
        return true
    }

    /**
     * Passing null stops insertMutiImage from receiving further events.
     */
    fun setOnTrailsCompleteListener(listener: OnTrailsCompleteListener?) {
        this.listener = listener
    }

    interface OnTrailsCompleteListener {
        fun onTrailsComplete()
    }

    /**
     * These pen-service callbacks are left empty; this screen reacts to none of them.
     */
    override fun requetMemorySizeCallBack(size: Int) {}

    override fun onD7ReadPoint(d7xpos: Int, d7ypos: Int, pressure: Byte) {}

    override fun onPageInfo(curPageNumber: Int, totalPageNumber: Int) {}

    override fun onPageNumberAndCategory(pageNumber: Int, category: Int) {}

    override fun onMessage(message: String?, obj: Any?): Boolean {
        return false
    }

    override fun onPenServiceError(errorMsg: String) {}

    override fun onWidthAndHeight(boardWidth: Int, boardHeight: Int) {
    }

    override fun onSupportPenPressureCheck(supported: Boolean) {

    }

    override fun onPenPointPositionChanged(deviceType: Int, x: Float, y: Float, pressure: Int, state: Byte, extra: Int) {

    }

    override fun onPageInfoUpdated(channelSectionOwnerStr: String) {}

    override fun onLargeOffLineNoteSyncFinished(adressHead: String, adressData: String) {}

    override fun onCheckPressurePen() {}

    override fun onCheckPressureFinish(pressure: Int) {}

    override fun onCheckPressureing() {}

    override fun onCheckModuleUpdate() {}

    override fun onCheckModuleUpdateFinish(data: ByteArray) {}

    /**
     * These request codes tell onActivityResult which picker returned a result.
     */
    companion object {
        private var REQUEST_CODE_KEY_OLCAL = 1
        private var REQUEST_CODE_KEY_ONLINE = 2
        private var REQUEST_CODE_KEY_RECORD = 3

        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity. The two
         * extras are read back in onCreate.
         */
        fun startActivity(context: Context, isSaveName: Boolean, isUpload: Boolean) {
            val intent = Intent(context, RecordActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("isUpload", isUpload)
            intent.putExtra("isSaveName", isSaveName)
            context.startActivity(intent)

        }

    }
}
