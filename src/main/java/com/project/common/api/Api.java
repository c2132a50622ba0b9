/*
 * Holds two static domain strings, null until assigned.
 */
package com.project.common.api;

/**
 * 后台接口域名地址
 */
public class Api {
    public static String APP_DOMAIN;
    public static String H5_DOMAIN;
}
