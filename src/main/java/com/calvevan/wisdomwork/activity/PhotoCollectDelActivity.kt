/*
 * Shows the detail of one homework photo capture: it loads the capture's data by the identifyId
 * from the intent, fills the header texts and puts the same data into an "all questions" tab and a
 * "wrong questions" tab. The report button opens a PDF preview after an optional VIP check. The
 * title's right text opens a feedback dialog that is built once from a fetched list and then
 * reused. A PhotoRefreshEvent on the event bus reloads the detail, and this reload updates the
 * existing fragments instead of building new ones.
 */
package com.calvevan.wisdomwork.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.project.common.base.BaseEvent
import com.project.common.base.BasicActivity
import com.project.common.event.IEventBus
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.adapter.PhotoCollectDelViewAdapter
import com.calvevan.wisdomwork.entity.FeedBackQuestionModel
import com.calvevan.wisdomwork.entity.HeIsNotVipEntity
import com.calvevan.wisdomwork.entity.ParamCaptureIdentifyDownEntity
import com.calvevan.wisdomwork.entity.PostFeedBackEvent
import com.calvevan.wisdomwork.entity.WorkCaptureDetailEntity
import com.calvevan.wisdomwork.event.PhotoRefreshEvent
import com.calvevan.wisdomwork.fragment.PhotoCollectAllFragment
import com.calvevan.wisdomwork.fragment.PhotoCollectErrorFragment
import com.calvevan.wisdomwork.utils.ApiUtil
import com.calvevan.wisdomwork.utils.FileUtils
import com.calvevan.wisdomwork.utils.PreventSpeedinessClick
import com.calvevan.wisdomwork.widget.FeedBackDialog
import com.calvevan.wisdomwork.widget.HeNotVipDialog
import com.calvevan.wisdomwork.widget.TitleView

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList

import kotlin.io.copyTo

import kotlinx.android.synthetic.main.activity_collect_del_layout.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 采集详情界面
 */
class PhotoCollectDelActivity : BasicActivity(), IEventBus, FeedBackDialog.OnSubmitListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_collect_del_layout
    }
    /**
     * Tab titles, in the same order as fragments: index 0 is the all-questions tab and index 1 is
     * the wrong-questions tab.
     */
    val mTitleList = ArrayList<String>()
    val fragments = ArrayList<Fragment>()
    var totalNumber: Int? = null//题目总数
    /**
     * Stays null until the first detail response arrives, and is then copied from each new
     * response.
     */
    var wrongNumber: Int? = null//错题数量
    /**
     * Read from the intent in setupView, where a missing extra gives 0.
     */
    var identifyId: Long? = null
    /**
     * Download target on external storage, used only by downLoadPdf as the folder passed to
     * FileUtils.createDirAndFile.
     */
    private var photoDir = Environment.getExternalStorageDirectory().absolutePath + "/wisdomwork/"
    /**
     * Kept so that a later reload can call setRefresh on the same fragment instances that the
     * adapter already holds.
     */
    var mAllFragment: PhotoCollectAllFragment? = null
    var mErrorFragment: PhotoCollectErrorFragment? = null

    /**
     * Sets up the title bar and tab titles before workCaptureDetail runs, because the adapter
     * built in its response reads mTitleList.
     */
    override fun setupView() {

        val mTitle = findViewById<TitleView>(R.id.tlv)
        mTitle.setTitleStyle(TitleView.TITLE_STYLE_2)
        mTitle.setTitle("采集详情")
        mTitle.setRightText("反馈")
        mTitle.setRightTextColor(resources.getColor(R.color.color_666666))
        // The first accepted click only fetches the list, and its response then creates the
        // dialog. Later clicks reuse the dialog with a null list, so the list is fetched only
        // once.
        mTitle.setOnRightClickListener {
            if (PreventSpeedinessClick.isNotFastClick()){
                if (mFeedbackDialog==null){
                    getFeedBackList()
                }else{
                    showFeedDialog(null)
                }
            }
        }
        mTitleList.add("全部题目")
        mTitleList.add("错题")

        // With no extra this is 0, and workCaptureDetail then sends no request, so the tabs stay
        // empty.
        identifyId = intent.getLongExtra("identifyId", 0)


        val mTabLayout = findViewById<TabLayout>(R.id.enhance_tab_layout)
        mTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        workCaptureDetail()
        bindViewClickListener(findViewById<TextView>(R.id.btn_look_report))
    }

    override fun onBindViewClick(view: View) {
        when (view.id) {
            com.calvevan.work.R.id.btn_look_report -> {//查看解析报告
                // Only an exact 0 from a loaded detail stops here. While wrongNumber is still null
                // the check does not match.
                if (wrongNumber==0){
                    ToastUtil.show(activity,"错题数量为0，未生成报告")
                    return
                }
                val user = SpUtil.getUser()
                // An empty stored password sends the user through the VIP check first. A user with
                // a password goes straight to report generation.
                if (TextUtils.isEmpty(user.password)){
                    judgeIsHeVip()
                }else{
                    DialogUtil.showProgressDialog(activity,"","正在生成，请稍后~")
                    captureIdentifyDown(false)
                }
            }
        }
    }

    //判断是否是合logi陪用户是否是vip
    private fun judgeIsHeVip(){
        val userTypeText = SpUtil.getData("userType")
        // "userType" is a numeric string after the regional login; an empty one (a QR or password
        // login) takes the entity's own default user type.
        val userType = userTypeText.toIntOrNull() ?: 3
        val appToken =   SpUtil.getData("appToken")
        val mJudegVipEntity = HeIsNotVipEntity(appToken,1,userType)
        val observable =ApiUtil.getApiService(activity).queryHeLoginIsVip(mJudegVipEntity)
        // A true answer starts generation the same way as the password branch. False shows
        // HeNotVipDialog. A null answer does nothing.
        HttpManager.getInstance().doHttpRequest(activity,observable,object : HttpOnNextListener<Boolean>(){
            override fun onNext(b: Boolean?) {
                if (b!=null){
                    if (b){
                        DialogUtil.showProgressDialog(activity,"","正在生成，请稍后~")
                        captureIdentifyDown(false)
                    }else{
                        HeNotVipDialog(activity).show()
                    }
                }
            }
        },true)
    }


    /**
     * Asks the server for the report PDF address of identifyId. The caller has already shown the
     * progress dialog, and this method dismisses it in both the success and the error path.
     */
    private fun captureIdentifyDown(printMark: Boolean?) {
        //printMark 是否打印
        val mCaptureIdentifyDownParams = ParamCaptureIdentifyDownEntity(identifyId, printMark)
        val mCaptureIdentifyDownObservable = ApiUtil.getApiService(activity).captureIdentifyDown(mCaptureIdentifyDownParams)
        HttpManager.getInstance().doHttpRequest(activity, mCaptureIdentifyDownObservable, object : HttpOnNextListener<String>() {
            override fun onNext(s: String?) {
                /**s--pdf下载地址
                 * printMark 为false 打开pdf预览
                 * */
                if (!printMark!!) {
                    DialogUtil.dismissProgressDialog()
                    PDFPreviewActivity.startActivity(activity,s,tv_questionName.text.toString(),identifyId!!)
                }
            }
            override fun onError(e: Throwable?) {
                super.onError(e)
                DialogUtil.dismissProgressDialog()
            }
        })
    }

    /**
     * Fetches the feedback options and hands them to showFeedDialog. This is the only path that
     * creates the dialog with data.
     */
    private fun getFeedBackList() {
        val mFeedBackObservable = ApiUtil.getApiService(activity).getFeedBackList(2, 3)
        HttpManager.getInstance().doHttpRequest(activity, mFeedBackObservable, object : HttpOnNextListener<List<FeedBackQuestionModel>>() {
            override fun onNext(t: List<FeedBackQuestionModel>?) {
                showFeedDialog(t)
            }
        })
    }

    private fun postFeedBack(typeId: Long) {
        // Ties the chosen feedback type to this capture through identifyId, and also sends the
        // stored school id and user id.
        val params = PostFeedBackEvent(
                typeId,
                3,
                SpUtil.getUser().schoolInfo!!.id!!.toLong(),
                0,
                SpUtil.getUserId(),
                identifyId,
                ""
        )
        val mPostFeedBackObservable = ApiUtil.getApiService(activity).postFeedBack(params)
        HttpManager.getInstance().doHttpRequest(activity, mPostFeedBackObservable, object : HttpOnNextListener<String>() {
            override fun onNext(t: String?) {
                // The thank-you toast appears only when the response text equals this literal. Any
                // other text passes silently.
                if ("成功" == t) {
                    ToastUtil.show(activity, "您的反馈是我们成长的最佳助力")
                }
            }
        })
    }

    /**
     * Created on the first showFeedDialog call and cleared in onDestroy. Its being null is what
     * makes the title click fetch the list.
     */
    var mFeedbackDialog: FeedBackDialog? = null

    /**
     * Only the call that creates the dialog saves the list into it, so a list passed to a later
     * call would be ignored.
     */
    private fun showFeedDialog(mFeedBackList: List<FeedBackQuestionModel>?) {
        if (mFeedbackDialog == null) {
            mFeedbackDialog = FeedBackDialog(this@PhotoCollectDelActivity)
            mFeedbackDialog?.setOnSubmitListener(this)
            if (mFeedbackDialog!=null){
                // The first call carries the fetched list. A null or empty list still shows the
                // dialog, with no data saved.
                if (mFeedBackList != null && !mFeedBackList.isEmpty())
                    mFeedbackDialog?.saveData(mFeedBackList)
            }
        }
        mFeedbackDialog?.show()
    }

    /**
     * 使用浏览器下载pdf文件
     */
    private fun downLoadBrower(url:String){
        // Hands the URL to any app that can view it, through a chooser. When no app resolves the
        // intent, only a toast is shown.
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(Intent.createChooser(intent, "请选择浏览器"))
        } else {
            ToastUtil.show(activity,  "请下载浏览器");
        }
    }

    /**
     * Runs the download off the main thread, and the result is always pdfName. For example, an
     * https path with the name "a.pdf" is written to photoDir/a.pdf, and the toast then names
     * "a.pdf".
     */
    private fun downLoadPdf(pdfPath:String,pdfName:String){
        RxJavaUtil.run(object :RxJavaUtil.OnRxAndroidListener<String>{
            override fun doInBackground(): String {
                //保存文件的路径
                var saveFile: File? = null
                // Below this API level nothing is read or written, yet the method still returns
                // the name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //如果是网络地址，就通过下载写数据到本地
                    if (pdfPath.startsWith("http://") || pdfPath.startsWith("https://")) {
                        //创建一个要保存到本地的文件
                        saveFile = FileUtils.createDirAndFile(photoDir,pdfName)
                        val url = URL(pdfPath)
                        val conn = url.openConnection() as HttpURLConnection
                        try {
                            conn.connect()

                            // 获取网络输入流
                            conn.inputStream.use { input ->
                                // 输出流到本地文件
                                BufferedOutputStream(FileOutputStream(saveFile)).use { output ->
                                    // 输出文件
                                    input.copyTo(output)
                                }
                            }
                        } finally {
                            // Both streams are already closed by use, so the connection is
                            // released last, also when the copy throws.
                            conn.disconnect()
                        }
                    } else {
                        //非网络地址
                        saveFile = File(pdfPath)
                    }
                }
                return pdfName
            }

            override fun onFinish(result: String?) {
                //切换到主线程里执行的回调
                ToastUtil.show(activity,"下载成功 请去文件管理器wisdomwork文件夹下查看${result}文件")
            }

            // Any failure while connecting, reading or writing ends up here, and it closes the
            // whole activity.
            override fun onError(e: Throwable?) {
                ToastUtil.show(activity,e?.message)
                finish()
            }

        })
    }

    //作业拍照采集详情
    private fun workCaptureDetail() {
        // Because identifyId is set from getLongExtra, in practice this only skips the default id
        // 0.
        if (identifyId==null||identifyId!=0L){
            val mObservable = ApiUtil.getApiService(activity)
                    .workCaptureDetail(identifyId!!)
            HttpManager.getInstance().doHttpRequest(activity, mObservable,
                    object : HttpOnNextListener<WorkCaptureDetailEntity>() {
                        @SuppressLint("SetTextI18n")
                        override fun onNext(entity: WorkCaptureDetailEntity?) {
                            tv_questionName.text = entity?.title
                            tv_subjectTv.text = entity?.subjectName
                            tv_timeTv.text = entity?.createTime
                            tv_error_Num.text = "错题数量：${entity?.wrongNumber}/${entity?.totalNumber}"
                            tv_al_printNum.text = "已打印${entity?.printNumber}次"
                            wrongNumber = entity?.wrongNumber
                            totalNumber = entity?.totalNumber
                            // The first response builds the fragments and the adapter. Later
                            // responses, such as after a PhotoRefreshEvent, refresh the existing
                            // fragments, so no second set of tabs is added.
                            if (fragments.isEmpty()){
                                mAllFragment = PhotoCollectAllFragment.getInstance(entity)
                                mErrorFragment = PhotoCollectErrorFragment.getInstance(entity)
                                fragments.add(mAllFragment!!)
                                fragments.add(mErrorFragment!!)
                                /**viewpagers:适配器
                                 * fragments在activity上
                                 * titles:标题集合
                                 */
                                val mFragmentPagerAdapter = PhotoCollectDelViewAdapter(supportFragmentManager,fragments,mTitleList)
                                tab_view.adapter = mFragmentPagerAdapter
                                // A limit of 2 keeps both pages alive, so setRefresh can reach the
                                // fragment that is not on screen.
                                tab_view.offscreenPageLimit = 2
                                enhance_tab_layout.setupWithViewPager(tab_view)
                            }else{
                                mAllFragment?.setRefresh(entity)
                                mErrorFragment?.setRefresh(entity)
                            }
                            // Whatever style this step sets, the wrongNumber branch below always
                            // runs afterwards and sets the final style.
                            if (entity?.totalNumber==0){
                                btn_look_report.background = activity.resources.getDrawable(R.drawable.bt_grey)
                                btn_look_report.setTextColor(resources.getColor(R.color.color_666666))
                            }
                            // Decides the final button style. For example, 3/10 wrong gives blue
                            // with white text, 0/10 gives grey. A null entity makes the value
                            // null, which is not 0, so the button turns blue.
                            if (entity?.wrongNumber!=0){
                                btn_look_report.background = activity.resources.getDrawable(R.drawable.bt_blue)
                                btn_look_report.setTextColor(resources.getColor(R.color.white))
                            }else{
                                btn_look_report.background = activity.resources.getDrawable(R.drawable.bt_grey)
                                btn_look_report.setTextColor(resources.getColor(R.color.color_666666))

                            }
                        }
                    })
        }
    }

    /**
     * The dialog reports the chosen type here. A null type keeps the dialog open and sends
     * nothing.
     */
    override fun onSubmit(type: Long?) {
        if (type!=null){
            mFeedbackDialog?.dismiss()
            postFeedBack(type)
        }
    }

    /**
     * Delivered on the main thread, so workCaptureDetail and the view updates in its response run
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        if (baseEvent is PhotoRefreshEvent){
            // Only an event that asks for a refresh triggers a new request. Other events are
            // ignored.
            if (baseEvent.isRefresh){
                workCaptureDetail()
            }
        }
    }




    /**
     * Dismisses the dialog and drops the reference, so that no dialog stays attached to this
     * activity after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mFeedbackDialog!=null){
            mFeedbackDialog?.dismiss()
            mFeedbackDialog = null
        }
    }
}
