/*
 * Builds one scan listener per instance on the first call to getScanCallback and reuses it after
 * that, so the same object can be passed to both starting and stopping a scan. Subclasses get each
 * device through onResult. Only the API 21 path reports errors through onFailed.
 */
package cn.renrador.pen.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;

/**
 * A Bluetooth LE scan for pens: getScanCallback() is what to hand the scanner (a ScanCallback from
 * API 21, a LeScanCallback before), and each device found comes to onResult.
 */
public abstract class RobotScanCallback {
    /**
     * Kept as Object because ScanCallback and LeScanCallback share no type. Callers cast it
     * according to the API level.
     */
    private Object scanCallback;

    public abstract void onResult(BluetoothDevice device, int rssi, boolean isConnectable);

    public abstract void onFailed(int errorCode);

    public Object getScanCallback() {
        if (scanCallback == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scanCallback = new ScanCallback() {
                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        // isConnectable exists only from API 26, so results on earlier versions
                        // count as connectable.
                        boolean connectable = Build.VERSION.SDK_INT < Build.VERSION_CODES.O || result.isConnectable();
                        onResult(result.getDevice(), result.getRssi(), connectable);
                    }

                    @Override
                    public void onScanFailed(int errorCode) {
                        onFailed(errorCode);
                    }
                };
            } else {
                scanCallback = new BluetoothAdapter.LeScanCallback() {
                    @Override
                    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                        // The older callback gives no connectable flag and no failure callback, so
                        // onFailed is never called on this path.
                        onResult(device, rssi, true);
                    }
                };
            }
        }
        return scanCallback;
    }
}
