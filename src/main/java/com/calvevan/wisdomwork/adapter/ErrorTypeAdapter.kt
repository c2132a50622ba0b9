/*
 * Shows error types as buttons, with the selected one in a blue style and the others grey.
 * setOnClick clears every isClick flag and sets the one at the given position, so at most one item
 * is selected, then redraws all rows. A tap goes through CustomClickListener. On the single-click
 * path it reports the row's position, id and name to the listener from saveOnItemClickListener,
 * and the fast-click path does nothing.
 */
package com.calvevan.wisdomwork.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.ErrorTypeModel
import com.calvevan.selflearn.utils.CustomClickListener

class ErrorTypeAdapter : RecyclerView.Adapter<ErrorTypeAdapter.ViewHolder>() {
    /**
     * setData clears this list and copies the given items into it, so the adapter keeps its own
     * list of references.
     */
    var mDataList = mutableListOf<ErrorTypeModel>()
    var context: Context? = null
    var onItemClickListener: OnItemClickListener?=null
    fun setData(dataList:List<ErrorTypeModel>){
        this.mDataList.clear()
        this.mDataList.addAll(dataList)
        notifyDataSetChanged()
    }
    /**
     * 设置当前选择状态
     */
    fun setOnClick(position: Int){
       mDataList.forEach {
            it.isClick = false
        }
        // position must be a valid index into mDataList, because it is read directly after every
        // flag is cleared.
        mDataList[position].isClick = true
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ErrorTypeAdapter.ViewHolder {
        context = parent.context
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_error_type_layout, parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return if(mDataList.isEmpty()) 0 else mDataList.size
    }

    override fun onBindViewHolder(holder: ErrorTypeAdapter.ViewHolder, position: Int) {
        // context is assigned in onCreateViewHolder, which runs before any bind, so it is set by
        // the time this !! is evaluated.
        holder.setData(mDataList[position],context!!)
        // The handler is attached only when a listener is already saved. Buttons bound earlier do
        // not report taps until they are bound again.
        if(onItemClickListener !=null){
            holder.mItemBtn.setOnClickListener(object :CustomClickListener(){
                override fun onSingleClick() {
                    // The position is read at tap time, so the id and name come from the item now
                    // at that row. For example, a tap on the third button sends 2 along with that
                    // item's id and name.
                    val layoutPosition = holder.layoutPosition
                    onItemClickListener?.setOnItemClickListener(layoutPosition,mDataList[layoutPosition].id,mDataList[layoutPosition].name)
                }

                override fun onFastClick() {

                }

            })

        }
    }

    fun saveOnItemClickListener(onItemClickListener: OnItemClickListener){
        this.onItemClickListener = onItemClickListener
    }

     class ViewHolder(itemView:View):RecyclerView.ViewHolder(itemView) {
          var mItemBtn:Button = itemView.findViewById<Button>(R.id.item_btn)
         var mItemView:View =itemView.findViewById<View>(R.id.item_view)
        fun  setData(bean: ErrorTypeModel,context:Context){
           mItemBtn.text = bean.name
            // A null flag is stored as false here and the button gets the grey style.
            if(bean.isClick == null){
                bean.isClick = false
                mItemBtn.setBackgroundResource(R.drawable.bt_grey)
                mItemBtn.setTextColor(context.resources.getColor(R.color.color_666666))
              }else{
               // The null case has been handled above, so the flag here is true or false. True
               // gives the blue style with white text, and false the grey style.
               if(bean.isClick!!){
                   mItemBtn.setBackgroundResource(R.drawable.bt_alpha_blue)
                   mItemBtn.setTextColor(context.resources.getColor(R.color.white))
               }else{
                   mItemBtn.setBackgroundResource(R.drawable.bt_grey)
                   mItemBtn.setTextColor(context.resources.getColor(R.color.color_666666))
               }

           }

        }
    }


    interface OnItemClickListener{
        /**
         * 回调所选项的位置、id及名称
         */
        fun setOnItemClickListener(position: Int,id:Long,name:String)
    }



}
