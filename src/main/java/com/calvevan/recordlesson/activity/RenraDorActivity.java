/*
 * Base Activity that binds a pen device service once storage read and write permissions are
 * granted, and releases it when destroyed. onCreate creates the callback and the service wrapper.
 * onResume then binds, or asks for the permissions first. onServiceConnected wraps the binder,
 * registers the callback and links it to the binder's death. Every OnUiCallback method here is
 * empty, as are onServiceConnectError and onServiceDisconnected, so subclasses override the ones
 * they need. onDestroy leaves any sync or OTA mode, unregisters and unlinks the callback, then
 * unbinds.
 */
package com.calvevan.recordlesson.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.core.app.ActivityCompat;

import cn.renrador.pen.IRemoteRobotService;
import cn.renrador.pen.RenraDorService;
import cn.renrador.pen.RenraDorServiceImpl;
import cn.renrador.pen.callback.OnUiCallback;
import cn.renrador.pen.callback.RenraDorServiceCallback;

import com.project.common.base.BasicActivity;

/**
 * Implements ServiceConnection itself, so the Activity passes itself as both context and
 * connection when binding.
 */
public class RenraDorActivity extends BasicActivity implements ServiceConnection, OnUiCallback {

    /**
     * Created in onCreate with this Activity as its OnUiCallback. After connecting, it is
     * registered with the remote service and used as the binder's death recipient.
     */
    private RenraDorServiceCallback penServiceCallback;
    private RenraDorService renraDorService;

    /**
     * Set to true only on the permission-result path. Binding from onResume leaves it unchanged.
     */
    private boolean isBindService;

    /**
     * Null until onServiceConnected runs.
     */
    private IRemoteRobotService robotServiceBinder;

    /**
     * Requested together. The result handler reads the two grants at index 0 and 1 in this order.
     */
    private final String[] requiredPermissons = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void setupView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        penServiceCallback = new RenraDorServiceCallback(this);
        renraDorService = new RenraDorServiceImpl(this);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so once permissions are held it binds each time the Activity
        // returns to the foreground.
        super.onResume();
        //在这里绑定触控笔服务
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            bindRenraDorService();
        } else {
            // Request code 0 is the one onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(this, requiredPermissons, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Binds only when both permissions were granted; a denial does nothing, and the next
        // onResume asks again. The length check guards both indexes, because an interrupted
        // request delivers empty arrays.
        if (requestCode == 0 && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            isBindService = true;
            bindRenraDorService();
        }
    }

    /**
     * 绑定触控笔服务
     */
    public void bindRenraDorService() {
        // The result arrives in onServiceConnected, since this Activity is the connection.
        renraDorService.bindRenraDorService(this, this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Stub.asInterface returns the local object or a proxy for the remote one. Either way,
        // calls go through IRemoteRobotService.
        robotServiceBinder = IRemoteRobotService.Stub.asInterface(service);
        try {
            robotServiceBinder.registCallback(penServiceCallback);
            // If registering or linking throws, robotServiceBinder is still kept and
            // onServiceConnectError receives the message.
            service.linkToDeath(penServiceCallback, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
            onServiceConnectError(e.getMessage());
        }
    }


    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Hook for subclasses, called when registering or linking fails with a RemoteException.
     */
    public void onServiceConnectError(String message) {
    }

    @Override
    public void onPenServiceError(String errorMessage) {
    }

    @Override
    public void onStateChanged(final int state, final String message){
    }

    @Override
    public void onRobotKeyEvent(int type) {

    }

    @Override
    public void onPageInfo(final int station, final int pageNo) {

    }

    @Override
    public void onPageNumberOnly(final int pageNo) {

    }

    @Override
    public void opneReportedDataCallBack(final int errorCode) {

    }

    @Override
    public void closeReportedDataCallBack(final int errorCode) {

    }

    @Override
    public void opneReportedData() {

    }

    @Override
    public void closeReportedData() {

    }

    @Override
    public void requetSleepTimeCallBack(final int sleepTime) {

    }


    @Override
    public void requetMemorySizeCallBack(final int memory) {

    }

    @Override
    public void startSyncNoteWithPassWordCallBack(int retcode) {

    }

    @Override
    public void cleanDeviceDataWithType(int dataType) {

    }

    @Override
    public void cleanDeviceDataWithTypeCallBack(int dataType) {
    }

    @Override
    public void startSyncNoteWithPassWord(String passWord) {

    }

    @Override
    public void setSyncPassWordWithOldPassWord(String oldPassWord, String newPassWord) {

    }

    @Override
    public void reportProtectInfo(String phone) {

    }

    @Override
    public void onSetSyncPassWordWithOldPasswordCallback(int retcode) {

    }

    @Override
    public void onUpdateBattery(final int battery) {
    }

    @Override
    public void onUpdateFirmwareProgress(final int progress, final int total, final String info) {

    }

    @Override
    public void onUpdateFirmwareFinished() {

    }

    @Override
    public void onUpdateModuleFinished() {

    }

    @Override
    public void onPageNumberAndCategory(final int pageNo, final int category) {

    }

    @Override
    public void onD7ReadPoint(final int x, final int y, final byte force) {

    }

    @Override
    public void onSyncProgress(final String address, final int count, final int index) {

    }

    @Override
    public void onOffLineNoteHeadReceived(final String deviceName) {
    }

    @Override
    public void onOffLineNoteSyncFinished(final String address, final byte[] dataContent) {
    }

    @Override
    public void onPenPointPositionChanged(final int pageNumber, final float x, final float y, final int pressure, final byte fontStyle, final int brushType) {

    }

    @Override
    public void onWidthAndHeight(final int width, final int height) {

    }

    @Override
    public void onPenPositionChanged(final int deviceType, final int x, final int y, final int pressure, final byte penDirection) {

    }

    @Override
    public void onD7Point(final int pageNumber, final int x, final int y, final int pressure, final byte fontStyle, final int angleX, final int angleY, final int penDirection) {

    }

    @Override
    public void onSupportPenPressureCheck(final boolean isSuppportShock) {

    }

    @Override
    public void onCheckPressurePen() {

    }

    @Override
    public void onCheckPressureFinish(final int res) {

    }

    @Override
    public void onCheckPressureing() {

    }

    @Override
    public void onLargeOffLineNoteSyncFinished(final String fileName, final String filePath) {
    }

    @Override
    public void onCheckModuleUpdate() {

    }

    @Override
    public void onCheckModuleUpdateFinish(final byte[] result) {

    }

    /**
     * Returns null before the service connects, so callers must check.
     */
    public IRemoteRobotService getPenServiceBinder() {
        return robotServiceBinder;
    }

    /**
     * Null until onCreate has run.
     */
    public RenraDorService getRenraDorService() {
        return renraDorService;
    }

    /**
     * The order of steps is: leave the device mode, unregister, unlink, unbind, then let the
     * callback release its own resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (robotServiceBinder != null) {
            try {
                // The mode is read first, so only an active mode gets exited.
                byte currentMode = robotServiceBinder.getCurrentMode();
                // 10: sync mode, 6: OTA mode
                if (currentMode == 10) {
                    robotServiceBinder.exitSyncMode();
                } else if (currentMode == 6) {
                    robotServiceBinder.exitOTA();
                }
                robotServiceBinder.unRegistCallback(penServiceCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // This has its own try, so unlinking is still attempted after a failed unregister.
            // unlinkToDeath throws NoSuchElementException if the link was never made, and the
            // broad catch absorbs it.
            try {
                robotServiceBinder.asBinder().unlinkToDeath(penServiceCallback, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Runs even when the service never connected, because it does not depend on
        // robotServiceBinder.
        try {
            if (renraDorService != null) {
                renraDorService.unBindRenraDorService(this, this);
            }
            if (penServiceCallback != null) {
                penServiceCallback.onDestroy();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
