/*
 * Shows one question of a photographed homework: the captured photo, a "题" number label, a name
 * label, and the stem, answer, analysis and knowledge names of the question at position in the
 * passed list, rendered through MathJaxView. getInstance packs every input into the fragment's
 * arguments Bundle. initData reads them back, loads the photo, attaches the zoom click and makes
 * the first setData call. Later, a PhotoRefreshEvent for the same position writes new knowledge
 * names, codes and wrong mark into the shared Question object and calls setData again, so the
 * labels and sections are redrawn from that updated item.
 */
package com.calvevan.wisdomwork.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.project.common.base.BaseEvent
import com.project.common.base.BasicFragment
import com.project.common.event.IEventBus
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.activity.ZoomImageActivity
import com.calvevan.wisdomwork.entity.Question
import com.calvevan.wisdomwork.event.PhotoRefreshEvent
import com.calvevan.wisdomwork.widget.MathJaxView

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 描述：作业拍照答案页面
 *
 *
 */
class PhotoCollectAnswerFragment : BasicFragment(), IEventBus {
    /**
     * Index of the shown question in list. It is read in initData with 0 as the default and
     * compared against each refresh event's currentPosition.
     */
    var position: Int? = null
    /**
     * Shown after "题" in the number label, so order 3 reads "题3". It is 0 when the argument is
     * missing.
     */
    var order: Int? = null
    /**
     * The items are also changed in place by refresh events, so setData always reads the latest
     * knowledge names.
     */
    var list: ArrayList<Question>? = null

    companion object {
        /**
         * The Bundle keys written here must match the ones initData reads. imgUrl may be null or
         * empty, in which case no photo is loaded.
         */
        fun getInstance(
            position: Int,
            list: ArrayList<Question>,
            title: String,
            markError: Boolean,
            imgUrl: String?,
            order: Int
        ): PhotoCollectAnswerFragment {
            val fragment = PhotoCollectAnswerFragment()
            val bundle = Bundle()
            bundle.putInt("position", position)
            bundle.putString("title", title)
            bundle.putBoolean("wrongmark", markError)
            bundle.putString("camera_path", imgUrl)
            bundle.putInt("order", order)
            bundle.putParcelableArrayList("photo_collect_list", list)
            fragment.arguments = bundle
            return fragment
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventReceiver(baseEvent: BaseEvent<*>?) {
        // Only an event with isRefresh set and currentPosition equal to this fragment's position
        // changes anything; every other event is ignored.
        if (baseEvent is PhotoRefreshEvent){
            if (baseEvent.isRefresh && this.position == baseEvent.currentPosition){
                list?.get(baseEvent.currentPosition!!)?.let {
                    it.knowledgeNames = baseEvent.knowName
                }
                list?.get(baseEvent.currentPosition!!)?.let {
                    it.knowledgeCodes = baseEvent.knowCode
                }
                list?.get(baseEvent.currentPosition!!)?.let {
                    it.wrongMark = baseEvent.wrongMark
                }
                // The event must carry a non-null name and wrongMark. The name replaces the title
                // in the name label, and the mark picks the label colour.
                setData(baseEvent.name!!, baseEvent.wrongMark!!)
            }
        }
    }

    /**
     * Calls requireView, so it must run after the fragment's view has been created.
     */
    override fun initData(savedInstanceState: Bundle?) {
        position = arguments?.let { it.getInt("position", 0) }
        val title = arguments?.let { it.getString("title") }
        val wrongmark = arguments?.let { it.getBoolean("wrongmark") }
        val img = arguments?.let { it.getString("camera_path") }
        order = arguments?.let { it.getInt("order", 0) }
        list = arguments?.getParcelableArrayList("photo_collect_list");
        // Skipped for a null or empty path, which leaves the image view as the layout defines it.
        if (!TextUtils.isEmpty(img)) {
            img?.let {
                GlideUtil.loadImage(
                    requireView()?.findViewById<ImageView>(
                        R.id.topic_img
                    ), it
                )
            }
        }
        // The listener is attached even when there is no photo, and it forwards the same path,
        // possibly null, to ZoomImageActivity.
        requireView()?.findViewById<ImageView>(R.id.topic_img)?.setOnClickListener {
            var intent = Intent(activity, ZoomImageActivity::class.java)
            intent.putExtra("camera_path", img)
            startActivity(intent)
        }
        // title must have been supplied. getBoolean returns false when the "wrongmark" key is
        // absent.
        setData(title!!, wrongmark!!)
    }

    /**
     * 设置答案字段
     */
    fun setData(name: String, wrongmark: Boolean) {
        requireView()?.findViewById<TextView>(R.id.tv_numTv)?.text = "题" + order
        requireView()?.findViewById<TextView>(R.id.tv_nameTv)?.text = name


        // Both labels turn color_FF4A2E for a wrong-marked question and color_3485FF otherwise, so
        // a refresh can switch the colour either way.
        if (wrongmark) {
            requireView()?.findViewById<TextView>(R.id.tv_numTv)
                ?.setTextColor(activity.resources.getColor(R.color.color_FF4A2E))
            requireView()?.findViewById<TextView>(R.id.tv_nameTv)
                ?.setTextColor(activity.resources.getColor(R.color.color_FF4A2E))
        } else {
            requireView()?.findViewById<TextView>(R.id.tv_numTv)
                ?.setTextColor(activity.resources.getColor(R.color.color_3485FF))
            requireView()?.findViewById<TextView>(R.id.tv_nameTv)
                ?.setTextColor(activity.resources.getColor(R.color.color_3485FF))
        }

        // position indexes the full list passed to getInstance. The stem path is always loaded.
        // The answer and analysis sections are only switched to VISIBLE here, and nothing
        // switches them back. The knowledge section is hidden again when its names are empty.
        if (list != null) {
            // Whenever list is set, the item at position and its stem path must be non-null,
            // because they are unwrapped with !!.
            requireView()?.findViewById<MathJaxView>(R.id.wvQuestion)
                ?.setUrl(list?.get(position!!)?.stem?.path!!, 80)
            if (list?.get(position!!)?.answer != null && list?.get(position!!)?.answer?.path != null) {
                requireView()?.findViewById<TextView>(R.id.tv_answer)?.visibility = View.VISIBLE
                requireView()?.findViewById<MathJaxView>(R.id.wvAnswer)?.visibility = View.VISIBLE
                requireView()?.findViewById<MathJaxView>(R.id.wvAnswer)
                    ?.setUrl(list?.get(position!!)?.answer?.path!!, 80)
            }
            if (list?.get(position!!)?.analysis != null && list?.get(position!!)?.analysis?.path != null) {
                requireView()?.findViewById<TextView>(R.id.tv_Analysis)?.visibility = View.VISIBLE
                requireView()?.findViewById<MathJaxView>(R.id.wvAnalysis)?.visibility = View.VISIBLE
                requireView()?.findViewById<MathJaxView>(R.id.wvAnalysis)
                    ?.setUrl(list?.get(position!!)?.analysis?.path!!, 80)
            }
            // In the empty case the text is also cleared, so a refresh that removes the names
            // leaves no stale knowledge text behind.
            if (!TextUtils.isEmpty(list?.get(position!!)?.knowledgeNames)) {
                requireView()?.findViewById<TextView>(R.id.tv_knowledge)?.visibility = View.VISIBLE
                requireView()?.findViewById<TextView>(R.id.wvknowledge)?.visibility = View.VISIBLE
                requireView()?.findViewById<TextView>(R.id.wvknowledge)?.text =
                    list?.get(position!!)?.knowledgeNames
            } else {
                requireView()?.findViewById<TextView>(R.id.tv_knowledge)?.visibility = View.GONE
                requireView()?.findViewById<TextView>(R.id.wvknowledge)?.visibility = View.GONE
                requireView()?.findViewById<TextView>(R.id.wvknowledge)?.text = ""
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_photo_answer_layout
}
