/*
 * Configures the Umeng share SDK's platform keys and opens the share popup, as one lazily created
 * instance for the whole process. initShare must run before any popup is built, because
 * SharePopupWindow drops every platform whose app id PlatformConfig does not hold. showShareDialog
 * builds a popup from a share type and content and shows it at once. onActivityResult passes
 * results on to the SDK so it can finish shares that went through another app.
 */
package com.calvevan.reading.share.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvevan.reading.share.entity.ShareContentEntity;
import com.calvevan.reading.share.entity.ShareEntity;
import com.calvevan.reading.share.view.SharePopupWindow;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

/**
 * description: 分享服务
 */
public class ShareService {

    private static ShareService instance;

    /**
     * Synchronized so that two threads calling it first cannot each create an instance.
     */
    public static synchronized ShareService getInstance() {
        if (instance == null) {
            instance = new ShareService();
        }
        return instance;
    }

    /**
     * Each platform is registered only when both its key and its value are non-empty, with
     * TextUtils.isEmpty counting null as empty. If one field is missing, that platform stays
     * unconfigured and its button is left out of the popup.
     */
    public void initShare(ShareEntity shareEntity) {
        if (!TextUtils.isEmpty(shareEntity.getWxKey()) && !TextUtils.isEmpty(shareEntity.getWxValue())) {
            PlatformConfig.setWeixin(shareEntity.getWxKey(), shareEntity.getWxValue());
        }
        if (!TextUtils.isEmpty(shareEntity.getQqKey()) && !TextUtils.isEmpty(shareEntity.getQqValue())) {
            PlatformConfig.setQQZone(shareEntity.getQqKey(), shareEntity.getQqValue());
        }
        if (!TextUtils.isEmpty(shareEntity.getWbKey()) && !TextUtils.isEmpty(shareEntity.getWbValue())) {
            PlatformConfig.setSinaWeibo(shareEntity.getWbKey(), shareEntity.getWbValue(), "http://sns.whalecloud.com");
        }
        if (!TextUtils.isEmpty(shareEntity.getDingKey()) && !TextUtils.isEmpty(shareEntity.getDingValue())) {
            // Both DingTalk fields must be set for this branch to run, but only the key is passed.
            PlatformConfig.setDing(shareEntity.getDingKey());
        }
    }

    /**
     * Always shares as a link, wrapping the three strings in a ShareContentEntity with no thumb or
     * bitmap.
     */
    @Deprecated
    public SharePopupWindow showShareDialog(Context context, String title, String des, String url) {
        ShareContentEntity shareContentEntity = new ShareContentEntity();
        shareContentEntity.setUrl(url);
        shareContentEntity.setTitle(title);
        shareContentEntity.setDes(des);
        SharePopupWindow sharePopupWindow = new SharePopupWindow(context, ShareType.LINK, shareContentEntity);
        sharePopupWindow.show();
        return sharePopupWindow;
    }

    /**
     * shareType is compared against the ShareType strings. Any other value still shows the popup,
     * but tapping a platform then does nothing.
     */
    public SharePopupWindow showShareDialog(Context context, String shareType, ShareContentEntity shareContentEntity) {
        SharePopupWindow sharePopupWindow = new SharePopupWindow(context, shareType, shareContentEntity);
        sharePopupWindow.show();
        return sharePopupWindow;
    }

    /**
     * 在使用第三方Activity时需要该回调调用
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Hands the three values unchanged to the SDK instance obtained for this context.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }
}
