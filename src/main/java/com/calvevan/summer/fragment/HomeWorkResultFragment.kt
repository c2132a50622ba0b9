/*
 * Shows one page of a homework batch as an image with a marker per question, and restyles those
 * markers as marking results arrive. initData reads this page's model and the whole batch list
 * from the arguments, then fetches the page image through Glide. Once the image is set, it places
 * one marker per question from that question's region string. Tapping a marker can open the
 * details screen with the batch list, and results come back as events that update the list and
 * restyle the marker when the event's page matches this fragment's page.
 */
package com.calvevan.summer.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils

import com.bumptech.glide.Glide
import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
import com.project.common.event.IEventBus
import com.project.common.utils.SpUtil
import com.calvevan.common.res.utils.RxJavaUtil
import com.calvevan.summer.R
import com.calvevan.summer.activity.HomeWorkDetailsActivity
import com.calvevan.summer.activity.HomeWorkResultActivity
import com.calvevan.summer.entity.BatchSearchModel
import com.calvevan.summer.event.SummerCorrectTopicEvent
import com.calvevan.summer.event.SummerTopicEvent
import com.calvevan.summer.utils.PreventSpeedinessClick
import com.calvevan.summer.view.ImageDragRectLayout

import java.util.ArrayList
import java.util.concurrent.ExecutionException

import kotlin.TypeCastException

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeWorkResultFragment : BasicFragment(), ImageDragRectLayout.OnIconTagClickListener, IEventBus {

    /**
     * Passed unchanged to every marker and forwarded to the details screen.
     */
    var status: Int = 0
    /**
     * This page's index in the batch: it filters incoming events and also indexes mDataList when
     * an event is applied.
     */
    var page : Int = 0
    /**
     * The whole batch, forwarded to the details screen and updated in place by result events for
     * this page.
     */
    var mDataList : java.util.ArrayList<BatchSearchModel>? = null

    // Looked up from the fragment's view on every access
    private val imageDragLayout: ImageDragRectLayout
        get() = view!!.findViewById(R.id.imageDragLayout)

    override fun getLayoutId(): Int {
        return R.layout.fragment_homework_result_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing "data" argument throws here, whereas missing "page" or "status" just read as
        // 0, so instances should come from newInstance.
        val data = arguments?.getSerializable("data") as BatchSearchModel?
            ?: throw TypeCastException("null cannot be cast to non-null type com.calvevan.summer.entity.BatchSearchModel")
        page = arguments!!.getInt("page")
        status = arguments!!.getInt("status")
        mDataList = arguments!!.getSerializable("dataList") as java.util.ArrayList<BatchSearchModel>?
        if (!TextUtils.isEmpty(data.image)) returnBitMap(data.image!!, data)
        imageDragLayout.setOnIconTagClickListener(this)
    }

    private fun returnBitMap(url: String, entity: BatchSearchModel) {
        // doInBackground blocks on Glide's submit().get(), which must not run on the main thread;
        // the bitmap is handed to onFinish.
        RxJavaUtil.run(object : RxJavaUtil.OnRxAndroidListener<Bitmap> {
            @Throws(InterruptedException::class, ExecutionException::class)
            override fun doInBackground(): Bitmap {
                return Glide.with(activity!!)
                    .asBitmap()
                    .load(url)
                    .submit().get()
            }

            override fun onFinish(result: Bitmap?) {
                // The view can be gone by the time the load finishes, and the imageDragLayout
                // getter would then fail on view!!, so both the image and the markers are skipped.
                if (result != null && view != null) {
                    imageDragLayout.setImage(result)
                    initDataIcon(entity)
                }
            }

            override fun onError(e: Throwable) {}
        })
    }

    private fun initDataIcon(entity: BatchSearchModel) {
        val list = entity.questions
        if (list != null && list.isNotEmpty()) {
            list.map {
                // The region is comma-separated: parts 0 and 1 become float x and y, and parts 2
                // and 3 are passed as ints before them. For example, "10.5,20,30,40" gives x=10.5,
                // y=20 and the ints 30 and 40. A null region throws at the !! below.
                val region = it.region?.split(",")
                val x = region!![0].toFloat()
                val y = region[1].toFloat()
                val answer = it.answer
                // A question with no answer gets a "?" marker with a correct value of 0.
                if (answer == null) {
                    imageDragLayout.addMiddleIcon(
                        region[2].toInt(),
                        region[3].toInt(),
                        x,
                        y,
                        "?",
                        0,
                        status,
                        SpUtil.getRoleId()
                    )
                } else {
                    // An answer with empty content is also shown as "?", but it keeps its correct
                    // value, using 0 when that value is null.
                    if (TextUtils.isEmpty(answer.content)) {
                        imageDragLayout.addMiddleIcon(
                            region[2].toInt(),
                            region[3].toInt(),
                            x,
                            y,
                            "?",
                            answer.correct ?: 0,
                            status,
                            SpUtil.getRoleId()
                        )
                    } else if (TextUtils.equals(answer.content, "查看详解")) {
                        // This fixed text is used as the marker label itself.
                        imageDragLayout.addMiddleIcon(
                            region[2].toInt(),
                            region[3].toInt(),
                            x,
                            y,
                            answer.content!!,
                            answer.correct ?: 0,
                            status,
                            SpUtil.getRoleId()
                        )
                    } else {
                        // Any other content is used as the label, with the same default of 0 for a
                        // null correct value.
                        if (!TextUtils.isEmpty(answer.correct.toString())) {
                            imageDragLayout.addMiddleIcon(
                                region[2].toInt(),
                                region[3].toInt(),
                                x,
                                y,
                                answer.content!!,
                                answer.correct ?: 0,
                                status,
                                SpUtil.getRoleId()
                            )
                        }
                    }
                }
            }
        }
        // Called with position 0 once placement is done, even when the question list is null or
        // empty.
        imageDragLayout.setIconVisible(0)
    }

    override fun setOnIconTagClickListener(position: Int) {
        // Rapid repeated taps are dropped.
        if (PreventSpeedinessClick.isNotFastClick) {
            imageDragLayout.setIconVisible(position)
            // Every tap updates the marker, but only role id 1 opens the details screen. That
            // screen receives the whole batch, this page, the status and the tapped position as
            // "tagPosition".
            if (SpUtil.getRoleId() == 1L) {
                val intent = Intent(activity, HomeWorkDetailsActivity::class.java)
                intent.putExtra("dataList", mDataList)
                intent.putExtra("page", page)
                intent.putExtra("status", status)
                intent.putExtra("tagPosition", position)
                startActivity(intent)
            }

        }
    }

    /**
     * Delivered on the main thread, because the handler touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>) {
        if (baseEvent is SummerTopicEvent) {
            // Each page's fragment receives every event, and only the one whose page matches acts
            // on it.
            if(page == baseEvent.page){
                // Indexed by the event's page, which equals this page here. A null questions list
                // or answer skips the write, but an out-of-range index throws.
                mDataList?.get(baseEvent.page)?.questions?.get(baseEvent.position)?.answer?.correct = baseEvent.correct
                imageDragLayout.setIconVisible(baseEvent.position)
                // 1 means right (green), 2 means wrong (red) and 3 means half right. Any other
                // value changes no background.
                when(baseEvent.correct){
                    1 ->
                        imageDragLayout.setNewTagBackGroundImg(baseEvent.position,R.drawable.ic_homework_right,"green")
                    2->
                        imageDragLayout.setNewTagBackGroundImg(baseEvent.position,R.drawable.ic_homework_error,"red")
                    3->
                        imageDragLayout.setNewTagBackGroundImg(baseEvent.position,R.drawable.ic_home_work_half,"half")
                }
                (activity as HomeWorkResultActivity).saveCommitPage(baseEvent.page)
            }
        } else if (baseEvent is SummerCorrectTopicEvent) {
            // Handled like SummerTopicEvent, except that the user's answer is stored as well.
            if(page == baseEvent.page){
                mDataList?.get(baseEvent.page)?.questions?.get(baseEvent.position)?.answer?.correct = baseEvent.correct
                // The list is indexed a second time, so a null link only skips this write.
                mDataList?.get(baseEvent.page)?.questions?.get(baseEvent.position)?.answer?.hwcontent = baseEvent.userAnswer
                imageDragLayout.setIconVisible(baseEvent.position)
                when(baseEvent.correct){
                    1 ->
                        imageDragLayout.setNewTagBackGroundImg(baseEvent.position,R.drawable.ic_homework_right,"green")
                    2->
                        imageDragLayout.setNewTagBackGroundImg(baseEvent.position,R.drawable.ic_homework_error,"red")
                    3->
                        imageDragLayout.setNewTagBackGroundImg(baseEvent.position,R.drawable.ic_home_work_half,"half")
                }
                (activity as HomeWorkResultActivity).saveCommitPage(baseEvent.page)
            }
        }
    }

    companion object {
        /**
         * The position is stored as "page", and it must index this same model within mDataList for
         * events to update the right entry.
         */
        fun newInstance(data: BatchSearchModel, position: Int,status: Int, mDataList: java.util.ArrayList<BatchSearchModel>): HomeWorkResultFragment {
            val fragment = HomeWorkResultFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            bundle.putSerializable("dataList", mDataList)
            bundle.putInt("page", position)
            bundle.putInt("status",status)
            fragment.arguments = bundle
            return fragment
        }
    }
}
