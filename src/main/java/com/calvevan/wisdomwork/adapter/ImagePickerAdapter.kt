/*
 * Shows picked images in a RecyclerView of at most six cells, loading each path with Glide.
 * setImageData replaces the whole list and refreshes it, and images exposes that same backing
 * list. Clicks on an image or on its delete icon go, with the row position, to one
 * OnRecyclerViewItemClickListener, which tells the two apart by the view it is passed.
 */
package com.calvevan.wisdomwork.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.ImageItem

class ImagePickerAdapter : RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder>() {

    private val maxImgCount = 6 // 允许选择图片最大数
    var mDataList: MutableList<ImageItem>? = ArrayList()
    var context:Context?=null

    fun setImageData(data: List<ImageItem>) {
        mDataList?.clear()
        mDataList?.addAll(data)
        notifyDataSetChanged()
    }

    val images: ArrayList<ImageItem>
        get() = mDataList as ArrayList<ImageItem>


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedPicViewHolder {
        // The context is stored for onBindViewHolder to hand to Glide. Binding always follows
        // holder creation, so the context is set by then.
        context = parent.context
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_photo_collect_layout, parent, false)
        return SelectedPicViewHolder(view)
    }

    override fun getItemCount(): Int {
        // maxImgCount caps the count: with 8 items only the first 6 cells show, and with 3 items
        // all 3 show.
        return if (mDataList == null) 0 else if (mDataList!!.size < maxImgCount) mDataList!!.size else maxImgCount
    }

    override fun onBindViewHolder(holder: SelectedPicViewHolder, position: Int) {
        holder.bind(context!!,mDataList!!.get(position))
        // The listeners are attached only when onItemClick is set at bind time. Once attached,
        // they read the listener again when clicked, so a later replacement is still used.
        if (onItemClick != null) {
            holder.iv_image.setOnClickListener { view ->
                val position = holder.layoutPosition // 这里使用getLayoutPosition()方法
                onItemClick?.onItemClick(holder.iv_image, position)

            }
            holder.iv_delete.setOnClickListener{view ->
                // 删除图片操作
                val position = holder.layoutPosition // 这里使用getLayoutPosition()方法
                onItemClick?.onItemClick(holder.iv_delete, position)
            }
        }
    }


    var onItemClick: OnRecyclerViewItemClickListener? = null

    interface OnRecyclerViewItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun saveOnItemClickListener(onItemClick: OnRecyclerViewItemClickListener) {
        this.onItemClick = onItemClick
    }

    /**
     * 创建ViewHolder
     */
    class SelectedPicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_image: ImageView
        val iv_delete: ImageView
        fun bind(context:Context,item:ImageItem){
            Glide.with(context).load(item.path).into(iv_image)
        }

        init {
            iv_image = itemView.findViewById(R.id.iv_img)
            iv_delete = itemView.findViewById(R.id.delete_img)
        }
    }

}
