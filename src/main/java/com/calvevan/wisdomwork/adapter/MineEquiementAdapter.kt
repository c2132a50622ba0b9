/*
 * Shows a list of equipment rows, each with an image, a name, a connection status label and a
 * connect button styled by the item's status flag. Callers load items with setData and register a
 * listener with saveOnItemClickListenter. A button tap reports the row position, and the caller
 * can then flip that row with setClickData. Binding takes colours and drawables from the context
 * captured when holders are created.
 */
package com.calvevan.wisdomwork.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.wisdomwork.R
import com.calvevan.wisdomwork.entity.MineEquieModel

class MineEquiementAdapter:RecyclerView.Adapter<MineEquiementAdapter.ViewHolder>(){
    /**
     * Holds the caller's model objects themselves, so a status flipped here is also seen through
     * the caller's references.
     */
    var mDataList:MutableList<MineEquieModel> = mutableListOf()
    var context: Context? = null
    var onItemClickListenter:OnItemClickListenter? = null

    /**
     * Replaces the whole content, copying the items into this adapter's own list, then redraws
     * every row.
     */
    fun setData(list:MutableList<MineEquieModel>){
        mDataList.clear()
        mDataList.addAll(list)
        notifyDataSetChanged()
    }
    // Toggles the connection status of the item at the given position
    fun setClickData(position: Int){
        mDataList[position].status = !mDataList[position].status
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Stored here because RecyclerView creates a holder before binding it, so setData can rely
        // on it being set.
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_equie_layout, parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
        // The listener is attached only if one is registered at bind time. layoutPosition is read
        // when the tap happens, so it gives the row's current place rather than its place at bind.
        if (onItemClickListenter != null) {
            holder.mConnectBtn.setOnClickListener {
                onItemClickListenter?.setOnItemClickListenter(holder.layoutPosition)
            }
        }
    }

    inner class ViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        var mItemImg = itemView.findViewById<ImageView>(R.id.equieImg)
        var mEquieTv = itemView.findViewById<TextView>(R.id.equieTv)
        var mStatusTv = itemView.findViewById<TextView>(R.id.connection_statusTv)
        var mConnectBtn = itemView.findViewById<Button>(R.id.disconnectBtn)

        fun setData(position: Int){
            val dataBean = mDataList[position]
            if (dataBean.img.isNotEmpty()) {
                GlideUtil.loadImage(mItemImg, dataBean.img)
            }
            if (dataBean.name.isNotEmpty()) {
                mEquieTv.text = dataBean.name
            }
            val status = dataBean.status
            // Connected rows show the status label and a bt_blue button with white text; other
            // rows hide the label and use a bt_white button with color_000000 text.
            if (status) {
                mStatusTv.visibility = View.VISIBLE
                mConnectBtn.background = context?.resources?.getDrawable(R.drawable.bt_blue)
                mConnectBtn.setTextColor(context!!.resources.getColor(R.color.white))
            } else {
                mStatusTv.visibility = View.GONE
                mConnectBtn.background = context?.resources?.getDrawable(R.drawable.bt_white)
                mConnectBtn.setTextColor(context!!.resources.getColor(R.color.color_000000))
            }
        }
    }


    fun saveOnItemClickListenter(onItemClickListenter:OnItemClickListenter){
        this.onItemClickListenter = onItemClickListenter
    }

    interface OnItemClickListenter{
        fun setOnItemClickListenter(position: Int)
    }
}
