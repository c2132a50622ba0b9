package com.calvevan.common.res.router.service

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.calvevan.common.res.router.service.remotdisplay.OnRemoteStateChangeListener

import java.io.File

/**
 * 无线传屏功能
 */
interface IRemoteDisplay : IProvider {

    /**
     * 初始化第三方sdk
     * @param context sdk 远控端上下文
     * @param workingDirectory 工作目录
     * @param onRemoteStateChangeListener 远控状态监听回调
     */
    fun setupSDK(context: Context?, workingDirectory: File?, clientType: String, onRemoteStateChangeListener: OnRemoteStateChangeListener?)

    /**
     * 销毁第三方sdk
     */
    fun teardownSDK()

    /**
     * 开启远控服务
     */
    fun setupListeners()

    /**
     * 关闭远控服务
     */
    fun teardownListeners()

    /**
     * 连接远控服务
     * @param listenerAddress 远控服务ip地址
     */
    fun connectServer(listenerAddress: String)

    /**
     * 启动镜像传屏
     */
    fun startMiracastToServer()

    /**
     * 停止传屏
     */
    fun stopMiracast()

    /**
     * 手机遥控平面屏播放视频流
     */
    fun startPlayMediaStream(content: String? = null)

    /**
     * 手机遥控平面屏停止播放
     *
     * @see startPlayMediaStream
     */
    fun stopPlayMediaStream(content: String? = null)

}
