/*
 * LoginAuthActivity reports success, error or cancel of a third-party login through these
 * callbacks.
 */
package com.calvevan.reading.share.authlogin;

import java.util.Map;

/**
 * description: 第三方授权登录结果回调
 */
public interface AuthLoginListener {

    /**
     * 授权成功，data 为平台返回的用户信息（含 openid）
     */
    void OnAuthSuccess(Map<String, String> data);

    void OnAuthError(int action);

    void OnAuthCancel(int action);
}
