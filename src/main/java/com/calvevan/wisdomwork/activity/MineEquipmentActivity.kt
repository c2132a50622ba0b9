/*
 * Shows the devices list in a RecyclerView created in code instead of from a layout file. The
 * adapter gets the activity's own devices list before the view is attached. When the adapter
 * raises its callback with a position, that position is handed straight back to the adapter's
 * setClickData, so the adapter both reports and handles each tap.
 */
package com.calvevan.wisdomwork.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvevan.wisdomwork.adapter.MineEquiementAdapter
import com.calvevan.wisdomwork.entity.MineEquieModel

/**
 * 我的设备：已配对的打印机，点按钮连接或断开
 */
class MineEquipmentActivity : AppCompatActivity() {
    val devices: MutableList<MineEquieModel> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "我的设备"
        val adapter = MineEquiementAdapter()
        adapter.saveOnItemClickListenter(object : MineEquiementAdapter.OnItemClickListenter {
            override fun setOnItemClickListenter(position: Int) = adapter.setClickData(position)
        })
        adapter.setData(devices)
        setContentView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@MineEquipmentActivity)
            this.adapter = adapter
        })
    }
}
