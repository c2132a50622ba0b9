/*
 * Runs a landscape grading screen where a teacher moves through each student's answer images for
 * one question, draws marks on them and records a score. Setup reads the ids from the launch
 * intent, builds the score buttons and fetches the student list; the first student's answer detail
 * then fills a pager with one doodle fragment per attached image. currFragment is shared state:
 * every drawing tool, the save upload and the pen-board input act only on that page. Swiping past
 * either end of the pager loads the neighbouring student, and a connected pen board's positions
 * arrive as synthetic touch events on the current doodle view.
 */
package com.calvevan.recordlesson.activity

import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import cn.forward.androids.utils.ImageUtils
import cn.hzw.doodle.DoodlePen
import cn.renrador.model.DevicePoint

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.ToastUtil
import com.project.common.utils.immbersionbar.FullScreen
import com.calvevan.common.res.entity.ServerUploadResultEntity
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.IUploadFileListener
import com.calvevan.common.res.utils.UploadFileUtils
import com.calvevan.recordlesson.R
import com.calvevan.recordlesson.adapter.CommentPageAdapter
import com.calvevan.recordlesson.adapter.ScoreListAdapter
import com.calvevan.recordlesson.entity.EnclosureMarkingAddEntity
import com.calvevan.recordlesson.entity.EnclosureMarkingAddParamEntity
import com.calvevan.recordlesson.entity.MarkingCorrectParamEntity
import com.calvevan.recordlesson.entity.QuestionAnswerDetailEntity
import com.calvevan.recordlesson.entity.QuestionAnswerDetailParamEntity
import com.calvevan.recordlesson.entity.QuestionCompleteListEntity
import com.calvevan.recordlesson.entity.QuestionCompleteListParamEntity
import com.calvevan.recordlesson.fragment.CommentScoreFragment
import com.calvevan.recordlesson.util.ApiUtil
import com.calvevan.recordlesson.view.CommentSettingDialog
import com.calvevan.recordlesson.view.CommentTitleListPop
import com.calvevan.recordlesson.view.CustomViewPager

import java.io.File
import java.io.FileOutputStream

import kotlinx.android.synthetic.main.activity_comment_score.*

import me.jessyan.autosize.internal.CustomAdapt

/**
 * 批改打分
 */
@FullScreen
class CommentScoreActivity : RenraDorActivity(), ServiceConnection, CustomAdapt {
    companion object {
        /**
         * Builds the launch intent; the five extras use the same keys that setupView reads back,
         * and FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen.
         */
        fun startActivity(context: Context, workId: String, releaseId: String, questionId: String, questionNum: String, commentType: Int) {
            val intent = Intent(context, CommentScoreActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("workId", workId)
            intent.putExtra("releaseId", releaseId)
            intent.putExtra("questionId", questionId)
            intent.putExtra("questionNum", questionNum)
            intent.putExtra("commentType", commentType)
            context.startActivity(intent)
        }
    }

    /**
     * Increment between score buttons; the settings dialog can change it, and initStepList
     * rebuilds the buttons from it.
     */
    var step = 1f
    var mTvSave: TextView ?= null
    var autoSubmit = false
    var mViewPager: CustomViewPager?=null
    /**
     * Page that the drawing tools, saving and pen input target; initViewPager and page selection
     * reset it, and it stays null when the answer has no images.
     */
    var currFragment: CommentScoreFragment?=null
    var questionCompleteList: MutableList<QuestionCompleteListEntity> = mutableListOf()
    /**
     * Student whose answer is shown; onSlide finds its neighbours by looking this entry up in
     * questionCompleteList.
     */
    var questionCompleteSelect: QuestionCompleteListEntity?=null
    var questionAnswerDetail: QuestionAnswerDetailEntity?=null
    var workId = ""
    var releaseId = ""
    var questionId = ""
    var questionNum = ""
    var commentType = 1
    /**
     * Pen state from the previous onPenPositionChanged call, used to tell a stroke's start from
     * its continuation.
     */
    private var lastState = 0

    override fun getLayoutId() = R.layout.activity_comment_score

    override fun setupView() {
        mTvSave = findViewById(R.id.tvSave)
        mViewPager = findViewById(R.id.viewPager)
        bindViewClickListener(ivBack, layoutTitle, layoutCommentSetting, tvAnalysis, itemSelect, itemPen, itemBoard
            , itemText, itemRubber, itemRotate, itemBack, itemClear, tvToolShow, tvSave)

        // The extras are read before the two requests below, because both send these ids.
        workId = intent.getStringExtra("workId")
        releaseId = intent.getStringExtra("releaseId")
        questionId = intent.getStringExtra("questionId")
        questionNum = intent.getStringExtra("questionNum")
        commentType = intent.getIntExtra("commentType", 1)
        tvLeftText.text = "第${questionNum}题"

        initStepList()
        questionCompleteList()

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * The list starts with "10", then runs from 0 in steps of step while below 10, with ".0"
     * stripped; for step 1 that gives "10","0","1",...,"9", and for step 0.5 it gives
     * "10","0","0.5","1","1.5",... Tapping an entry sends that string as the score.
     */
    private fun initStepList() {
        recyclerView.setAdapter(ScoreListAdapter::class.java)
        val stepList = ArrayList<String>()
        stepList.add("10")
        var index = 0f
        while (index < 10) {
            stepList.add(index.toString().replace(".0", ""))
            index += step
        }

        recyclerView.setData(stepList.toList() as List<Nothing>)
        recyclerView.setOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                markingCorrect(stepList[position])
            }
        })
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
            R.id.layoutTitle -> {
                // The arrow drawable serves as the open or closed state; comparing constant states
                // tells whether the list is closed, so a tap either opens the student list or only
                // resets the arrow.
                if (ivArrow.drawable.constantState == getDrawable(R.drawable.ic_arrow_down)?.constantState) {
                    ivArrow.setImageResource(R.drawable.ic_arrow_up)
                    val commentTitleListPop = CommentTitleListPop(activity, questionCompleteList, questionCompleteSelect)
                    commentTitleListPop.setOnDismissListener {
                        ivArrow.setImageResource(R.drawable.ic_arrow_down)
                        commentTitleListPop.backgroundAlpha(1.0f)
                    }
                    commentTitleListPop.setOnItemClickListener(object : CommentTitleListPop.OnItemClickListener {
                        override fun onItemClick(entity: QuestionCompleteListEntity) {
                            // Choosing a student from the list reloads the detail and rebuilds the
                            // pager starting at the first image.
                            questionAnswerDetail(entity)
                        }
                    })
                    commentTitleListPop.showAsDropDown(toolbar)
                } else {
                    ivArrow.setImageResource(R.drawable.ic_arrow_down)
                }
            }
            R.id.layoutCommentSetting -> {
                // The dialog opens with the current orientation, auto-submit flag and step, and on
                // confirm all three are stored and the score buttons are rebuilt with the new
                // step.
                val commentSettingDialog = CommentSettingDialog.newInstance(requestedOrientation, autoSubmit, step)
                commentSettingDialog.setConfirmListener(object : CommentSettingDialog.OnConfirmListener {
                    override fun onConfirmClick(orientation: Int, autoSubmit: Boolean, step: Float) {
                        requestedOrientation = orientation
                        this@CommentScoreActivity.step = step
                        this@CommentScoreActivity.autoSubmit = autoSubmit

                        initStepList()
                    }
                })
                commentSettingDialog.show(supportFragmentManager, "dialog")
            }
            R.id.tvAnalysis -> {
                ToastUtil.show(activity, "题目解析")
            }
            R.id.itemSelect -> {
                clickToolItemView(itemSelect)

                // Select mode is the only tool that lets the pager swipe again; the pen, text and
                // rubber tools lock it so that drags draw instead.
                mViewPager?.setNoScroll(false)
                currFragment?.mDoodleView?.setEditMode(true)
                currFragment?.mDoodleView?.setPen(DoodlePen.BRUSH)
            }
            R.id.itemPen -> {
                clickToolItemView(itemPen)

                mViewPager?.setNoScroll(true)
                currFragment?.mDoodleView?.setEditMode(false)
                currFragment?.mDoodleView?.setPen(DoodlePen.BRUSH)
            }
            R.id.itemBoard -> {
                clickToolItemView(itemBoard)

                // Opens the board connection screen; the board icon is updated later through the
                // service callbacks below.
                ConnectActivity.startActivity(activity)
            }
            R.id.itemText -> {
                clickToolItemView(itemText)

                mViewPager?.setNoScroll(true)
                currFragment?.mDoodleView?.setEditMode(false)
                currFragment?.mDoodleView?.setPen(DoodlePen.TEXT)
            }
            R.id.itemRubber -> {
                clickToolItemView(itemRubber)

                mViewPager?.setNoScroll(true)
                currFragment?.mDoodleView?.setEditMode(false)
                currFragment?.mDoodleView?.setPen(DoodlePen.ERASER)
            }
            R.id.itemRotate -> {
                clickToolItemView(itemRotate)

                // Rotation and undo act on the current page only; other pages keep their own
                // state.
                currFragment?.rotateImage()
            }
            R.id.itemBack -> {
                clickToolItemView(itemBack)

                currFragment?.mDoodleView?.undo()
            }
            R.id.itemClear -> {
                clickToolItemView(itemClear)

                // Clearing wipes the current page's drawing only after the user confirms.
                DialogUtil.showAlertDialog(activity, "", "确定清空吗？", "确定",
                        "取消", DialogInterface.OnClickListener { _, which ->
                    currFragment?.mDoodleView?.clear()
                }, null)
            }
            R.id.tvToolShow -> {
                if (scrollTool.visibility == View.VISIBLE) {
                    scrollTool.visibility = View.GONE
                    tvToolShow.setImageResource(R.drawable.ic_tool_show)
                } else {
                    scrollTool.visibility = View.VISIBLE
                    tvToolShow.setImageResource(R.drawable.ic_tool_hide)
                }
            }
            R.id.tvSave -> {
                saveComment()
            }
        }
    }

    /**
     * Flattens the current page to a JPEG, uploads it, then registers the uploaded path against
     * the page's "id" argument. After the server accepts it, the page's "path" argument is
     * replaced with the returned friendly URL. Each failure branch closes the progress dialog.
     */
    private fun saveComment() {
        DialogUtil.showProgressDialog(activity, "", "保存中...")
        val list = ArrayList<String>()
        list.add(getSavedImagePath())
        UploadFileUtils.uploadMutiFileXueTang(activity, list, false, object : IUploadFileListener {
            override fun onFileResult(result: List<ServerUploadResultEntity>) {
                if (result.isNotEmpty()) {
                    val enclosureMarkingAdd = EnclosureMarkingAddParamEntity()
                    enclosureMarkingAdd.fromId = currFragment?.arguments?.getString("id")
                    // The stored path joins the server's save directory and file name, while the
                    // friendly URL from the same result goes into the fragment arguments.
                    enclosureMarkingAdd.path = result[0].save_path + File.separator + result[0].save_file
                    val observable = ApiUtil.getApiService(activity)
                            .enclosureMarkingAdd(enclosureMarkingAdd)
                    HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<EnclosureMarkingAddEntity>() {
                        override fun onNext(entity: EnclosureMarkingAddEntity) {
                            DialogUtil.dismissProgressDialog()
                            currFragment?.arguments?.putString("path", result[0].friendly_url)
                        }

                        override fun onError(e: Throwable) {
                            DialogUtil.dismissProgressDialog()
                        }
                    })
                }
            }

            override fun onError(e: Throwable) {
                DialogUtil.dismissProgressDialog()
            }
        })
    }

    /**
     * Copies the base image as a mutable bitmap, paints every doodle item onto it and rotates the
     * result by the view's doodle rotation. The result is then written as a quality-100 JPEG to
     * temp.jpg at the external storage root, so each save overwrites the previous file. Returns
     * that file's path.
     */
    private fun getSavedImagePath(): String {
        //将涂鸦绘制到bitmap中
        val bitmap = currFragment?.mDoodleView?.bitmap?.copy(currFragment?.mDoodleView?.bitmap?.getConfig(), true)
        val canvas = Canvas(bitmap!!)
        val allItem = currFragment?.mDoodleView?.allItem!!
        for (item in allItem) {
            item.draw(canvas)
        }

        //保存图片
        val rotation = currFragment?.mDoodleView?.getDoodleRotation()!!
        val savedBitmap = ImageUtils.rotate(bitmap, rotation, true)

        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        val targetFilePath = externalStorageDirectory.absolutePath + "/temp.jpg"
        val targetFile = File(targetFilePath)
        val fileOutputStream = FileOutputStream(targetFile)
        savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
        fileOutputStream.close()
        // The rotated bitmap is recycled once it is written; only the path leaves this method.
        savedBitmap.recycle()

        return targetFilePath
    }

    /**
     * The select, pen, text and rubber items act as a radio group, so exactly one of them keeps
     * the black highlight. Any other item flashes black for 50 ms and then goes back to
     * transparent.
     */
    private fun clickToolItemView(view: View) {
        val emphasizeViews = listOf(itemSelect, itemPen, itemText, itemRubber)
        if (emphasizeViews.contains(view)) {
            for (it in emphasizeViews) {
                if (view == it) {
                    it.setBackgroundColor(Color.BLACK)
                } else {
                    it.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        } else {
            view.setBackgroundColor(Color.BLACK)
            Handler().postDelayed({
                view.setBackgroundColor(Color.TRANSPARENT)
            }, 50)
        }
    }

    /**
     * After the base class handles the binding, the board icon is set on the UI thread from
     * whether the pen service reports a connected device; nothing changes if the binder is null or
     * the activity is finishing.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        super.onServiceConnected(name, service)
        if (activity != null && !activity.isFinishing) {
            runOnUiThread {
                if(penServiceBinder!=null){
                    if (penServiceBinder!!.connectedDevice != null) {
                        itemBoard.setToolIcon(R.drawable.ic_tool_board_connect)
                    } else {
                        itemBoard?.setToolIcon(R.drawable.ic_tool_board_disconnect)
                    }
                }
            }
        }
    }

    /**
     * States other than 0 and 2 leave the board icon as it is.
     */
    override fun onStateChanged(state: Int, message: String?) {
        if (activity != null && !activity.isFinishing) {
            when (state) {
                0 -> {//连接断开
                    itemBoard?.setToolIcon(R.drawable.ic_tool_board_disconnect)
                }
                2 -> {//连接成功
                    itemBoard.setToolIcon(R.drawable.ic_tool_board_connect)
                }
            }
        }
    }

    /**
     * Only states 0 and 17 become touch events. Entering 17 yields ACTION_DOWN, staying at 17
     * yields ACTION_MOVE, leaving 17 for 0 yields ACTION_CANCEL, and repeated 0 yields
     * ACTION_HOVER_MOVE. For example, the sequence 0,17,17,0 gives HOVER_MOVE, DOWN, MOVE, CANCEL.
     */
    override fun onPenPositionChanged(deviceType: Int, x: Int, y: Int, presure: Int, state: Byte) {
        if (state.toInt() == 0 || state.toInt() == 17) {
            var action: Int
            if (state.toInt() == 17) {
                action = if (lastState == 17) {
                    MotionEvent.ACTION_MOVE
                } else {
                    MotionEvent.ACTION_DOWN
                }
            } else {
                action = if (lastState == 17) {
                    if (state.toInt() == 0) {
                        MotionEvent.ACTION_CANCEL
                    } else {
                        MotionEvent.ACTION_UP
                    }
                } else {
                    MotionEvent.ACTION_HOVER_MOVE
                }
            }

            // DevicePoint maps the raw device x/y onto the doodle view's current width and height,
            // so the synthetic event lands in view coordinates.
            var devicePoint = DevicePoint()
            devicePoint.setIsHorizontal(false)
            devicePoint.setDeviceType(deviceType)
            devicePoint.setWindowWidth(currFragment?.mDoodleView!!.width.toFloat())
            devicePoint.setWindowHeight(currFragment?.mDoodleView!!.height.toFloat())
            devicePoint.setOriginalX(x)
            devicePoint.setOriginalY(y)
            val windowX = devicePoint.windowX
            val windowY = devicePoint.windowY
            currFragment?.mDoodleView?.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), action, windowX, windowY, 0))
        }

        // Updated for every state, including the ones not dispatched, so a 17 that follows any
        // other state starts a new stroke with ACTION_DOWN.
        lastState = state.toInt()
    }

    /**
     * Fetches the students for this release and question; the list backs the title drop-down and
     * the swipe-to-next-student logic.
     */
    private fun questionCompleteList() {
        val questionCompleteListParamEntity = QuestionCompleteListParamEntity()
        questionCompleteListParamEntity.releaseId = releaseId
        questionCompleteListParamEntity.questionId = questionId
        val observable = ApiUtil.getApiService(activity)
                .questionCompleteList(questionCompleteListParamEntity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<MutableList<QuestionCompleteListEntity>>() {
            override fun onNext(entityList: MutableList<QuestionCompleteListEntity>) {
                questionCompleteList = entityList
                // The first student is opened by default, if there is one.
                if (entityList.isNotEmpty()) {
                    questionAnswerDetail(entityList.get(0))
                }
            }
        }, true)
    }

    /**
     * Loads one student's answer and only then commits it as the selection, so the title, score
     * text and pager all change together in onNext. setEndPosition opens the pager on the last
     * image, which is used when swiping back from the next student.
     */
    private fun questionAnswerDetail(questionCompleteListEntity: QuestionCompleteListEntity?, setEndPosition: Boolean = false) {
        val questionAnswerDetailParamEntity = QuestionAnswerDetailParamEntity()
        questionAnswerDetailParamEntity.workId = workId
        questionAnswerDetailParamEntity.releaseId = releaseId
        questionAnswerDetailParamEntity.questionId = questionId
        questionAnswerDetailParamEntity.userId = questionCompleteListEntity?.createrId

        val observable = ApiUtil.getApiService(activity)
                .questionAnswerDetail(questionAnswerDetailParamEntity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<QuestionAnswerDetailEntity>() {
            override fun onNext(entity: QuestionAnswerDetailEntity) {
                questionAnswerDetail = entity
                questionCompleteSelect = questionCompleteListEntity
                tvTitle.text = questionCompleteSelect?.studentName
                // When correct is 0 the score text is cleared.
                if (questionAnswerDetail?.answerList?.get(0)?.correct != 0) {
                    tvGainScore.text = "+${questionAnswerDetail?.answerList?.get(0)?.gainScore}"
                } else {
                    tvGainScore.text = ""
                }
                // A newly loaded answer hides the save button.
                tvSave.visibility = View.GONE

                initViewPager(setEndPosition)
            }
        }, true)
    }

    /**
     * Derives the correct flag by comparing the chosen score with the question's full score. With
     * a full score of 10, "10" gives 1, "0" gives 2 and "5" gives 3. When the full score is 0, "0"
     * gives 1, because the first test already passes.
     */
    private fun markingCorrect(gainScore: String?) {
        val param = MarkingCorrectParamEntity()
        param.workId = workId
        param.releaseId = releaseId
        param.questionId = questionId
        param.userId = questionCompleteSelect?.createrId
        param.answerId = questionAnswerDetail?.answerList?.get(0)?.id
        if (gainScore!!.toFloat() >= questionAnswerDetail?.score!!) {
            param.correct = 1
        } else if (gainScore.toFloat() == 0f) {
            param.correct = 2
        } else {
            param.correct = 3
        }
        param.gainScore = gainScore.toFloat()

        val observable = ApiUtil.getApiService(activity).markingCorrect(param)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<Int>() {
            override fun onNext(entity: Int) {
                // The score shown is updated only when the server returns 1; any other result
                // leaves the previous text.
                if (entity == 1)
                    tvGainScore.text = "+$gainScore"
            }
        }, true)
    }

    /**
     * Builds one CommentScoreFragment per image of the first answer, passing each image's id and
     * marking path, and replaces the pager's adapter.
     */
    private fun initViewPager(setEndPosition: Boolean = false) {
        val fragmentList = ArrayList<CommentScoreFragment>()
        questionAnswerDetail?.answerList?.get(0)?.answerEnclosures?.let {
            for (item in it) {
                fragmentList.add(CommentScoreFragment.newInstance(item.id, item.getMarkingPath()))
            }
        }

        // With no enclosures there is no current page. Until a page is selected, the first page
        // is treated as current.
        currFragment = fragmentList.getOrNull(0)
        val adapter = CommentPageAdapter(getSupportFragmentManager(), fragmentList)
        // An offscreen limit of 6 keeps up to six pages on each side alive, so drawings on nearby
        // pages survive swiping.
        mViewPager?.setOffscreenPageLimit(6)
        mViewPager?.setAdapter(adapter)

        // Sliding back past the first page loads the previous student and opens at that student's
        // last page. Sliding forward past the last page loads the next student from the first page.
        // Nothing happens at either end of the student list.
        mViewPager?.setPageChangeListener(object : CustomViewPager.PageStateChangeListener {
            override fun onSlide() {
                // Students are located by equality with the selected entry. For example, with
                // three students and the second selected, dragging back from the first page loads
                // the first student at their last page, and reaching the last page loads the
                // third.
                val currentIndex = questionCompleteList.indexOf(questionCompleteSelect)
                if (mViewPager?.currentItem == 0 && mViewPager?.draggedForward == false) {//firstPage
                    if (currentIndex > 0) {
                        questionAnswerDetail(questionCompleteList[currentIndex - 1], true)
                    }
                } else if (mViewPager?.currentItem == mViewPager?.adapter?.count?.minus(1)) {//lastPage
                    if (currentIndex < questionCompleteList.size - 1) {
                        questionAnswerDetail(questionCompleteList[currentIndex + 1])
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                tvSave.visibility = View.GONE
                tvIndex.text = "${(position + 1)}/${fragmentList.size}"
                // The fragment comes from the adapter's list, so the tools then act on the page
                // the user is looking at.
                currFragment = adapter.getItem(position) as CommentScoreFragment
            }
        })

        // Set after the listener, so landing on the last page updates currFragment and tvIndex.
        if (setEndPosition) {
            tvIndex.text = "${fragmentList.size}/${fragmentList.size}"
            // The enclosure count is passed, one past the last page index.
            mViewPager?.setCurrentItem(questionAnswerDetail?.answerList?.get(0)?.answerEnclosures!!.size)
        } else {
            tvIndex.text = "1/${fragmentList.size}"
        }

        // Every rebuilt pager starts in select mode, which unlocks swiping and applies edit mode
        // and the brush to the new current page.
        itemSelect.performClick()
    }

    /**
     * In portrait the 375 dp design size is applied to the screen width; in landscape it is
     * applied to the height.
     */
    override fun isBaseOnWidth() = (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)

    override fun getSizeInDp() = 375f
}
