package com.calvevan.wisdomwork.utils

import com.project.common.api.Api

object Constant {
    //0代表云班课老师端,1代表云班课学生端,2代表政务端,3代表精准训练家长端,4代表精准训练学生端,5代表精准训练老师端,6代表小贷家长端,7代表小贷老师端
    const val TERMINAL_TYPE = 4
    const val APP_ID = 4

    /**
     * H5 页面地址，在首次访问 Constant 时由 Api.H5_DOMAIN 拼出
     */
    val AGREEMENT: String = Api.H5_DOMAIN + "qdxt/static/html/ai-agreement.html"//用户协议
    val PRIVATE: String = Api.H5_DOMAIN + "qdxt/static/html/ai-private.html"//用户隐私
}
