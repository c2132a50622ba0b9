/*
 * Shows collected resources as rows with cover, duration, title, speaker, subject and book. The
 * shared isVisible flag switches between a browsing mode and a selection mode. In browsing mode a
 * row tap reports the resource id and tfcode to OnItemClickListener. In selection mode the
 * checkbox is shown, and a tap flips the model's isCheck, rebinds all rows and reports the new
 * state to OnItemCheckListener. convert picks the handler when a row binds, so the flag and
 * listeners must be set before rows bind, or be followed by a refresh.
 */
package com.calvevan.wisdomwork.adapter

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.MineCollectSonModel

class MineCollectAdapter : BaseQuickAdapter<MineCollectSonModel, BaseViewHolder>(R.layout.item_collect_layout,null) {
    /**
     * 选择资源时回调
     */
    interface OnItemCheckListener {
        fun setOnItemCheckListener(isCheck:Boolean,resId:Long)
    }

    /**
     * 点击资源时回调
     */
    interface OnItemClickListener{
        fun setOnItemClickListener(view: View,resId:Long,resCode:String?)
    }

    /**
     * 默认不显示选择框
     */
    private var isVisible = false

    private var onItemClickListener:MineCollectAdapter.OnItemClickListener? = null
    private var onItemCheckListener:OnItemCheckListener? = null

    fun getOnItemClickListener_2():MineCollectAdapter.OnItemClickListener? = onItemClickListener
    fun setOnItemClickListener(onItemClickListener:MineCollectAdapter.OnItemClickListener){
        this.onItemClickListener = onItemClickListener
    }

    fun getOnItemCheckListener():OnItemCheckListener? = onItemCheckListener
    fun setOnItemCheckListener(onItemCheckListener:OnItemCheckListener){
        this.onItemCheckListener = onItemCheckListener
    }

    fun isVisible():Boolean = isVisible
    /**
     * Unlike saveIsVisible, this does not refresh rows, so rows already bound keep their old
     * checkbox and click mode until they are rebound.
     */
    fun setVisible(isVisible:Boolean){
        this.isVisible = isVisible
    }

    override fun convert(helper: BaseViewHolder, item: MineCollectSonModel?) {
        helper.itemView.run {
            //封面图片
            val ivCover = findViewById<ImageView>(R.id.video_reco_img)
            //视频封面
            GlideUtil.loadImage(ivCover, item?.imgPath)

            //视频时常
            findViewById<TextView>(R.id.timeTv).text = item?.timeline

            //视频名字
            findViewById<TextView>(R.id.video_nameTv).text = item?.title

            //老师名字
            if (TextUtils.isEmpty(item?.speaker)){
                // A null or empty speaker hides the label rather than showing the prefix alone.
                findViewById<TextView>(R.id.teacherNameTv).visibility = View.GONE
            }else{
                findViewById<TextView>(R.id.teacherNameTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.teacherNameTv).text = "老师：${item?.speaker}"
            }


            //科目
            findViewById<TextView>(R.id.subjectTv).text = item?.subjectName

            //目录
            findViewById<TextView>(R.id.bookTv).text = item?.bookName

            if (isVisible){
                findViewById<CheckBox>(R.id.checkBox).visibility = View.VISIBLE
            }else{
                findViewById<CheckBox>(R.id.checkBox).visibility = View.GONE
            }

            // A missing isCheck is stored as false on the model, so the checkbox and later toggles
            // have a value. The item itself must be non-null, or the !! below throws.
            if (item?.isCheck == null) {
                item?.isCheck = false
            }
            findViewById<CheckBox>(R.id.checkBox).isChecked = item?.isCheck!!

            // At most one of the two handlers is attached, chosen by the mode and the listeners
            // present when the row binds.
            if (onItemClickListener != null && !isVisible){
                findViewById<RelativeLayout>(R.id.main).setOnClickListener {
                    getOnItemClickListener_2()?.apply {
                        this.setOnItemClickListener(findViewById(R.id.main),item!!.resId,item.tfcode)
                    }
                }
            }

            if (onItemCheckListener != null && isVisible){
                findViewById<RelativeLayout>(R.id.main).setOnClickListener {
                    // The flag is flipped on the model itself, so the choice survives rebinding
                    // and recycling. The full refresh redraws the checkbox before the listener is
                    // told.
                    item!!.isCheck = !item.isCheck
                    notifyDataSetChanged()
                    getOnItemCheckListener()?.apply {
                        this.setOnItemCheckListener(item.isCheck,item.resId)
                    }
                }
            }
        }
    }

    /**
     * 是否显示选中按钮
     */
    fun saveIsVisible(isVisible:Boolean){
        // Every row must be rebound because convert decides both the checkbox visibility and the
        // attached click handler.
        this.isVisible = isVisible
        notifyDataSetChanged()
    }

    /**
     * 接口点击返回
     */
    fun saveOnItemClickListener(onItemClickListener: MineCollectAdapter.OnItemClickListener){
        // Has the same effect as setOnItemClickListener.
        this.onItemClickListener = onItemClickListener
    }

    /**
     * 选择后的接口返回
     */
    fun saveOnItemCheckListener(onItemCheckListener: OnItemCheckListener){
        this.onItemCheckListener = onItemCheckListener
    }
}
