/*
 * An annotation screen where the user writes over a supplied image or text on a WhiteBoardView, by
 * touch or with a connected pen device, and can record the session or save the result as a JPEG.
 * onCreate reads the intent extras and stored pen settings, then waits for the first layout pass
 * to size the container and create the board. When the board reports BOARD_AREA_COMPLETE, the
 * default picture is inserted once. Pen service callbacks switch between touch writing and device
 * writing. Saving renders the board to a file, posts its path in a CommentEvent and closes;
 * onDestroy stores pen settings and deletes the temporary note.
 */
package com.calvevan.recordlesson.activity

import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.RemoteException
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import cn.renrador.model.symbol.DeviceType
import cn.renrador.views.module.NoteManageModule

import com.jess.arms.integration.AppManager
import com.jess.arms.integration.EventBusManager
import com.luck.picture.lib.tools.PictureFileUtils
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.AnnotationImageParamsEntity
import com.calvevan.common.res.event.CommentEvent
import com.calvevan.common.res.utils.AnnotationType
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.view.CustomAlertDialogBuilder
import com.calvevan.recordlesson.R
import com.calvevan.recordlesson.recoder.RecordUtils
import com.calvevan.recordlesson.util.DaoSessionUtils
import com.calvevan.recordlesson.util.ResUtils
import com.calvevan.recordlesson.view.ConnectDialog
import com.calvevan.recordlesson.view.PenToolPop
import com.calvevan.recordlesson.view.WhiteBoardView

import java.io.File
import java.io.FileOutputStream

import kotlinx.android.synthetic.main.activity_comment.*

import me.jessyan.autosize.internal.CancelAdapt

/**
 * 发表批注
 */
class CommentActivity : RenraDorActivity(), WhiteBoardView.WhiteBoardInterface, CancelAdapt {

    /**
     * Returned by getDeviceType(); checkDeviceConn() replaces it with the type derived from the
     * connected device's version.
     */
    private var mDeviceType: DeviceType = DeviceType.T9W_H
    /**
     * Set to 50 only by the eraser button; every other toolbar click and every incoming pen point
     * sets it back to 0.
     */
    private var rubberWidth = 0f
    /**
     * Fixed key returned by getNoteKey(); onDestroy deletes the note stored under it.
     */
    private var mNoteKey: String = "android_tmp"
    private var isWriting = false // 是否正在书写
    /**
     * Pen color and weight are loaded from SpUtil in onCreate, changed through PenToolPop, and
     * written back in onDestroy; red and 2 are the defaults when nothing is stored.
     */
    private var mPenColor: Int = Color.RED
    private var mPenWeight: Float = 2F
    /**
     * Read with !! in loadDefaultImage and createTextBitmap, so the launching intent must carry
     * the "params" extra; it is also forwarded to AnnotationActivity on a mode switch.
     */
    private var params: AnnotationImageParamsEntity? = null//默认图片
    /**
     * Stays null from onCreate until the first global layout callback creates it, which is why
     * most calls on it are null-checked or safe calls.
     */
    private var whiteBoardView: WhiteBoardView? = null

    private var penToolPop: PenToolPop? = null
    private var listener: OnTrailsCompleteListener? = null

    /**
     * Created in initwhiteBoardView because it needs the board; until then the record actions do
     * nothing through safe calls.
     */
    internal var recordUtils: RecordUtils? = null

    /**
     * Forwarded to RecordUtils at construction.
     */
    private var isUpload = false
    /**
     * Decides whether showSaveDialog asks for a video name before stopping the recording.
     */
    private var isSaveName = false
    /**
     * Guards loadDefaultImage so the picture is inserted at most once.
     */
    private var isLoadImage = false//是否加载图片

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)
        // Clicks on these views are routed to onBindViewClick.
        bindViewClickListener(tv_cancel, tv_save, layout_brush, layout_eraser, layout_clear, layout_rotate, layout_mode, layout_connect, iv_record, iv_rotate, iv_ok)
        params = intent.getSerializableExtra("params") as AnnotationImageParamsEntity?
        isUpload = intent.getBooleanExtra("isUpload", false)
        isSaveName = intent.getBooleanExtra("isSaveName", false)
        mPenColor = SpUtil.getInt("PenColor", Color.RED)
        mPenWeight = SpUtil.getFloat("PenWeight", 2f)
        // Board creation waits for this callback because the board's size is computed from the
        // measured container.
        addOnGlobalLayoutListener()
    }

    /**
     * Setters run before initDrawArea so the area is built with the directories, DAO session and
     * pen icon in place; touch writing starts enabled and the pen service callbacks may switch it
     * off later.
     */
    private fun initwhiteBoardView() {
        whiteBoardView?.setIsTouchSmooth(true)
        whiteBoardView?.setBgColor(Color.WHITE)
        whiteBoardView?.setLoadIgnorePhoto(false)
        whiteBoardView?.setDataSaveDir(ResUtils.getSavePath("data"))
        whiteBoardView?.setSaveSnapshotDir(ResUtils.getSavePath("photo"))
        whiteBoardView?.setDaoSession(DaoSessionUtils.getInstance().getDaoSession(activity))
        whiteBoardView?.setPenIcon(R.drawable.ic_pen)
        whiteBoardView?.initDrawArea()
        setTouchWrite(true)
        v_brush.setBackgroundColor(mPenColor)
        layout_brush.isSelected = true
        // Wires recording to this board and to the timer text and record button views.
        recordUtils = RecordUtils(activity, whiteBoardView, tv_time_tip, tv_time, iv_record, isUpload)
    }

    //是否开启触屏书写
    private fun setTouchWrite(isTouchWrite: Boolean) {
        whiteBoardView?.setIsTouchWrite(isTouchWrite)
    }

    /**
     * Pen settings are saved first; the temporary note is deleted and the board disposed only when
     * the board was created; the recorder and the picture cache directory are released before
     * super.onDestroy().
     */
    override fun onDestroy() {
        SpUtil.setInt("PenColor", mPenColor)
        SpUtil.setFloat("PenWeight", mPenWeight)
        if (whiteBoardView != null) {
            NoteManageModule(this, DaoSessionUtils.getInstance().getDaoSession(this)).deleteNote(mNoteKey)
            whiteBoardView?.dispose()
        }
        recordUtils?.releaseRecorder()
        PictureFileUtils.deleteCacheDirFile(this)
        super.onDestroy()
    }

    /**
     * The overrides below answer WhiteBoardView.WhiteBoardInterface; besides the pen, rubber,
     * device and key fields they return fixed values: pressure on, play speed 0, pen rubber width
     * 0, not horizontal, no new note name, user id 0.
     */
    override fun getDeviceType(): DeviceType {
        return mDeviceType
    }

    override fun getIsPressure(): Boolean {
        return true
    }

    override fun onPlaySpeed(): Int {
        return 0
    }

    override fun getRubberWidth(): Float {
        return rubberWidth
    }

    override fun getPenRubberWidth(): Float {
        return 0f
    }

    override fun getUnlimitHorizontal(): Boolean {
        return false
    }

    override fun getIsHorizontal(): Boolean {
        return false
    }

    override fun getPenWeight(): Float {
        return mPenWeight
    }

    override fun getPenColor(): Int {
        return mPenColor
    }

    override fun getNoteKey(): String {
        return mNoteKey
    }

    override fun getNewNoteName(): String? {
        return null
    }

    override fun getCurrUserId(): Long {
        return 0L
    }

    /**
     * BOARD_AREA_COMPLETE begins a block before loadDefaultImage, which inserts into the board's
     * trailBlock; PEN_DOWN sets isWriting, and PEN_UP, ON_IMAGE_EDIT and TRAILS_COMPLETE clear it,
     * the last also notifying listener. Returns true in every case, including a null event.
     */
    override fun onEvent(boardEvent: WhiteBoardView.BoardEvent?, o: Any?): Boolean {
        if (boardEvent != null) {
            when (boardEvent) {
                WhiteBoardView.BoardEvent.BOARD_AREA_COMPLETE -> {
                    if (whiteBoardView != null) {
                        whiteBoardView?.beginBlock()
                        loadDefaultImage()
                    }
                }
                WhiteBoardView.BoardEvent.PEN_DOWN -> isWriting = true
                WhiteBoardView.BoardEvent.PEN_UP -> isWriting = false
                WhiteBoardView.BoardEvent.ON_IMAGE_EDIT -> //图片编辑事件
                    isWriting = false
                WhiteBoardView.BoardEvent.TRAILS_COMPLETE -> //笔迹完成，通知监听
                {
                    isWriting = false
                    listener?.onTrailsComplete()
                }
                else -> {
                }
            }
        }
        return true
    }

    /**
     * This callback and those up to onLargeOffLineNoteSyncFinished are left empty, so their
     * reports have no effect on this screen.
     */
    override fun onWidthAndHeight(width: Int, height: Int) {

    }

    override fun onPageInfoUpdated(info: String) {

    }

    override fun onPageNumberAndCategory(pageNumber: Int, category: Int) {

    }

    override fun onPenPointPositionChanged(id: Int, x: Float, y: Float, p: Int, type: Byte, previous: Int) {

    }

    override fun onPageInfo(currentPage: Int, totalPage: Int) {

    }

    override fun onPenServiceError(message: String) {

    }

    override fun requetMemorySizeCallBack(size: Int) {

    }

    override fun onCheckModuleUpdate() {

    }

    override fun onCheckModuleUpdateFinish(data: ByteArray) {

    }

    override fun onCheckPressureing() {

    }

    override fun onSupportPenPressureCheck(supported: Boolean) {

    }

    override fun onCheckPressurePen() {

    }

    override fun onD7ReadPoint(getD7Point: Int, getD7ParamsMax: Int, pressure: Byte) {

    }

    override fun onCheckPressureFinish(isSuccess: Int) {

    }

    override fun onLargeOffLineNoteSyncFinished(adressHead: String, adressData: String) {

    }

    /**
     * Returning false leaves every message unhandled here.
     */
    override fun onMessage(message: String?, data: Any?): Boolean {
        return false
    }

    /**
     * Ignored once the activity is finishing. State 2 shows the connected label and icon; state 0
     * shows the disconnected ones and re-enables touch writing; state 6 disables touch writing;
     * any other state changes nothing.
     */
    override fun onStateChanged(state: Int, message: String) {
        if (activity.isFinishing) {
            return
        }
        when (state) {
            2 -> {
                tv_connect.text = "已连接"
                iv_connect.setImageResource(R.drawable.ic_comment_connect)
            }
            0 -> {
                tv_connect.text = "未连接"
                iv_connect.setImageResource(R.drawable.ic_comment_disconnect)
                if (whiteBoardView != null)
                    setTouchWrite(true)
            }
            6 ->
                if (whiteBoardView != null)
                    setTouchWrite(false)
        }
    }

    /**
     * Each service connection re-checks the device so the label and writing mode follow the
     * binder's current state.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder) {
        super.onServiceConnected(name, service)
        checkDeviceConn()
    }

    /**
     * Runs on the UI thread. With a connected device it takes the device type, turns off touch
     * writing and shows connected; with none it turns touch writing on, shows disconnected and
     * opens ConnectDialog; with no binder it only enables touch writing. initDrawArea is called
     * afterwards in every branch, including after a RemoteException.
     */
    fun checkDeviceConn() {
        if (activity == null || activity.isFinishing) {
            return
        }
        runOnUiThread {
            if (penServiceBinder != null) {
                try {
                    val robotDevice = penServiceBinder.connectedDevice
                    if (robotDevice != null) {
                        mDeviceType = DeviceType.toDeviceType(robotDevice.deviceVersion)
                        if (whiteBoardView != null) {
                            whiteBoardView?.frameSizeObject?.getDeviceType()
                        }
                        if (whiteBoardView != null)
                            setTouchWrite(false)
                        tv_connect.text = "已连接"
                        iv_connect.setImageResource(R.drawable.ic_comment_connect)
                    } else {
                        if (whiteBoardView != null)
                            setTouchWrite(true)
                        tv_connect.text = "未连接"
                        iv_connect.setImageResource(R.drawable.ic_comment_disconnect)
                        if (activity != null && !activity.isFinishing) {
                            ConnectDialog(activity).show()
                        }
                    }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }

            } else {
                if (whiteBoardView != null)
                    setTouchWrite(true)
            }
            whiteBoardView?.initDrawArea()
        }
    }

    /**
     * Pen input first closes photo edit mode and hides the image toolbar, then resets the eraser
     * width so device points are drawn with the brush, converting the integer device type before
     * drawing.
     */
    override fun onPenPositionChanged(deviceType: Int, x: Int, y: Int, pressure: Int, type: Byte) {
        super.onPenPositionChanged(deviceType, x, y, pressure, type)
        if (whiteBoardView?.isPhotoEdit ?: throw NullPointerException()) {
            layout_image_tool.visibility = View.GONE
            whiteBoardView?.startPhotoEdit(false)
        }
        rubberWidth = 0f
        if (rubberWidth == 0f) {
            val deviceTypte = DeviceType.toDeviceType(deviceType)
            whiteBoardView?.drawDevicePoint(deviceTypte, x, y, pressure, type, true)
        }
    }

    /**
     * Two passes. The first resets to brush mode before acting, so only the eraser button leaves
     * the eraser selected. The second closes photo editing and hides the image toolbar for every
     * view except iv_rotate and iv_delete; tapping layout_rotate, for example, rotates inside its
     * own edit session and then has editing turned off again by the else branch.
     */
    override fun onBindViewClick(v: View) {
        rubberWidth = 0f
        layout_brush.isSelected = true
        layout_eraser.isSelected = false
        when (v.id) {
            R.id.layout_brush //笔
            -> {
                // The popup is built once and reused; its callback updates the fields read by
                // getPenColor() and getPenWeight() and recolors the brush swatch.
                if (penToolPop == null) {
                    penToolPop = PenToolPop(activity, mPenColor, mPenWeight)
                    penToolPop?.setOnColorOrSizeChangedListener(object : PenToolPop.OnColorOrSizeChangedListener {
                        override fun onChanged(penColor: Int, penWeight: Float) {
                            mPenColor = penColor
                            mPenWeight = penWeight
                            v_brush.setBackgroundColor(mPenColor)
                        }
                    })
                }
                penToolPop?.showUp(layout_bottom)
            }

            R.id.layout_eraser //橡皮
            -> {
                // This value reaches the board through getRubberWidth(); 0 means drawing.
                rubberWidth = 50f
                layout_brush.isSelected = false
                layout_eraser.isSelected = true
            }

            R.id.layout_clear //清空
            -> cleanTrail()

            R.id.iv_record -> startOrPauseRecord()

            R.id.layout_rotate //旋转
            -> {
                // Rotation is only applied with photo edit enabled, so it is switched on for the
                // rotate call and off afterwards.
                whiteBoardView?.startPhotoEdit(true)
                whiteBoardView?.currPhotoRotate90()
                whiteBoardView?.startPhotoEdit(false)
            }

            // After confirmation, opens AnnotationActivity with the same params and closes this
            // screen, dropping the current strokes.
            R.id.layout_mode //模式
            -> DialogUtil.showAlertDialog(this, "提示", "确定要启用手批模式" + "\n" +
                    "切换后，当前批注内容将被清空", "确定", "取消", DialogInterface.OnClickListener { _, _ ->
                AnnotationActivity.startActivity(activity, params)
                finish()
            }, null)

            R.id.layout_connect //连接
            -> ConnectActivity.startActivity(activity)

            // Cancel goes through the same confirmation as the back key.
            R.id.tv_cancel //取消
            -> onBackPressed()

            R.id.tv_save //保存
            -> save()
        }

        when (v.id) {
            // Rotates the current photo while photo edit mode stays active.
            R.id.iv_rotate//旋转
            -> whiteBoardView?.currPhotoRotate90()

            R.id.iv_delete//删除图片
            -> {
                layout_image_tool.visibility = View.GONE
                whiteBoardView?.delCurrEditPhoto()
            }

            R.id.iv_ok//完成
            -> {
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
     * Back never closes directly; it always asks for confirmation first.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    private fun showExitDialog() {
        // On confirm, posts a CommentEvent with an empty path so listeners learn nothing was
        // saved, then finishes.
        DialogUtil.showAlertDialog(this, "", "您还没有保存，确定退出吗？", "确定", "取消", DialogInterface.OnClickListener { _, _ ->
            EventBusManager.getInstance().post(CommentEvent(this::class.java, "", AnnotationType.COMMENT))
            finish()
        }, null)
    }

    /**
     * Only clears the strokes after the user confirms.
     */
    private fun cleanTrail() {
        DialogUtil.showAlertDialog(activity, "", "确定要清除本页所有笔迹吗？", "确定", "取消", DialogInterface.OnClickListener { _, _ -> whiteBoardView?.cleanTrail() }, null)
    }

    /**
     * Pausing always opens the menu so the user decides between saving, resuming and discarding.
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
     * Not cancelable, so one of the three items must be chosen; the index picks the action: 0 goes
     * to the save flow, 1 resumes, and 2 clears the board and stops with an empty name and false.
     */
    private fun showMenuDialog() {
        val items = arrayOf<CharSequence>("保存视频", "继续录制", "放弃录制")
        val builder = AlertDialog.Builder(activity)
        builder.setCancelable(false)
        builder.setItems(items, DialogInterface.OnClickListener { dialog, which ->
            if (which == 0) {
                showSaveDialog()
            } else if (which == 1) {
                recordUtils?.resumeRecord()
            } else if (which == 2) {
                clearBoardView()
                recordUtils?.stopRecord("", false)
            }
        })
        builder.create().show()
    }

    /**
     * With isSaveName the user names the video in a dialog; otherwise the board is cleared and the
     * recording stopped at once with an empty name and true.
     */
    private fun showSaveDialog() {
        if (isSaveName) {
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_edittext, null)
            val text = view.findViewById<EditText>(R.id.et_name)
            var builder: AlertDialog.Builder? = null
            val orientation = activity.resources.configuration.orientation
            // Landscape uses a plain AlertDialog.Builder; portrait uses CustomAlertDialogBuilder
            // with its dialog style.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                builder = AlertDialog.Builder(activity)
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                builder = CustomAlertDialogBuilder(activity, R.style.public_BDAlertDialog)
            }
            builder?.setCancelable(false)
            builder?.setTitle("保存视频")
            builder?.setView(view)
            // The listener is set to null here and the button's click handler is replaced in
            // onShow, because a builder-supplied listener would dismiss the dialog even when the
            // name is empty.
            builder?.setPositiveButton("保存", null)
                    ?.setNegativeButton("取消", object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            // Cancelling the name dialog behaves like discarding: the board is
                            // cleared and the recording stopped with false.
                            clearBoardView()
                            recordUtils?.stopRecord("", false)
                        }
                    })
            val dialog = builder?.create()
            dialog?.setOnShowListener(object : DialogInterface.OnShowListener {
                override fun onShow(di: DialogInterface) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val name = text.text.toString()
                            // An empty name only shows a toast and keeps the dialog open for
                            // another try.
                            if (TextUtils.isEmpty(name)) {
                                ToastUtil.show(activity, "名称不能为空")
                            } else {
                                // The board is cleared and the dialog dismissed before the
                                // recording is stopped with the entered name.
                                clearBoardView()
                                dialog.dismiss()
                                recordUtils?.stopRecord(name, true)
                            }
                        }
                    })
                }
            })
            dialog?.show()
        } else {
            clearBoardView()
            recordUtils?.stopRecord("", true)
        }
    }

    /**
     * Deletes the note stored under the board's current key, then starts a fresh block and
     * redraws, leaving an empty board for the next recording.
     */
    internal fun clearBoardView() {
        val module = NoteManageModule(activity, DaoSessionUtils.getInstance().getDaoSession(activity))
        module.deleteNote(whiteBoardView?.noteKey)
        whiteBoardView?.beginBlock()
        whiteBoardView?.refreshBlock()
    }

    /**
     * 添加视图加载完毕完毕的监听，在回调中设置正确的宽高
     */
    private fun addOnGlobalLayoutListener() {

        // The listener removes itself on its first call, so the container is sized and the board
        // created only once.
        layout_root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @Suppress("DEPRECATION")
            override fun onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16) {
                    layout_root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else if (Build.VERSION.SDK_INT < 16) {
                    layout_root.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }

                // Measured sizes are valid here because the callback fires after layout.
                val screenWidth = recordBoardLayout.measuredWidth.toFloat()
                val screenHeight = recordBoardLayout.measuredHeight.toFloat()

                //调整宽高
                val params = RelativeLayout.LayoutParams(-1, -1)
                // Fixed width-to-height ratio the board is fitted to. A 1080x1920 container gives
                // 0.5625, below it, so the board is 1080 wide and 1527 high; a 1920x1080 container
                // gives 1.78, above it, so the board is 763 wide and 1080 high.
                val boardAspectRatio = 0.7070707f


                val boardViewScale = screenWidth / screenHeight

                if (boardViewScale > boardAspectRatio) {
                    params.width = (screenHeight * boardAspectRatio).toInt()
                    params.height = screenHeight.toInt()
                }

                if (boardViewScale < boardAspectRatio) {
                    params.width = screenWidth.toInt()
                    params.height = (screenWidth / boardAspectRatio).toInt()
                }

                // Only an exact match keeps the container's own size.
                if (boardViewScale == boardAspectRatio) {
                    params.width = screenWidth.toInt()
                    params.height = screenHeight.toInt()
                }
                recordBoardLayout.layoutParams = params
                // The only place the board is created; initwhiteBoardView must follow so it is
                // configured before use.
                whiteBoardView = WhiteBoardView(activity)
                recordBoardLayout.addView(whiteBoardView)
                initwhiteBoardView()
            }
        })
    }

    interface OnTrailsCompleteListener {
        fun onTrailsComplete()
    }


    /**
     * While recording, if AppManager reports no current activity, the recording is paused and the
     * save, resume or discard menu is shown.
     */
    override fun onStop() {
        super.onStop()
        if (recordUtils?.isRecording == true) {
            val appManager = AppManager.getAppManager()
            if (appManager.currentActivity == null) {
                recordUtils?.pauseRecord()
                showMenuDialog()
            }
        }
    }

    /**
     * Renders a white background, then the photo frame at scale 1, then the pen paths on top, into
     * a bitmap the size of the board. The file is named after the current time in milliseconds
     * with a .jpg suffix under the external storage folder, written as JPEG at quality 100; a
     * failure to close the stream also counts as a failed save.
     */
    private fun save() {
        val width = whiteBoardView!!.width
        val height = whiteBoardView!!.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        whiteBoardView?.mPhotoFrame?.onRecordDraw(canvas, 1f)
        whiteBoardView?.mPenDrawView?.canvasDrawPath(canvas)

        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        val path = externalStorageDirectory.path + "/Education/media/Education Image"
        val folderDirectory = File(path)
        val file = File(folderDirectory, System.currentTimeMillis().toString() + ".jpg")
        // The folder is created before the stream is opened, since FileOutputStream fails when the
        // parent directory is absent.
        folderDirectory.mkdirs()
        var outputStream: FileOutputStream? = null
        var saved = false
        try {
            outputStream = FileOutputStream(file)
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                outputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
                saved = false
            }
            // The path is posted and the activity closes only when the file was written.
            if (saved) {
                EventBusManager.getInstance().post(CommentEvent(this::class.java, file.absolutePath, AnnotationType.COMMENT))
                finish()
            } else {
                // On failure the partial file is removed and the activity stays open.
                file.delete()
                ToastUtil.show(activity, "保存失败")
            }
        }
    }

    /**
     * 加载默认页面图片
     */
    private fun loadDefaultImage() {
        // BOARD_AREA_COMPLETE can arrive again later; this guard keeps the picture from being
        // inserted twice.
        if (isLoadImage) return
        params!!.apply {
            // A non-empty imagePath wins over text; when both are empty nothing is inserted, but
            // the delayed photo edit is still scheduled and the flag set.
            if (!TextUtils.isEmpty(imagePath)) {
                whiteBoardView?.cleanPhoto()
                whiteBoardView?.insertPhoto(imagePath, whiteBoardView?.trailBlock, false)
            } else if (!TextUtils.isEmpty(text)) {
                val bitmap = createTextBitmap()
                whiteBoardView?.cleanPhoto()
                whiteBoardView?.insertPhoto(bitmap, false)
            }
            // After 1000 ms the board enters photo edit mode, unless the activity is finishing.
            Handler().postDelayed({
                if (activity.isFinishing) return@postDelayed
                whiteBoardView?.startPhotoEdit(true)
            }, 1000)
            isLoadImage = true
        }

    }

    /**
     * 生成文字图片
     */
    private fun createTextBitmap(): Bitmap {

        // Text is wrapped at the board width minus 10 with size 40; the bitmap takes the larger of
        // the layout's and the board's width and height, plus 40 in width, and the text is drawn
        // from x = 40, centered vertically. For a 700x990 board and a 200-high layout: the layout
        // width is 690, so the width stays 700, the bitmap is 740x990, and the text starts at y =
        // 495 - 100 = 395.
        var width: Int? = whiteBoardView?.width
        var height: Int? = whiteBoardView?.height

        val paint = TextPaint()//画笔初始化
        paint.isAntiAlias = true//设置抗锯齿
        paint.textSize = 40f//默认字体大小

        //StaticLayout加载文字
        val layout = StaticLayout(params!!.text, paint, width!! - 10, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)

        width = if (layout.width > width) layout.width else width
        height = if (layout.height > height!!) layout.height else height

        val bitmap = Bitmap.createBitmap(width + 40, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.parseColor("#FFFFFF"))
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(bitmap, 0f, 0f, null)

        //画字
        canvas.translate(40f, height / 2 - layout.height.toFloat() / 2)
        layout.draw(canvas)
        return bitmap
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen; the extra keys
         * match those read in onCreate.
         */
        fun startActivity(context: Context, params: AnnotationImageParamsEntity, isSaveName: Boolean, isUpload: Boolean) {
            val intent = Intent(context, CommentActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("isUpload", isUpload)
            intent.putExtra("isSaveName", isSaveName)
            intent.putExtra("params", params)
            context.startActivity(intent)
        }
    }
}
