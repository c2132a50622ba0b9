/*
 * Shows one micro-lecture video: it loads the video's details by share id, plays it, and fills in
 * the title, speaker, counts, duration, size and knowledge tags. Based on the wrong-question id in
 * those details, it then loads the linked question (stem, answer, analysis, options and knowledge
 * names) and a list of recommended videos, and it hides each section that has no data. The chained
 * requests pass state through shared fields. resId, teacherId, microLectureType, knowledgeCodes
 * and questionId are written by earlier responses and read by later requests, so a details
 * response must arrive before its follow-up requests are built. Collect and uncollect requests
 * reload the details without replaying the video, and bus events report watch and collect changes
 * along with the list position taken from the intent.
 */
package com.calvevan.wisdomwork.activity

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.jess.arms.integration.EventBusManager

import com.project.common.base.BasicActivity
import com.project.common.base.entity.ResultEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.adapter.SmallVideoKnowAdapter
import com.calvevan.wisdomwork.adapter.SmallVideoRecommendAdapter
import com.calvevan.wisdomwork.entity.CollectEntity
import com.calvevan.wisdomwork.entity.QuestionModel
import com.calvevan.wisdomwork.entity.SmallVideoDetailsModel
import com.calvevan.wisdomwork.entity.SmallVideoRecommendModel
import com.calvevan.wisdomwork.entity.WatchRecordEntity
import com.calvevan.wisdomwork.entity.WrondDetailsModel
import com.calvevan.wisdomwork.entity.WrongDetailsEntity
import com.calvevan.wisdomwork.event.SmallVideoCollectEvent
import com.calvevan.wisdomwork.event.SmallVideoRefreshEvent
import com.calvevan.wisdomwork.utils.ApiUtil
import com.calvevan.wisdomwork.utils.TimeUtil
import com.calvevan.common.res.view.JZMediaExo
import com.calvevan.wisdomwork.widget.VideoJzvdStd

import io.reactivex.Observable

import java.math.BigDecimal
import java.security.KeyStore

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import kotlinx.android.synthetic.main.activity_small_video_details_layout.*

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Description：小视频详情页面
 */
class SmallVideoDetailsActivity : BasicActivity(), SmallVideoRecommendAdapter.OnItemClickListener {

    /**
     * Grid adapter for the knowledge tags, filled from knowledgeCode in the details response.
     */
    var mKnowAdapter: SmallVideoKnowAdapter? = null
    var mRecommendAdapter: SmallVideoRecommendAdapter? = null
    /**
     * Taken from createrId in each details response and sent only with the recommendation request.
     */
    var teacherId: Long? = null
    var shareId: Long? = null
    /**
     * Null until the first details response arrives; type 2 changes which sections appear and
     * which recommendation requests are made.
     */
    var microLectureType: Int? = null
    /**
     * contentId of the video on screen; it is the id used by the watch, collect, uncollect and
     * recommendation requests.
     */
    var resId: Long? = null
    var sensorManager: SensorManager? = null
    /**
     * Overwritten only when a response carries a non-empty navigationCode, so a video without one
     * keeps the previous value for collect requests.
     */
    var tfCode = ""
    /**
     * A null collect flag in the response is stored as false; the flag decides whether a tap on
     * the collect button adds or removes the collection.
     */
    var isCollect: Boolean? = false
    /**
     * List position from the intent, 0 when absent, echoed in both bus events so the caller can
     * update the matching row.
     */
    var position: Int? = 0
    /**
     * Cleared and refilled on each question load; only element 0 is read.
     */
    val mOptionsList: MutableList<QuestionModel> = ArrayList()

    /**
     * Called by the recommend adapter with the tapped asset id; the page switches to that video in
     * place, scrolls to the top and reloads with playback.
     */
    override fun setOnItemClickListener(assetId: Long) {
        this.shareId = assetId
        details_sc.scrollTo(0, 0)
        queryVideoDetails(true)
    }

    override fun setupView() {
        bindViewClickListener(iv_small_back, collectBtn)
        val mIntent: Intent = intent
        // getLongExtra returns 0 rather than null when the extra is missing, which keeps the
        // shareId!! in queryVideoDetails from throwing.
        shareId = mIntent.getLongExtra("share_id", 0)
        position = mIntent.getIntExtra("position",0)
        // Must exist before onResume registers it with the accelerometer and onPause unregisters
        // it.
        jzAutoFullscreenListener = Jzvd.JZAutoFullscreenListener()
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        recy_know.layoutManager = GridLayoutManager(this, 3)
        // Both lists sit inside the details_sc scroll container; with nested scrolling off, the
        // outer container does the scrolling.
        recommend_recy.setNestedScrollingEnabled(false)
        recy_know.setNestedScrollingEnabled(false)
        recommend_recy.layoutManager = LinearLayoutManager(this)
        mKnowAdapter = SmallVideoKnowAdapter()
        mRecommendAdapter = SmallVideoRecommendAdapter()
        recy_know.adapter = mKnowAdapter
        recommend_recy.adapter = mRecommendAdapter
        queryVideoDetails(true)
        mRecommendAdapter?.saveOnItemClickListener(this)
        // The collect button is shown only when SpUtil.getRoleId() returns 1.
        if (SpUtil.getRoleId() != 1L) collectBtn.visibility = View.GONE
    }

    /**
     * isPlay true sets up and starts the player and arranges a watch record. false is used after a
     * collect change, and it refreshes only the text, counts and collect icon without restarting
     * the video.
     */
    private fun queryVideoDetails(isPlay:Boolean) {
        val mObservable: Observable<ResultEntity<SmallVideoDetailsModel>> = ApiUtil.getApiService(activity).querySmallVideoDetails(shareId!!,isPlay)
        HttpManager.getInstance().doHttpRequest(activity, mObservable, object : HttpOnNextListener<SmallVideoDetailsModel>() {
            override fun onNext(model: SmallVideoDetailsModel?) {
                // An empty response sets no fields, so microLectureType here still holds the
                // previous video's value; on the first load it is null, so the "nothing" text
                // shows.
                if (null == model) {
                    title_question.visibility = View.GONE
                    wvQuestion.visibility = View.GONE
                    title_answer.visibility = View.GONE
                    wvAnswer.visibility = View.GONE
                    wvAnalysis.visibility = View.GONE
                    title_knowledge.visibility = View.GONE
                    title_analysis.visibility = View.GONE
                    wvknowledge.visibility = View.GONE
                    wvOptions.visibility = View.GONE
                    recy_tv.visibility = View.GONE
                    recommecd_line.visibility = View.GONE
                    if (microLectureType==null || microLectureType != 2) nothingTv.visibility = View.VISIBLE
                    if (microLectureType!=null && microLectureType == 2) {
                        questionId = 0
                        queryRecommendVideo(questionId,0,resId)
                    }
                } else {
                    if (isPlay){
                        // The watch record is sent each time the player reports preparing, so it
                        // follows the setUp/startVideo calls below.
                        jz_video.onStateListener = object: VideoJzvdStd.OnStateListener{
                            override fun onStatePreparing() {
                                if (isPlay){
                                    insertWatchRecord(model.contentId,model.assetName)
                                }
                            }
                        }
                        jz_video.setUp(model.relPath, model.assetName, 0, JZMediaExo::class.java)
                        jz_video.startVideo()
                    }
                    courseNameTv.text = model.assetName
                    if (TextUtils.isEmpty(model.speaker)) {
                        teacherNameTv.visibility = View.GONE
                    } else {
                        teacherNameTv.visibility = View.VISIBLE
                        teacherNameTv.text = "老师:" + model.speaker
                    }
                    collect_tv.text = model.collectCount.toString() //收藏量
                    viewsTv.text = "浏览量" + model.clickCount
                    teacherId = model.createrId
                    // Assigned before the wrongId branches below, which read it.
                    microLectureType = model.microLectureType
                    resId = model.contentId
                    isCollect = if (null==model.collect) false else model.collect
                    // A resTime containing a colon is shown as given; any other value goes through
                    // TimeUtil.getDate. Both paths require resTime and assetSize to be non-null.
                    if (model.resTime!!.contains(":")) {
                        timeTv.text = "时长：" + model.resTime + "  大小：" + byteToMb(model.assetSize!!) + "MB"
                    } else {
                        timeTv.text = "时长：" + TimeUtil.getDate(model.resTime!!) + "  大小：" + byteToMb(model.assetSize!!) + "MB"
                    }
                    if (isCollect!!) {
                        Glide.with(activity).load(R.drawable.img_all_collect).into(collect_img)
                    } else {
                        Glide.with(activity).load(R.drawable.ic_black_collect).into(collect_img)
                    }
                    if (!TextUtils.isEmpty(model.navigationCode)) tfCode = model.navigationCode!!
                    // Reset before rebuilding so a reload does not append to the previous video's
                    // codes. For example, tfcodes A, B, C become "A,B,C", with no comma after the
                    // last index. With a null or empty list the string stays "" and the grid keeps
                    // its earlier data.
                    knowledgeCodes = ""
                    if (model.knowledgeCode!=null && model.knowledgeCode!!.size > 0) {
                        model.knowledgeCode?.forEachIndexed { index, knowledgeModel ->
                            knowledgeCodes += if (index==model.knowledgeCode?.size!!-1){
                                knowledgeModel.tfcode
                            }else{
                                "${knowledgeModel.tfcode},"
                            }
                        }
                        mKnowAdapter?.setData(model.knowledgeCode!!.toMutableList())
                    }
                    // Three cases on wrongId. null hides the question sections and, for type 2
                    // only, requests recommendations with question id 0. 0 hides the same sections
                    // and requests no recommendations. Any other id loads the question, and that
                    // callback requests recommendations for types other than 2. In the first two
                    // cases the "nothing" text shows unless the type is 2.
                    if (model.wrongId == null){
                        title_question.visibility = View.GONE
                        wvQuestion.visibility = View.GONE
                        title_answer.visibility = View.GONE
                        wvAnswer.visibility = View.GONE
                        wvAnalysis.visibility = View.GONE
                        title_knowledge.visibility = View.GONE
                        title_analysis.visibility = View.GONE
                        wvknowledge.visibility = View.GONE
                        wvOptions.visibility = View.GONE
                        recy_tv.visibility = View.GONE
                        recommecd_line.visibility = View.GONE
                        if (microLectureType==null || microLectureType != 2) nothingTv.visibility = View.VISIBLE
                        if (microLectureType!=null && microLectureType == 2) {
                            // Clears a question id left from an earlier video before it is sent.
                            questionId = 0
                            queryRecommendVideo(questionId,0,resId)
                        }
                    }else if (model.wrongId==0L){
                        title_question.visibility = View.GONE
                        wvQuestion.visibility = View.GONE
                        title_answer.visibility = View.GONE
                        wvAnswer.visibility = View.GONE
                        wvAnalysis.visibility = View.GONE
                        wvOptions.visibility = View.GONE
                        title_knowledge.visibility = View.GONE
                        title_analysis.visibility = View.GONE
                        wvknowledge.visibility = View.GONE
                        recy_tv.visibility = View.GONE
                        recommecd_line.visibility = View.GONE
                        if (microLectureType==null || microLectureType != 2) nothingTv.visibility = View.VISIBLE
                    }else{
                        nothingTv.visibility = View.GONE
                        // The question sections are not shown here; queryQuestions shows each one
                        // only when its content exists.
                        queryQuestions(model.wrongId!!)
                    }
                }
            }
        })
    }

    //记录浏览记录
    private fun insertWatchRecord(videoId: Long?,videoName:String?) {
        // A true result posts a refresh event with the position and video id so the list screen
        // can update this entry.
        val watchRecord = WatchRecordEntity(videoId,videoName,2)
        val mObservable: Observable<ResultEntity<Boolean>> = ApiUtil.getApiService(activity).addWatchRecord(watchRecord)
        HttpManager.getInstance().doHttpRequest(activity, mObservable, object : HttpOnNextListener<Boolean>() {
            override fun onNext(model: Boolean?) {
                if (model!!) EventBusManager.getInstance().post(SmallVideoRefreshEvent(javaClass,position!!,videoId,true))//刷新是否收藏，是否浏览
            }
        })
    }

    //微课收藏
    private fun collectVideos() {
        // Built from the current resId and tfCode; the other arguments are fixed values passed as
        // they are.
        val collectEntity = CollectEntity(10001, this.resId, 0, tfCode, "1")
        val mObservable: Observable<ResultEntity<Int>> = ApiUtil.getApiService(activity).collectVideo(collectEntity)
        HttpManager.getInstance().doHttpRequest(activity, mObservable, object : HttpOnNextListener<Int>() {
            override fun onNext(model: Int?) {
                // Any non-null result counts as success. The event, toast and non-playing reload
                // update the count and icon, and the reload also refreshes isCollect for the next
                // tap.
                if (model!=null){
                    EventBusManager.getInstance().post(SmallVideoCollectEvent(javaClass,position,resId,false))//刷新是否收藏的数量
                    ToastUtil.show(activity, "收藏成功")
                    queryVideoDetails(false)
                }
            }
        })
    }

    //微课取消收藏
    private fun cancleCollectVideos() {
        // Mirrors collectVideos. The reload refreshes isCollect, which decides the next tap in
        // onBindViewClick.
        val mObservable: Observable<ResultEntity<Int>> = ApiUtil.getApiService(activity).cancleCollectVideo(this.resId.toString(), "1")
        HttpManager.getInstance().doHttpRequest(activity, mObservable, object : HttpOnNextListener<Int>() {
            override fun onNext(model: Int?) {
                if (model!=null){
                    EventBusManager.getInstance().post(SmallVideoCollectEvent(javaClass,position,resId,true))//刷新是否收藏的数量
                    ToastUtil.show(activity, "取消收藏")
                    queryVideoDetails(false)
                }
            }
        })
    }

    /**
     * Comma-joined tfcodes of the current video, rebuilt by queryVideoDetails and sent with every
     * recommendation request.
     */
    var knowledgeCodes = ""

    /**
     * 微课 查询推荐 视频
     */
    fun queryRecommendVideo(questionId: Long?,wrongId: Long?,resId: Long?) {
        // Besides its three arguments, the request carries teacherId, knowledgeCodes and
        // microLectureType from the latest details response.
        val mObservable: Observable<ResultEntity<MutableList<SmallVideoRecommendModel>>> = ApiUtil.getApiService(activity).querySmallVideoRecommend(questionId,wrongId,resId, teacherId, knowledgeCodes, microLectureType)
        HttpManager.getInstance().doHttpRequest(activity, mObservable, object : HttpOnNextListener<MutableList<SmallVideoRecommendModel>?>() {
            override fun onNext(recommendResEntities: MutableList<SmallVideoRecommendModel>?) {
                // A null result hides the header and the list. Any non-null list, even an empty
                // one, is shown and replaces the adapter data.
                if (recommendResEntities == null) {
                    recy_tv.visibility = View.GONE
                    recommend_recy.visibility = View.GONE
                } else {
                    recy_tv.visibility = View.VISIBLE
                    recommend_recy.visibility = View.VISIBLE
                    mRecommendAdapter?.setNewData(recommendResEntities)
                }
            }
        })
    }

    //查询题目
    var questionId: Long? = 0
    /**
     * Only the first question of the wrong record is used. Its stem, answer and analysis each go
     * to their own web view with setUrl(path, 80), and only when that path is non-empty.
     */
    private fun queryQuestions(wrongId: Long) {
        val mObservable: Observable<ResultEntity<WrondDetailsModel>> = ApiUtil.getApiService(activity).queryTestWrongDetails(WrongDetailsEntity(wrongId))
        HttpManager.getInstance().doHttpRequest(activity, mObservable, object : HttpOnNextListener<WrondDetailsModel>() {
            override fun onNext(model: WrondDetailsModel?) {
                if (model?.questionList!=null && model.questionList!!.isNotEmpty()){
                    // Stored in the field and read at the end of this callback to pick the
                    // recommendation key; an empty question list leaves the previous value in
                    // place.
                    questionId = model.questionList!![0].id
                    if (TextUtils.isEmpty(model.questionList!![0].stem?.path)) {
                        title_question.visibility = View.GONE
                        wvQuestion.visibility = View.GONE
                    } else {
                        title_question.visibility = View.VISIBLE
                        wvQuestion.visibility = View.VISIBLE
                        wvQuestion.setUrl(model.questionList!![0].stem?.path, 80)
                    }
                    if (TextUtils.isEmpty(model.questionList!![0].answer?.path)) {
                        title_answer.visibility = View.GONE
                        wvAnswer.visibility = View.GONE
                    } else {
                        title_answer.visibility = View.VISIBLE
                        wvAnswer.visibility = View.VISIBLE
                        wvAnswer.setUrl(model.questionList!![0].answer?.path, 80)
                    }
                    if (TextUtils.isEmpty(model.questionList!![0].analysis?.path)) {
                        title_analysis.visibility = View.GONE
                        wvAnalysis.visibility = View.GONE
                    } else {
                        title_analysis.visibility = View.VISIBLE
                        wvAnalysis.visibility = View.VISIBLE
                        wvAnalysis.setUrl(model.questionList!![0].analysis?.path, 80)
                    }
                    mOptionsList.clear()
                    if (model.questionList!![0].optionList!=null && model.questionList!![0].optionList!!.isNotEmpty()) {
                        // The whole question list is copied in, but only the first question's
                        // options are read below.
                        mOptionsList.addAll(model.questionList!!)
                        val questionModel = mOptionsList[0]
                        // The options HTML is fetched in doInBackground with blocking network
                        // calls. onFinish shows the returned string in wvOptions, and onError
                        // hides that view.
                        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<String> {
                            override fun onFinish(result: String) {
                                wvOptions.visibility = View.VISIBLE
                                wvOptions.setData(result, 80)
                            }

                            override fun onError(e: Throwable) {
                                wvOptions.visibility = View.GONE
                            }
                            // For each option it builds a new OkHttpClient with a TLS context from
                            // the platform default trust managers and runs a synchronous GET on
                            // the option path. The bodies are appended in order, so options A and
                            // B give A's HTML followed by B's in one string.
                            override fun doInBackground(): String {
                                var allHtmlText = ""
                                questionModel.optionList!!.forEachIndexed { index, _ ->
                                    val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                                    trustManagerFactory.init(null as KeyStore?)
                                    val trustManagers = trustManagerFactory.trustManagers
                                    // check throws IllegalStateException when the default factory
                                    // yields anything other than exactly one X509TrustManager,
                                    // which ends the whole fetch.
                                    check(trustManagers.size == 1 && trustManagers[0] is X509TrustManager) {
                                        "Unexpected default trust managers:" + trustManagers.contentToString()
                                    }
                                    val trustManager = trustManagers[0] as X509TrustManager
                                    val sslContext = SSLContext.getInstance("TLS")
                                    sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
                                    val client = OkHttpClient.Builder()
                                        .sslSocketFactory(sslContext.socketFactory, trustManager)
                                        .build()
                                    val request: Request = Request.Builder().url(questionModel.optionList?.get(index)?.path!!).build()
                                    val response: Response? = client.newCall(request).execute()
                                    if (response != null) {
                                        allHtmlText += response.body?.string()
                                    }
                                }
                                return allHtmlText
                            }
                        })
                    }else{
                        wvOptions.visibility = View.GONE
                    }
                }

                // Names are joined with commas, for example "Fractions" and "Ratios" give
                // "Fractions,Ratios". A null name is concatenated as the text "null", which makes
                // the check below hide the section.
                if (model?.wrongKnowledge == null) {
                    title_knowledge.visibility = View.GONE
                    wvknowledge.visibility = View.GONE
                } else {
                    var knowName = ""
                    for (i in 0 until model.knowledgeCodeList!!.size) {
                        knowName += if (i != model.knowledgeCodeList!!.size - 1) {
                            model.knowledgeCodeList!![i]?.knowledgeCodeName + ","
                        } else {
                            model.knowledgeCodeList!![i]?.knowledgeCodeName
                        }
                    }

                    if (knowName.contains("null")){
                        title_knowledge.visibility = View.GONE
                        wvknowledge.visibility = View.GONE
                    }else{
                        title_knowledge.visibility = View.VISIBLE
                        wvknowledge.visibility = View.VISIBLE
                        wvknowledge.text = knowName
                    }
                }
                // For types other than 2, recommendations are keyed by questionId when it is
                // non-zero or null. When it is 0 they are keyed by wrongId, passed as wrongId.
                if (microLectureType==null || microLectureType != 2){
                    if (questionId==null || questionId!=0L){
                        queryRecommendVideo(questionId,0,resId)
                    }else{
                        queryRecommendVideo(0,wrongId,resId)
                    }
                }
            }
        })
    }

    /**
     * The action follows isCollect from the last details load. A second tap before the reload
     * returns sends the same request again.
     */
    override fun onBindViewClick(view: View) {
        when (view.id) {
            R.id.collectBtn -> {
                if (isCollect!!) {
                    cancleCollectVideos()
                } else {
                    collectVideos()
                }
            }
            R.id.iv_small_back -> onBackPressed()
        }
    }

    /************************************************* 视频播放相关 *****************************************************/
    var jzAutoFullscreenListener: Jzvd.JZAutoFullscreenListener? = null

    /**
     * Layout that supplies the synthetic view references used throughout.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_small_video_details_layout
    }

    /**
     * Unregisters the accelerometer listener and releases all players when the screen leaves the
     * foreground; onResume registers the listener again.
     */
    override fun onPause() {
        super.onPause()
        sensorManager?.unregisterListener(jzAutoFullscreenListener)
        Jzvd.releaseAllVideos()
    }

    /**
     * Rounds up to two decimals. For example, 1,572,864 bytes gives "1.50", and 1,048,577 bytes
     * gives "1.01" because any remainder rounds up.
     */
    fun byteToMb(sizeLong: Long): String {
        return BigDecimal(sizeLong).divide(BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_UP).toString()
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume with the default accelerometer at normal delay, paired with
        // the unregister in onPause.
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        sensorManager?.registerListener(jzAutoFullscreenListener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception from the release is printed rather than rethrown, so destruction finishes.
        try {
            Jzvd.releaseAllVideos()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
