package com.calvevan.common.res.router.service.remotdisplay

/**
 * 远控状态监听回调
 */
interface OnRemoteStateChangeListener {

    /**
     * Carries no arguments; connection details arrive only through onStateChange.
     */
    fun onServiceStarted()

    fun onServiceStoped()

    /**
     * 连接状态改变回调
     * @param isServiceActivated 远控服务是否连接
     * @param lastServerAddress 上次连接上的服务端ip地址
     * @param isConnected 是否连接上了远控服务端
     * @param isMiracastActivated 是否开启了镜像功能
     */
    fun onStateChange(isServiceActivated: Boolean, lastServerAddress: String, isConnected: Boolean, isMiracastActivated: Boolean)

}
