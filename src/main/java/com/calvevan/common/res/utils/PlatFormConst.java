package com.calvevan.common.res.utils;

/**
 * 功能描述：项目的配置管理类
 */
public class PlatFormConst
{

    /**
     * 应用的平台类型
     */
    public static final String APP_PLAT_FORM_EBAG = "com.calvevan.ebag";


}
