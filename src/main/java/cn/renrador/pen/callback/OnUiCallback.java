/*
 * Every report the pen service can send to a screen. It covers connection state, key presses, page
 * numbers, pen positions and points, battery, firmware and module updates, offline note sync
 * progress and results, sync password handling, device memory and sleep time, pressure checks and
 * clearing device data. A screen implements it and registers it wrapped in a
 * RenraDorServiceCallback, which passes reports on until destroyed.
 */
package cn.renrador.pen.callback;

/**
 * What the pen service reports to a screen (RenraDorServiceCallback hands each report on).
 */
public interface OnUiCallback {
    void onPenServiceError(String errorMessage);
    /**
     * RenraDorServiceCallback sends state 0 with a message when the service's binder dies.
     */
    void onStateChanged(int state, String message);
    void onRobotKeyEvent(int type);
    void onPageInfo(int station, int pageNo);
    void onPageNumberOnly(int pageNo);
    void opneReportedDataCallBack(int errorCode);
    void closeReportedDataCallBack(int errorCode);
    void opneReportedData();
    void closeReportedData();
    void requetSleepTimeCallBack(int sleepTime);
    void requetMemorySizeCallBack(int memory);
    void startSyncNoteWithPassWordCallBack(int retcode);
    void cleanDeviceDataWithType(int dataType);
    void cleanDeviceDataWithTypeCallBack(int dataType);
    void startSyncNoteWithPassWord(String passWord);
    void setSyncPassWordWithOldPassWord(String oldPassWord, String newPassWord);
    void reportProtectInfo(String phone);
    void onSetSyncPassWordWithOldPasswordCallback(int retcode);
    void onUpdateBattery(int battery);
    void onUpdateFirmwareProgress(int progress, int total, String info);
    void onUpdateFirmwareFinished();
    void onUpdateModuleFinished();
    void onPageNumberAndCategory(int pageNo, int category);
    void onD7ReadPoint(int x, int y, byte force);
    void onSyncProgress(String address, int count, int index);
    void onOffLineNoteHeadReceived(String deviceName);
    void onOffLineNoteSyncFinished(String address, byte[] dataContent);
    void onPenPointPositionChanged(int pageNumber, float x, float y, int pressure, byte fontStyle, int brushType);
    void onWidthAndHeight(int width, int height);
    void onPenPositionChanged(int deviceType, int x, int y, int pressure, byte penDirection);
    void onD7Point(int pageNumber, int x, int y, int pressure, byte fontStyle, int angleX, int angleY, int penDirection);
    void onSupportPenPressureCheck(boolean isSuppportShock);
    void onCheckPressurePen();
    void onCheckPressureFinish(int res);
    void onCheckPressureing();
    void onLargeOffLineNoteSyncFinished(String fileName, String filePath);
    void onCheckModuleUpdate();
    void onCheckModuleUpdateFinish(byte[] result);
}
