/*
 * Plays one video resource picked by id, shows its details and lets the user like it, collect it
 * or switch to a recommended video. setupView reads the extras, wires the click handlers and the
 * recommendation list, then calls queryDetailsVideo. That call starts the player, fills the detail
 * views, stores the like and collect flags and, when resCode is present, loads the
 * recommendations. The like and collect buttons choose a request from those stored flags. On
 * success each request posts an event and calls queryLocalDetailsVideo, which refreshes counts,
 * icons and flags without restarting playback. Tapping a recommendation replaces resId and reruns
 * the full detail load; players are released on pause and on destroy.
 */
package com.calvevan.selflearn.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.jess.arms.integration.EventBusManager
import com.project.common.base.BasicActivity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.view.JZMediaExo
import com.calvevan.selflearn.R
import com.calvevan.selflearn.adapter.VideoRecomendAdapter
import com.calvevan.selflearn.entity.CollectEntity
import com.calvevan.selflearn.entity.VideoDetailsModel
import com.calvevan.selflearn.entity.VideoGoodsEvent
import com.calvevan.selflearn.entity.VideoRecommendModel
import com.calvevan.selflearn.entity.WatchRecordEntity
import com.calvevan.selflearn.event.VideoCollectEvent
import com.calvevan.selflearn.event.VideoLikeEvent
import com.calvevan.selflearn.event.VideoRefreshEvent
import com.calvevan.selflearn.utils.ApiUtil
import com.calvevan.selflearn.utils.NetUtils
import com.calvevan.selflearn.utils.PreventSpeedinessClick
import com.calvevan.selflearn.view.VideoJzvdStd

import kotlinx.android.synthetic.main.activity_video_layout.*

import java.math.BigDecimal

/**
 * Serves as its own item-click listener for the recommendation adapter, so list taps arrive in
 * setOnItemClickListenter.
 */
class VideoPlayerActivity : BasicActivity(), VideoRecomendAdapter.OnItemClickListenter {
    var mAdapter: VideoRecomendAdapter? = null
    /**
     * Starts from the "resId" extra, then is overwritten by the id in each detail response and by
     * recommendation taps; queries, collect requests and events all read the current value.
     */
    var resId: Long? = null
    /**
     * Starts from the "structCode" extra and is replaced by the server's resCode; it must be
     * non-null before recommendations are requested and is sent with like requests.
     */
    var resCode: String? = null
    /**
     * Set only from the extras; used by the recommendation and collect requests.
     */
    var chapterCode: String? = null
    /**
     * Holds the last non-empty recommendation list; adapter click positions index into it.
     */
    var mDataList: MutableList<VideoRecommendModel> = mutableListOf()
    /**
     * Kept with videoTitle so the network prompt's continue button can set the player up again
     * without a new request.
     */
    var videoUrl: String? = null
    var videoTitle: String? = null
    /**
     * Both flags stay null until the first detail response, and while null the like and collect
     * buttons do nothing.
     */
    var isLike: Boolean? = null
    var isCollect: Boolean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_video_layout
    }

    override fun setupView() {
        // The id arrives as a string; a missing extra leaves it null, while non-numeric text makes
        // toLong throw.
        resId = intent.extras?.getString("resId")?.toLong()
        resCode = intent.extras?.getString("structCode")
        chapterCode = intent.extras?.getString("chapterCode")

        // These are the four views whose ids onBindViewClick handles.
        bindViewClickListener(
            toBtn,
            backImg,
            goodBtn,
            collectBtn
        )

        // Maps the connection type to the label shown in the player; any other type leaves the
        // label unset.
        var netType = NetUtils.getAPNType(this)
        when (netType) {
            NetUtils.netType.wifi -> {
                jz_video.setNetWorkTv("wifi")
            }
            NetUtils.netType.CMWAP -> {
                jz_video.setNetWorkTv("wap")
            }
            NetUtils.netType.CMNET -> {
                jz_video.setNetWorkTv("net")
            }
            else -> {

            }
        }
        var linearLayoutManager = LinearLayoutManager(this)
        recommend_recy.setHasFixedSize(true)
        recommend_recy.setNestedScrollingEnabled(false)
        recommend_recy.setLayoutManager(linearLayoutManager)
        mAdapter = VideoRecomendAdapter()
        recommend_recy.setAdapter(mAdapter)
        mAdapter?.saveOnItemClickListenter(this)
        // Sent last, so the adapter and click handling already exist when the response fills them.
        queryDetailsVideo()

    }

    /**
     * Refresh path used after like and collect requests; it fills the same views and state as
     * queryDetailsVideo but leaves the player and the recommendations untouched.
     */
    private fun queryLocalDetailsVideo() {
        val observable = ApiUtil.getApiService(activity)
            .queryLocalResource(resId)
        HttpManager.getInstance()
            .doHttpRequest(activity, observable, object : HttpOnNextListener<VideoDetailsModel?>() {
                override fun onNext(v: VideoDetailsModel?) {
                    if (v != null) {
                        // 视频介绍
                        courseNameTv.setText(v.title)
                        // TextUtils.isEmpty is true for both null and "", so either hides the
                        // speaker label.
                        if (TextUtils.isEmpty(v.speaker)) {
                            teacherNameTv.visibility = View.GONE
                        } else {
                            teacherNameTv.setText("老师：${v.speaker}")
                        }
                        viewsTv.setText("浏览量：${v.clickTimes}次")
                        collect_tv.setText(java.lang.String.valueOf(v.collectTimes))
                        goodsTv.setText(java.lang.String.valueOf(v.likeTimes))
                        // The duration is shown only when it is non-empty and is not the literal
                        // text "null"; otherwise only the size appears. Either way fsize must be
                        // non-null or !! throws.
                        if (!TextUtils.isEmpty(v.resTime) && !TextUtils.equals(
                                "null",
                                v.resTime
                            )
                        ) {
                            timeTv.setText("时长：${v.resTime}  大小：${byteToMb(v.fsize!!.toLong())}MB")
                        } else {
                            timeTv.setText("大小：${byteToMb(v.fsize!!.toLong())}MB")
                        }
                        // 设置状态
                        isLike = v.likeMark4User
                        isCollect = v.collectMark4User
                        resCode = v.resCode
                        resId = v.id
                        // likeMark4User and collectMark4User must be non-null here, or !! throws.
                        if (v.likeMark4User!!) {
                            Glide.with(activity).load(R.drawable.img_all_good).into(goodsImg)
                        } else {
                            Glide.with(activity).load(R.drawable.ic_black_good).into(goodsImg)
                        }
                        if (v.collectMark4User!!) {
                            Glide.with(activity).load(R.drawable.img_all_collect).into(collect_img)
                        } else {
                            Glide.with(activity).load(R.drawable.ic_black_collect).into(collect_img)
                        }
                    }
                }
            })
    }

    /**
     * Full load for the current resId. It is used on start and after each recommendation tap, so
     * it resets the player as well as the views.
     */
    private fun queryDetailsVideo() {
        val observable = ApiUtil.getApiService(activity)
            .queryResource(resId)
        HttpManager.getInstance()
            .doHttpRequest(activity, observable, object : HttpOnNextListener<VideoDetailsModel?>() {
                override fun onNext(v: VideoDetailsModel?) {
                    if (v != null) {
                        videoUrl = v.downloadURL
                        videoTitle = v.title
                        // The listener captures this response, so the watch record uses its id and
                        // title once the player reports it is preparing.
                        jz_video.setOnStateListener(object : VideoJzvdStd.OnStateListener {
                            override fun onStatePreparing() {
                                insertWatchRecord(v.id, v.title)
                            }
                        })
                        // Sets up the URL with the JZMediaExo engine at normal screen size and
                        // starts playback at once.
                        jz_video.setUp(v.downloadURL, v.title, Jzvd.SCREEN_NORMAL, JZMediaExo::class.java)
                        jz_video.startVideo()
                        // 视频介绍
                        courseNameTv.setText(v.title)
                        if (TextUtils.isEmpty(v.speaker)) {
                            teacherNameTv.visibility = View.GONE
                        } else {
                            // Explicitly made visible again, because an earlier video without a
                            // speaker may have hidden it.
                            teacherNameTv.visibility = View.VISIBLE
                            teacherNameTv.setText("老师：${v.speaker}")
                        }
                        viewsTv.setText("浏览量：${v.clickTimes}次")
                        collect_tv.setText(java.lang.String.valueOf(v.collectTimes))
                        goodsTv.setText(java.lang.String.valueOf(v.likeTimes))
                        if (!TextUtils.isEmpty(v.resTime) && !TextUtils.equals(
                                "null",
                                v.resTime
                            )
                        ) {
                            timeTv.setText("时长：${v.resTime}  大小：${byteToMb(v.fsize!!.toLong())}MB")
                        } else {
                            timeTv.setText("大小：${byteToMb(v.fsize!!.toLong())}MB")
                        }
                        // 设置状态
                        isLike = v.likeMark4User
                        isCollect = v.collectMark4User
                        resCode = v.resCode
                        resId = v.id
                        if (v.likeMark4User!!) {
                            Glide.with(activity).load(R.drawable.img_all_good).into(goodsImg)
                        } else {
                            Glide.with(activity).load(R.drawable.ic_black_good).into(goodsImg)
                        }
                        if (v.collectMark4User!!) {
                            Glide.with(activity).load(R.drawable.img_all_collect).into(collect_img)
                        } else {
                            Glide.with(activity).load(R.drawable.ic_black_collect).into(collect_img)
                        }
                        // 查询推荐视屏
                        if (resCode != null) {
                            queryDetailsRecommend()
                        }
                    }
                }
            })
    }

    /**
     * Sends a watch record for the given id and title. On a true reply it posts a refresh event
     * carrying the activity's current resId rather than the parameter, which shadows that field. A
     * null reply makes !! throw.
     */
    fun insertWatchRecord(resId: Long?, title: String?) {
        var entity: WatchRecordEntity = WatchRecordEntity(resId, title, 0)
        val observable = ApiUtil.getApiService(activity)
            .addWatchRecord(entity)
        HttpManager.getInstance()
            .doHttpRequest(activity, observable, object : HttpOnNextListener<Boolean?>() {
                override fun onNext(v: Boolean?) {
                    if (v!!) {
                        EventBusManager.getInstance().post(VideoRefreshEvent(javaClass, this@VideoPlayerActivity.resId))
                    }
                }
            })
    }

    /**
     * 查询详情推荐
     */
    fun queryDetailsRecommend() {
        // Both codes are required here; !! throws if either is null.
        val observable = ApiUtil.getApiService(activity)
            .queryRecommendResource(resCode!!, chapterCode!!)
        HttpManager.getInstance()
            .doHttpRequest(
                activity,
                observable,
                object : HttpOnNextListener<MutableList<VideoRecommendModel>?>() {
                    override fun onNext(v: MutableList<VideoRecommendModel>?) {
                        if (v != null) {
                            // A null response changes nothing. An empty list shows the placeholder
                            // and hides the list but keeps the old mDataList, so positions still
                            // match the adapter's last data.
                            if (v.isEmpty()) {
                                tv_recom_nothing.visibility = View.VISIBLE
                                recommend_recy.visibility = View.GONE
                            } else {
                                tv_recom_nothing.visibility = View.GONE
                                recommend_recy.visibility = View.VISIBLE
                                mDataList.clear()
                                mDataList.addAll(v)
                                // The same list instance is handed to the adapter on every update.
                                mAdapter?.setData(mDataList)
                            }
                        }
                    }
                })
    }

    /**
     * Sends a like for the user id and resCode. Any non-null Int reply counts as success: it posts
     * a like event with false, shows a toast and refreshes the details so isLike flips.
     */
    private fun clickGoods() {
        var entity = VideoGoodsEvent(SpUtil.getUserId(), resCode, 0)
        val observable = ApiUtil.getApiService(activity).goodViews(entity)
        HttpManager.getInstance()
            .doHttpRequest(activity, observable, object : HttpOnNextListener<Int?>() {
                override fun onNext(v: Int?) {
                    if (v != null) {
                        EventBusManager.getInstance()
                            .post(VideoLikeEvent(javaClass, resId, false))
                        ToastUtil.show(this@VideoPlayerActivity, "点赞成功")

                        queryLocalDetailsVideo()
                    }
                }
            })
    }

    /**
     * Mirror of clickGoods: the same entity goes to the cancel endpoint, and the posted like event
     * carries true instead of false.
     */
    private fun cancleGoods() {
        val entity = VideoGoodsEvent(SpUtil.getUserId(), resCode, 0)
        val observable = ApiUtil.getApiService(activity).cancleGoodViews(entity)
        HttpManager.getInstance()
            .doHttpRequest(activity, observable, object : HttpOnNextListener<Int?>() {
                override fun onNext(v: Int?) {
                    if (v != null) {
                        EventBusManager.getInstance()
                            .post(VideoLikeEvent(javaClass, resId, true))
                        ToastUtil.show(this@VideoPlayerActivity, "取消点赞")

                        queryLocalDetailsVideo()
                    }
                }
            })
    }

    /**
     * Sends a collect request built from resId and chapterCode. On any non-null reply it posts a
     * collect event with false and refreshes the details so isCollect updates.
     */
    private fun collectVideos() {
        val entity = CollectEntity(10001, resId, 0, chapterCode, "0")
        val observable = ApiUtil.getApiService(activity).collectVideo(entity)
        HttpManager.getInstance()
            .doHttpRequest(activity, observable, object : HttpOnNextListener<Int?>() {
                override fun onNext(v: Int?) {
                    if (v != null) {
                        EventBusManager.getInstance()
                            .post(VideoCollectEvent(javaClass, resId, false))
                        ToastUtil.show(this@VideoPlayerActivity, "收藏成功")
                        queryLocalDetailsVideo()
                    }
                }
            })
    }

    /**
     * 取消收藏视频
     */
    private fun cancleCollectVideos() {
        // Sends resId as a string; on success the collect event carries true, followed by the same
        // refresh as collecting.
        val observable = ApiUtil.getApiService(activity).cancleCollectVideo(java.lang.String.valueOf(resId), "0")
        HttpManager.getInstance()
            .doHttpRequest(activity, observable, object : HttpOnNextListener<Int?>() {
                override fun onNext(v: Int?) {
                    if (v != null) {
                        EventBusManager.getInstance()
                            .post(VideoCollectEvent(javaClass, resId, true))
                        ToastUtil.show(this@VideoPlayerActivity, "取消收藏")
                        queryLocalDetailsVideo()
                    }
                }
            })
    }

    override fun onPause() {
        super.onPause()
        // Releases every player instance, so playback stops whenever the activity leaves the
        // foreground.
        Jzvd.releaseAllVideos()
    }

    override fun onBindViewClick(v: View) {
        when (v.id) {
            // The user chose to continue from the network prompt. It hides the prompt, sets up the
            // stored URL and title with the two-argument setUp, fills the parent and starts
            // playback.
            R.id.toBtn -> {
                netLayout.visibility = View.GONE
                jz_video.setUp(
                    videoUrl,
                    videoTitle
                )
                Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT)
                jz_video.startVideo()
                jz_video.setNetWorkTv("wifi")
            }
            R.id.backImg -> onBackPressed()
            R.id.goodBtn -> {
                // Debounced taps: a rapid repeat is ignored, and so is any tap before the first
                // detail response sets the flag.
                if (PreventSpeedinessClick.isNotFastClick()) {
                    if (isLike != null) {
                        if (isLike!!) {
                            cancleGoods()
                        } else {
                            clickGoods()
                        }
                    }
                }
            }
            R.id.collectBtn -> {
                // Same guard for collecting: the current isCollect picks cancel or collect, and
                // the refresh after success flips it for the next tap.
                if (PreventSpeedinessClick.isNotFastClick()) {
                    if (isCollect != null) {
                        if (isCollect!!) {
                            cancleCollectVideos()
                        } else {
                            collectVideos()
                        }
                    }
                }
            }
        }
    }

    /**
     * B 转化为MB
     */
    fun byteToMb(b: Long): String {
        // Divides by 1048576 and keeps two decimals, rounding away from zero. For example 1572864
        // gives "1.50", 1048577 gives "1.01" and 0 gives "0.00".
        var fileSize = BigDecimal(b)
        val megabyte = BigDecimal((1024 * 1024).toLong())
        return fileSize.divide(megabyte, 2, BigDecimal.ROUND_UP).toString()
    }

    /**
     * Switches to the tapped recommendation: only resId changes here, resCode is replaced by the
     * new response, and chapterCode stays as passed in. The position must be within mDataList.
     */
    override fun setOnItemClickListenter(position: Int) {
        resId = mDataList.get(position).id
        queryDetailsVideo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Wrapped so that a failure while releasing the player during teardown is only logged.
        try {
            Jzvd.releaseAllVideos()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Builds the launch intent. The id goes in as a string and setupView parses it, and
         * resCode is stored under the key "structCode", which setupView reads back into resCode.
         */
        fun startActivity(context: Context, resId: String?, resCode: String?, chapterCode: String?) {
            val intent = Intent(context, VideoPlayerActivity::class.java)
            val bundle = Bundle()
            bundle.putString("resId", resId)
            bundle.putString("structCode", resCode)
            bundle.putString("chapterCode", chapterCode)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
