package cn.renrador.pen.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import cn.renrador.model.entity.DeviceEntity;
import cn.renrador.model.symbol.DeviceType;
import cn.renrador.pen.IRemoteRobotService;
import cn.renrador.pen.callback.OnUiCallback;
import cn.renrador.pen.callback.RenraDorServiceCallback;

/**
 * Stand-in for the smart pen's Bluetooth service (a device). No pen is connected until one is
 * chosen: connecting names the Bluetooth device, takes it for a T9W_H pen and reports it
 * connected (state 2) and ready (state 6), disconnecting reports state 0. A pen never sends points here; with no pen the screens
 * write by touch.
 */
public class PenService extends Service {
    private final List<RenraDorServiceCallback> callbacks = new ArrayList<>();
    private DeviceEntity connectedDevice;

    private final IRemoteRobotService.Stub binder = new IRemoteRobotService.Stub() {
        @Override
        public DeviceEntity getConnectedDevice() {
            return connectedDevice;
        }

        @Override
        public void connectDevice(String address) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
                report(0, address);
                return;
            }
            BluetoothDevice device = adapter.getRemoteDevice(address);
            connectedDevice = new DeviceEntity(device.getName(), address, DeviceType.T9W_H.getValue());
            report(2, address);
            report(6, address);
        }

        @Override
        public void disconnectDevice() {
            String address = connectedDevice == null ? null : connectedDevice.getAddress();
            connectedDevice = null;
            report(0, address);
        }

        @Override
        public void registCallback(RenraDorServiceCallback callback) {
            if (!callbacks.contains(callback)) callbacks.add(callback);
        }

        @Override
        public void unRegistCallback(RenraDorServiceCallback callback) {
            callbacks.remove(callback);
        }

        @Override
        public byte getCurrentMode() {
            return 0;
        }

        @Override
        public void exitSyncMode() {
        }

        @Override
        public void exitOTA() {
        }
    };

    private void report(int state, String message) {
        for (RenraDorServiceCallback callback : new ArrayList<>(callbacks)) {
            OnUiCallback ui = callback.getUiCallback();
            if (ui != null) ui.onStateChanged(state, message);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
