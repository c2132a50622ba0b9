package com.calvevan.thirdparty.utils

/**
 * 广西和教育第三方登录的配置
 */
object Constant {

    //有声阅读的包名
    const val PACKAGE_NAME_READING = "com.calvevan.reading"

    //和教育分配给有声阅读、AI智能作业的 client_id
    const val GUANGXI_READING_APPID = "reading"
    const val GUANGXI_AI_APPID = "wisdomwork"

    //登录成功后的回调地址，携带 appToken 与 userType
    const val CALLBACKURL = "https://heedu.example/callback"

    //和教育统一登录页面
    const val GUANGXI_LOGIN_URL = "https://heedu.example/oauth/login"
}
