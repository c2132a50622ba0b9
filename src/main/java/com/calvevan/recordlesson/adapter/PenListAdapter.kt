/*
 * Backs a ListView of scanned devices with an in-memory list that is unique by address. addItem
 * and clearItems change the list without notifying, so the caller must call notifyDataSetChanged
 * afterwards. release clears the list and notifies at once.
 */
package com.calvevan.recordlesson.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import cn.renrador.model.entity.DeviceEntity

/**
 * The pens found by the scan, one row each (name and address); a pen found again is not repeated.
 */
class PenListAdapter(private val context: Context) : BaseAdapter() {
    private val items = ArrayList<DeviceEntity>()

    fun addItem(entity: DeviceEntity) {
        // Each add scans the list linearly. When the same address arrives twice, only the first
        // entity is kept, and with it the first name.
        if (items.none { it.address == entity.address }) {
            items.add(entity)
        }
    }

    fun clearItems() {
        items.clear()
    }

    fun release() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): DeviceEntity = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false)
        val item = items[position]
        // The address is shown when the device has no name.
        view.findViewById<TextView>(android.R.id.text1).text = item.name ?: item.address
        view.findViewById<TextView>(android.R.id.text2).text = item.address
        return view
    }
}
