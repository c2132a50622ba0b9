/*
 * Runs a third-party login with no visible screen. onCreate maps the plat_form extra to a platform
 * and asks UMShareAPI for the user's info. onActivityResult hands the returned result back to
 * UMShareAPI. umAuthListener passes each outcome to the static listener and then finishes the
 * activity. Each callback skips a null listener, so an outcome that arrives before a listener is
 * set is dropped.
 */
package com.calvevan.reading.share.authlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * description: 第三方授权登录（无界面），extra "plat_form"：1 微信，2 QQ；结果交给监听后关闭
 */
public class LoginAuthActivity extends Activity {

    // 调用方在一个临时实例上设置，故保存为静态
    private static AuthLoginListener authLoginListener;

    /**
     * This instance method writes a static field, so calling it on any instance, even one never
     * shown, sets the listener for the next login.
     */
    public void setAuthLoginListener(AuthLoginListener listener) {
        authLoginListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra, or any value other than 1 or 2, leaves platform null, and null is still
        // passed to getPlatformInfo.
        int platForm = getIntent().getIntExtra("plat_form", 0);
        SHARE_MEDIA platform = null;
        if (platForm == 1) {
            platform = SHARE_MEDIA.WEIXIN;
        } else if (platForm == 2) {
            platform = SHARE_MEDIA.QQ;
        }
        UMShareAPI.get(this).getPlatformInfo(this, platform, umAuthListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result returned from the platform's app to UMShareAPI, so that it can call
        // umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (authLoginListener != null) {
                authLoginListener.OnAuthSuccess(data);
            }
            // Finishing after each outcome means one activity serves exactly one login attempt.
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            if (authLoginListener != null) {
                authLoginListener.OnAuthError(action);
            }
            finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (authLoginListener != null) {
                authLoginListener.OnAuthCancel(action);
            }
            finish();
        }
    };
}
