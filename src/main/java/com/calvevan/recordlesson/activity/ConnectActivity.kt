/*
 * Runs the Bluetooth LE pen picker: it makes sure Bluetooth is on, gets the permissions, scans for
 * pens, lists them and connects or disconnects one through penServiceBinder, which comes from the
 * base activity. Control passes along a chain: checkBluetoothPermission, then the enable prompt
 * (request code 1), then checkOtherPermission, then the permission prompt (request code 2), then
 * startScan. Each result callback re-enters the chain. Scan results reach
 * robotScanCallback.onResult, which adds them to PenListAdapter. Tapping a row stops the scan and
 * asks the binder to connect. onServiceConnected and onStateChanged then set the status text and
 * switch between the scan and disconnect buttons.
 */
package com.calvevan.recordlesson.activity

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.ParcelUuid
import android.os.RemoteException
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import cn.renrador.model.entity.DeviceEntity
import cn.renrador.model.symbol.DeviceType
import cn.renrador.pen.RenraDorServiceImpl
import cn.renrador.pen.scan.RobotScanCallback

import com.project.common.utils.ToastUtil
import com.calvevan.recordlesson.R
import com.calvevan.recordlesson.adapter.PenListAdapter

import java.util.ArrayList
import java.util.UUID

/**
 * Implements View.OnClickListener for the scan and disconnect buttons. The pen-service callbacks
 * it overrides come from RenraDorActivity, and most of them are left empty here.
 */
class ConnectActivity : RenraDorActivity(), View.OnClickListener {
    /**
     * Stays null when the device has no Bluetooth adapter, and checkBluetoothPermission then
     * finishes the activity. It is fetched again after the user agrees to enable Bluetooth.
     */
    private var mBluetoothAdapter: BluetoothAdapter? = null
    /**
     * Set in onCreate. The later `!!` uses depend on onCreate having run first.
     */
    private var mPenAdapter: PenListAdapter? = null

    /**
     * Assigned only when a row is tapped while penServiceBinder is still null. It is used there to
     * start the service.
     */
    private var renraDorService: RenraDorServiceImpl? = null
    /**
     * Used only in the ScanFilter on the LOLLIPOP-and-newer path, so results are limited to
     * devices that advertise this service. The older startLeScan path does not filter by it.
     */
    private val SERVICE_UUID: UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connect)
        findViewById<TextView>(R.id.tv_scan).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_disconnect).setOnClickListener(this)
        mPenAdapter = PenListAdapter(this)
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        findViewById<ListView>(R.id.listview).setAdapter(mPenAdapter)
        findViewById<ListView>(R.id.listview).setOnItemClickListener(
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Stops the scan before connecting, so no more rows are added while the
                    // connection is set up.
                    stopScan()
                    // Reads the tapped entry. Its address is what connectDevice receives.
                    val item = mPenAdapter!!.getItem(position)
                    try {
                        // A null binder means the pen service is not bound yet. That branch starts
                        // the service and does not connect, so the user has to tap the row again
                        // after onServiceConnected has run.
                        if (penServiceBinder != null) {
                            // Only one device is connected at a time. If one is already connected,
                            // the tap just shows a toast telling the user to disconnect it first.
                            if (penServiceBinder.getConnectedDevice() == null) {
                                ToastUtil.show(
                                    this@ConnectActivity,
                                    "开始连接设备： " + item.name
                                )
                                penServiceBinder.connectDevice(item.address)
                            } else {
                                Toast.makeText(
                                    this@ConnectActivity,
                                    "先断开当前设备", Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            Toast.makeText(
                                this@ConnectActivity,
                                "服务未启动", Toast.LENGTH_SHORT
                            ).show()
                            // Any exception from starting the service is printed and nothing else.
                            // The toast above has already been shown.
                            renraDorService = RenraDorServiceImpl(this@ConnectActivity)
                            try {
                                renraDorService!!.startRenraDorService(
                                    this@ConnectActivity,
                                    false
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } catch (e: RemoteException) {
                        // A RemoteException from either binder call ends up here. It shows a retry
                        // toast, and the scan stays stopped.
                        Toast.makeText(
                            this@ConnectActivity,
                            "连接失败，请再次点击", Toast.LENGTH_SHORT
                        )
                            .show()
                        e.printStackTrace()
                    }
                }
            })
        // Starts the permission chain when the screen opens, so a scan begins at once if
        // everything is already granted.
        checkBluetoothPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any scan before the adapter is released, so onResult can no longer add items to a
        // released adapter.
        stopScan()
        mPenAdapter!!.release()
    }

    override fun onClick(v: View?) {
        // A null view gives a null id. That matches neither branch, and the click is ignored.
        val viewId: Int? = v?.id

        // The scan button runs the whole chain again instead of calling startScan directly, so a
        // rescan still checks Bluetooth and permissions.
        if (viewId == R.id.tv_scan) {
            checkBluetoothPermission()
        } else if (viewId == R.id.tv_disconnect) {
            // The toast and the UI reset below run whether or not disconnectDevice throws, so the
            // screen shows "not connected" even when the call failed.
            Toast.makeText(this, "连接断开", Toast.LENGTH_SHORT).show()
            try {
                penServiceBinder.disconnectDevice()
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
            findViewById<TextView>(R.id.tv_scan).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_disconnect).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_status).setText("未连接设备")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1 matches the ACTION_REQUEST_ENABLE request. If the user declines, the chain stops
        // until the scan button is pressed again.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // Fetches the adapter again after Bluetooth has been switched on, then carries on to
            // the permission step.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            checkOtherPermission()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 2 is the location request from checkOtherPermission. grantResults is not
        // read; the permissions are checked again, and the chain resumes only once the scan
        // permissions are granted, so a denial does not prompt again.
        if (requestCode == 2
            && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_ADMIN
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            checkOtherPermission()
        }
    }

    private fun checkBluetoothPermission() {
        // With no adapter the activity shows a toast and finishes, so no later code reaches
        // mBluetoothAdapter while it is null.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "对不起，您的设备不支持蓝牙，即将退出", Toast.LENGTH_SHORT).show()
            finish()
        } else if (!mBluetoothAdapter!!.isEnabled()) {
            // Asks the system to turn Bluetooth on. The answer comes back in onActivityResult with
            // request code 1.
            startActivityForResult(
                Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                1
            )
        } else {
            checkOtherPermission()
        }
    }

    private fun checkOtherPermission() {
        // The scan needs BLUETOOTH_ADMIN and ACCESS_COARSE_LOCATION. The request branch below asks
        // only for location permissions, never BLUETOOTH_ADMIN.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_ADMIN
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            // Clears the list before every scan, so a rescan starts from an empty list.
            mPenAdapter!!.clearItems()
            mPenAdapter!!.notifyDataSetChanged()
            startScan()
        } else {
            // On API 28 and lower it asks for fine and coarse location. From API 29 it also asks
            // for ACCESS_BACKGROUND_LOCATION, and the request is made if any one of the three is
            // missing.
            if (Build.VERSION.SDK_INT <= 28) {
                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // The answer arrives in onRequestPermissionsResult with code 2.
                    ActivityCompat.requestPermissions(
                        this, arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ), 2
                    )
                }
            } else {
                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        this, arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        ), 2
                    )
                }
            }
        }
    }

    /**
     * Runs when the pen service binds. Only at this point can the binder be asked which device is
     * already connected.
     */
    override fun onServiceConnected(
        name: ComponentName?,
        service: IBinder
    ) {
        super.onServiceConnected(name, service)
        // Brings the buttons and status in line with a connection that existed before the screen
        // opened.
        checkDevice()
    }

    private fun checkDevice() {
        try {
            // A null entity means nothing is connected, and the default layout is left unchanged.
            val entity = penServiceBinder.connectedDevice
            if (entity != null) {
                findViewById<TextView>(R.id.tv_status).setText("已连接设备: " + entity.name)
                // For a device whose version equals DeviceType.P1.value, the scan button is hidden
                // and the disconnect button is not shown. The toast asks the user to unplug the
                // USB device before connecting over Bluetooth.
                if (entity.deviceVersion == DeviceType.P1.value) {
                    Toast.makeText(
                        this,
                        "请先断开USB设备再进行蓝牙设备连接",
                        Toast.LENGTH_SHORT
                    ).show()
                    findViewById<TextView>(R.id.tv_scan).setVisibility(View.GONE)
                } else {
                    findViewById<TextView>(R.id.tv_disconnect).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.tv_scan).setVisibility(View.GONE)
                }
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    fun startScan() {
        // The callback object is typed Any? and cast to the callback type that each SDK branch
        // expects. If it is null, startScan does nothing.
        val scanCallback: Any? = robotScanCallback.scanCallback
        // Below JELLY_BEAN_MR2 neither branch matches, and no scan is started.
        if (scanCallback != null) if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Low-latency mode scans all the time instead of in bursts, so pens appear faster
            // while this screen is open.
            val scanSettings =
                ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build()
            val arrayList: MutableList<ScanFilter?> = ArrayList()
            arrayList.add(ScanFilter.Builder().setServiceUuid(ParcelUuid(SERVICE_UUID)).build())
            mBluetoothAdapter!!.getBluetoothLeScanner()
                .startScan(arrayList, scanSettings, scanCallback as ScanCallback)

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mBluetoothAdapter!!.startLeScan(scanCallback as BluetoothAdapter.LeScanCallback)
        }
    }

    /**
     * onFailed ignores the scan error code, so a failed scan leaves the list empty and shows no
     * message.
     */
    internal var robotScanCallback: RobotScanCallback = object : RobotScanCallback() {
        override fun onFailed(errorCode: Int) {
        }

        override fun onResult(
            bluetoothDevice: BluetoothDevice,
            rssi: Int,
            flag: Boolean
        ) {
            // The rssi and flag values are not used. Each result is wrapped and handed to the
            // adapter, and the adapter decides how entries are added.
            val entity = DeviceEntity(bluetoothDevice)
            mPenAdapter!!.addItem(entity)
            mPenAdapter!!.notifyDataSetChanged()
        }
    }

    fun stopScan() {
        // Reads the same callback object that startScan used. Stopping with a different object
        // would not stop the running scan.
        val scanCallback: Any? = robotScanCallback.scanCallback

        if (scanCallback != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBluetoothAdapter?.let {
                    if (it != null) {
                        // Checks that the LE scanner exists before stopping. This runs from
                        // onDestroy and from row taps, where the adapter may not be able to scan
                        // at that moment.
                        if (mBluetoothAdapter!!.getBluetoothLeScanner() != null) {
                            mBluetoothAdapter!!.getBluetoothLeScanner()
                                .stopScan(scanCallback as ScanCallback)
                        }
                    }
                }


            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // The pre-LOLLIPOP path stops the startLeScan scan with the same callback cast.
                mBluetoothAdapter?.let {
                    if (it != null) {
                        it.stopLeScan(scanCallback as BluetoothAdapter.LeScanCallback)
                    }
                }
            }
        }
    }

    /**
     * Stroke data is not needed on this screen, so the override is empty.
     */
    override fun onPenPointPositionChanged(
        num_pen: Int,
        x: Float,
        y: Float,
        pressure: Int,
        status: Byte,
        time: Int
    ) {
    }

    /**
     * Only states 0 and 6 change the UI. Every other state is ignored.
     */
    override fun onStateChanged(state: Int, device: String) {
        when (state) {
            // disconnected
            0 -> {
                // Returns the screen to its not-connected layout so the user can scan again.
                run {
                    findViewById<TextView>(R.id.tv_status).setText("未连接设备")
                    findViewById<TextView>(R.id.tv_scan).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.tv_disconnect).setVisibility(View.GONE)
                }
            }

            // services discovered
            6 -> try {
                val entity = penServiceBinder.connectedDevice
                // The status is shown only once deviceVersion is above 0. With a version of 0 or
                // less, the screen stays as it was.
                if (entity != null && entity.deviceVersion > 0) {
                    findViewById<TextView>(R.id.tv_status).setText("已连接设备: " + entity.name)
                    // For P1 devices, both buttons are hidden here. checkDevice hides only the
                    // scan button in the same case.
                    if (entity.deviceVersion == DeviceType.P1.value) {
                        Toast.makeText(
                            this,
                            "请先断开USB设备再进行蓝牙设备连接",
                            Toast.LENGTH_SHORT
                        ).show()
                        findViewById<TextView>(R.id.tv_scan).setVisibility(View.GONE)
                        findViewById<TextView>(R.id.tv_disconnect).setVisibility(View.GONE)
                    } else {
                        findViewById<TextView>(R.id.tv_scan).setVisibility(View.GONE)
                        findViewById<TextView>(R.id.tv_disconnect).setVisibility(View.VISIBLE)
                    }
                }
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shows the service's error text to the user as it is received.
     */
    override fun onPenServiceError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    override fun onCheckPressurePen() {
    }

    override fun onCheckPressureing() {
    }

    override fun onSyncProgress(mac: String?, total: Int, current: Int) {
        super.onSyncProgress(mac, total, current)
    }

    override fun onCheckPressureFinish(
        flag: Int
    ) {
    }

    companion object {
        /**
         * Convenience launcher. It relies on the caller's context to start the activity.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ConnectActivity::class.java))
        }
    }

    override fun onOffLineNoteHeadReceived(json: String?) {
        super.onOffLineNoteHeadReceived(json)
    }

    /**
     * Memory-size replies are not used on this screen.
     */
    override fun requetMemorySizeCallBack(size: Int) {

    }

    override fun onPageNumberAndCategory(
        pageNumber: Int,
        category: Int
    ) {
    }

    /**
     * Offline note data is not stored from this screen.
     */
    override fun onOffLineNoteSyncFinished(
        json: String?,
        data: ByteArray?
    ) {
    }

    override fun onLargeOffLineNoteSyncFinished(
        adressHead: String,
        adressData: String
    ) {
    }

    override fun onPageInfo(
        pages: Int,
        pageInfoSize: Int
    ) {
    }

    override fun onWidthAndHeight(
        width: Int,
        height: Int
    ) {
    }

    override fun onCheckModuleUpdate() {
    }

    override fun onCheckModuleUpdateFinish(data: ByteArray) {
    }

    /**
     * Point reads are ignored here, like the other stroke callbacks.
     */
    override fun onD7ReadPoint(
        x: Int,
        y: Int,
        pen: Byte
    ) {
    }

    //是否支持压感检测
    override fun onSupportPenPressureCheck(
        flag: Boolean
    ) {
    }
}
