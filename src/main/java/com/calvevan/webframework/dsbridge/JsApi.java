/*
 * Bridges an H5 page in a BaseDWebView to native Android features: each @JavascriptInterface
 * method parses its argument text with Gson into an entity and then configures the toolbar, opens
 * pages or routed modules, shows dialogs, reads or writes SpUtil storage, or starts media capture
 * and upload. init must run first, because every method uses the stored activity, and the toolbar
 * views are only set when that activity is a WebPageActivity. Asynchronous methods save their
 * callback in the shared handler field, and helpers in JsApiUtil, which receive this instance, can
 * report back through onCallBack and setProgressData. initWebPage also records the H5 left button,
 * which delegateBackEventH5 later uses to pass back presses to the page.
 */
package com.calvevan.webframework.dsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.EventBusManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.project.common.utils.SpUtil;
import com.project.common.utils.ToastUtil;
import com.calvevan.common.res.activity.VideoPlayerActivity;
import com.calvevan.common.res.entity.CurriculumEventMusicList;
import com.calvevan.common.res.entity.PictureSelectorParamsEntity;
import com.calvevan.common.res.entity.TakeAudioParamsEntity;
import com.calvevan.common.res.entity.TakeVideoParamsEntity;
import com.calvevan.common.res.entity.VideoSelectorParamsEntity;
import com.calvevan.common.res.media.MediaConfig;
import com.calvevan.common.res.qrcode.QrCodeScanActivity;
import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.router.service.IActivitiesService;
import com.calvevan.common.res.router.service.IReaderService;
import com.calvevan.common.res.router.service.IRecordLessonService;
import com.calvevan.common.res.router.service.ISheetTeacherService;
import com.calvevan.common.res.router.service.ITestService;
import com.calvevan.common.res.utils.AndroidDownloadManager;
import com.calvevan.common.res.utils.AndroidDownloadManagerListener;
import com.calvevan.common.res.utils.AppUtil;
import com.calvevan.common.res.utils.BaseConstant;
import com.calvevan.common.res.utils.DialogUtil;
import com.calvevan.common.res.utils.SystemShareUtil;
import com.calvevan.reading.share.entity.ShareContentEntity;
import com.calvevan.reading.share.service.ShareService;
import com.calvevan.reading.share.service.ShareType;
import com.calvevan.webframework.PDFActivity;
import com.calvevan.webframework.TabPageActivity;
import com.calvevan.webframework.WebPageActivity;
import com.calvevan.webframework.entity.AnnotationImageEntity;
import com.calvevan.webframework.entity.BrowserEntity;
import com.calvevan.webframework.entity.CloseNumPageEntity;
import com.calvevan.webframework.entity.CreateCardWorkEntity;
import com.calvevan.webframework.entity.CreateJsEntity;
import com.calvevan.webframework.entity.DialogEntity;
import com.calvevan.webframework.entity.NewPageEntity;
import com.calvevan.webframework.entity.OpenBookEntity;
import com.calvevan.webframework.entity.OpenVideoEntity;
import com.calvevan.webframework.entity.PicturePreviewEntity;
import com.calvevan.webframework.entity.RefreshTabRightBtnEntity;
import com.calvevan.webframework.entity.SendEventEntity;
import com.calvevan.webframework.entity.SetDataEntity;
import com.calvevan.webframework.entity.ShareEntity;
import com.calvevan.webframework.entity.ShowToastEntity;
import com.calvevan.webframework.entity.SourceEntity;
import com.calvevan.webframework.entity.TabPageEntity;
import com.calvevan.webframework.entity.TestOperationEntity;
import com.calvevan.webframework.entity.ToolBarEntity;
import com.calvevan.webframework.entity.WebPageEntity;
import com.calvevan.webframework.entity.WorkSelfCheckEntity;
import com.calvevan.webframework.event.GoNativePageEvent;
import com.calvevan.webframework.event.WebFrameEvent;
import com.calvevan.webframework.view.BaseDWebView;
import com.calvevan.webframework.view.CompletionHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsApi {
    /**
     * Host activity set by init; it is used for UI-thread posting, navigation, dialogs and
     * finishing pages, so calling any bridge method before init fails on a null reference.
     */
    public BaseActivity activity;
    /**
     * Web view used to call back into named H5 handlers through callHandler, as the toolbar
     * buttons, dialog buttons and delegateBackEventH5 do.
     */
    public BaseDWebView dWebView;
    /**
     * Callback of the most recent asynchronous bridge call. Each such method overwrites it, so
     * onCallBack and setProgressData reach only whichever call stored its callback last.
     */
    public CompletionHandler<String> handler;
    /**
     * Toolbar views copied from WebPageActivity in init; they stay null for any other host, which
     * is why initWebPage null-checks each one before use.
     */
    private CardView webframeToolbar;
    private TextView tvWebframeTitle;
    private ImageView ivWebframeMore;
    private ImageView ivWebframeBack;
    private TextView tvWebframeRightText;
    private ImageView ivRightImage;
    private WebPageActivity webpage;
    /**
     * True by default; initWebPage sets it false whenever H5 supplies a left button, marking that
     * back handling belongs to the page via delegateBackEventH5.
     */
    public boolean isCanBack = true;
    /**
     * Left button from the last toolbar config; its data is the H5 handler name that
     * delegateBackEventH5 invokes.
     */
    private ToolBarEntity.BtnLeftEntity btnleft;
    /**
     * More-menu entries from the last toolbar config; kept on the instance because the more-button
     * click passes this JsApi to JsApiUtil.showPopupMenu rather than passing the list.
     */
    public ArrayList<ToolBarEntity.BtnmoreEntity> morebtns;

    /**
     * 初始化参数
     */
    public void init(BaseActivity activity, BaseDWebView dWebView) {
        // Both references are kept for the lifetime of the bridge; nothing here clears them.
        this.activity = activity;
        this.dWebView = dWebView;

        // Only WebPageActivity exposes toolbar views, so hosts such as TabPageActivity skip this
        // and initWebPage's toolbar updates become no-ops for them.
        if (activity instanceof WebPageActivity) {
            webpage = (WebPageActivity) activity;
            webframeToolbar = webpage.webframeToolbar;
            tvWebframeTitle = webpage.tvWebframeTitle;
            ivWebframeMore = webpage.ivWebframeMore;

            ivWebframeBack = webpage.ivWebframeBack;
            ivRightImage = webpage.ivRightImage;
            tvWebframeRightText = webpage.tvWebframeRightText;
        }

    }

    /////////////////web frame start////////////////////

    @JavascriptInterface
    public void initWebPage(Object msg) {

        // All work is posted to the UI thread because it changes views; the parse also happens
        // inside the Runnable, so bad JSON throws there rather than in the calling thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // msg carries JSON text; Gson returns null for empty input, which the next check
                // turns into a no-op.
                WebPageEntity webPageEntity = new Gson().fromJson(msg.toString(), WebPageEntity.class);
                if (webPageEntity != null) {

                    ToolBarEntity toolbar = webPageEntity.getToolbar();
                    // A missing toolbar object or visible=false both take the else branch and hide
                    // the whole toolbar card.
                    if (toolbar != null && toolbar.isVisible()) {
                        if (webframeToolbar != null) {
                            webframeToolbar.setVisibility(View.VISIBLE);
                        }
                        //设置左侧返回按钮
                        btnleft = toolbar.getBtnleft();
                        // Supplying a left button switches back handling to H5; omitting it
                        // restores native back. The flag is reset on every call, so a later config
                        // without btnleft undoes an earlier one.
                        if (btnleft != null) {
                            isCanBack = false;
                        } else {
                            isCanBack = true;
                        }

                        // The back icon always defers to onBackPressed instead of finishing
                        // directly, so whatever back logic the activity applies is kept for icon
                        // taps too.
                        if (ivWebframeBack != null) {
                            ivWebframeBack.setOnClickListener(view -> {
                                activity.onBackPressed();
                            });
                        }

                        //设置中心标题文字
                        ToolBarEntity.TitleEntity title = toolbar.getTitle();
                        if (tvWebframeTitle != null) {
                            // With no title the view is hidden and its text cleared, so a previous
                            // page title does not remain.
                            if (title != null) {
                                tvWebframeTitle.setVisibility(View.VISIBLE);
                                tvWebframeTitle.setText(title.getContent());
                            } else {
                                tvWebframeTitle.setVisibility(View.GONE);
                                tvWebframeTitle.setText("");
                            }
                        }

                        //设置右侧更多按钮
                        morebtns = toolbar.getBtnmore();
                        if (ivWebframeMore != null) {
                            // Only a null list hides the button; an empty but present btnmore
                            // array still shows it.
                            if (morebtns != null) {
                                ivWebframeMore.setVisibility(View.VISIBLE);
                                ivWebframeMore.setOnClickListener(view -> {
                                    JsApiUtil.showPopupMenu(JsApi.this, view);
                                });
                            } else {
                                ivWebframeMore.setVisibility(View.GONE);
                            }
                        }

                        //设置右侧文本按钮或图片按钮
                        ToolBarEntity.BtnrightEntity btnright = toolbar.getBtnright();
                        // Text and image are handled independently: each is shown only when its
                        // own field is non-empty, so both can appear together and both call the
                        // same handler.
                        if (btnright != null) {
                            if (tvWebframeRightText != null && !TextUtils.isEmpty(btnright.getName())) {
                                tvWebframeRightText.setVisibility(View.VISIBLE);
                                tvWebframeRightText.setText(btnright.getName());
                                tvWebframeRightText.setOnClickListener(view -> {
                                    // btnright.getData() is the name of an H5 handler; the result
                                    // callback is empty, so any return value from the page is
                                    // ignored.
                                    dWebView.callHandler(btnright.getData(), result -> {
                                    });
                                });
                            }
                            if (ivRightImage != null && !TextUtils.isEmpty(btnright.getImage())) {
                                ivRightImage.setVisibility(View.VISIBLE);
                                // The image field is loaded as a URL or path by Glide into the
                                // right image view.
                                Glide.with(activity).load(btnright.getImage()).into(ivRightImage);
                                ivRightImage.setOnClickListener(view -> {
                                    dWebView.callHandler(btnright.getData(), result -> {
                                    });
                                });
                            }
                        } else {
                            if (tvWebframeRightText != null) {
                                tvWebframeRightText.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (webframeToolbar != null) {
                            webframeToolbar.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });


    }

    /**
     * 拦截处理返回事件，由H5处理
     */
    public void delegateBackEventH5() {
        // Does nothing unless initWebPage stored a left button and the web view is set; for
        // example, btnleft data "onBack" makes this call the H5 handler "onBack".
        if (dWebView != null && btnleft != null) {
            dWebView.callHandler(btnleft.getData(), result -> {
            });
        }
    }

    /**
     * tabPage刷新tab右侧按钮，tabPage中使用
     */
    @JavascriptInterface
    public void refreshTabRightBtn(Object msg) {
        // msg is JSON holding btnrights; the list is passed to the tab page unchanged.
        RefreshTabRightBtnEntity refreshTabRightBtnEntity = new Gson().fromJson(msg.toString(), RefreshTabRightBtnEntity.class);
        // Precondition: the host must be a TabPageActivity, otherwise this cast throws
        // ClassCastException.
        TabPageActivity tabPageActivity = (TabPageActivity) activity;
        tabPageActivity.setAndRefreshTabRightBtn(refreshTabRightBtnEntity.getBtnrights());
    }

    /**
     * 打开新页面
     */
    @JavascriptInterface
    public void openNewPage(Object msg) {
        // The new page is opened first and earlier pages closed afterwards, so the stack never
        // empties before the new page starts.
        NewPageEntity newPageEntity = new Gson().fromJson(msg.toString(), NewPageEntity.class);
        WebPageActivity.openWebPage(activity, newPageEntity.isHidetoolbar(), newPageEntity.getData());
        // Closes up to closenumpage pages from the top, but only while the top is a
        // WebPageActivity. If the top is another type, it stays, and later iterations see the same
        // activity, so nothing more is closed.
        if (newPageEntity.getClosenumpage() > 0) {
            for (int i = 0; i < newPageEntity.getClosenumpage(); i++) {
                Activity activity = AppManager.getAppManager().getTopActivity();
                if (activity instanceof WebPageActivity) {
                    // Removing it from AppManager before finish makes the next getTopActivity call
                    // return the activity below; with closenumpage 2 and two web pages on top,
                    // both are closed.
                    AppManager.getAppManager().removeActivity(activity);
                    activity.finish();
                }
            }
        }
    }

    /**
     * 打开带有tab的页面
     */
    @JavascriptInterface
    public void openTabPage(Object msg) {
        // Same flow as openNewPage: open the tab page from the tabs list, then close up to
        // closenumpage WebPageActivity pages from the top.
        TabPageEntity tabPageEntity = new Gson().fromJson(msg.toString(), TabPageEntity.class);
        TabPageActivity.openTabPage(activity, tabPageEntity.getTabs());
        if (tabPageEntity.getClosenumpage() > 0) {
            for (int i = 0; i < tabPageEntity.getClosenumpage(); i++) {
                Activity activity = AppManager.getAppManager().getTopActivity();
                if (activity instanceof WebPageActivity) {
                    AppManager.getAppManager().removeActivity(activity);
                    activity.finish();
                }
            }
        }
    }

    /**
     * 关闭当前页
     */
    @JavascriptInterface
    public void closeCurrPage(Object msg) {
        // finish is posted to the UI thread because bridge calls arrive on another thread.
        activity.runOnUiThread(() -> {
            activity.finish();
        });

    }

    /**
     * 关闭所有页面
     */
    @JavascriptInterface
    public void closeAllPage(Object msg) {
        // Ends every WebPageActivity tracked by AppManager; tab pages and other activity types are
        // left open.
        AppManager.getAppManager().killActivity(WebPageActivity.class);
    }

    /**
     * 关闭指定个数的页面
     */
    @JavascriptInterface
    public void closeNumPage(Object msg) {
        CloseNumPageEntity closeNumPageEntity = new Gson().fromJson(msg.toString(), CloseNumPageEntity.class);
        // Unlike openNewPage, this closes the top num activities of any type; num of zero or less
        // closes nothing.
        for (int i = 0; i < closeNumPageEntity.getNum(); i++) {
            Activity activity = AppManager.getAppManager().getTopActivity();
            AppManager.getAppManager().removeActivity(activity);
            activity.finish();
        }
    }

    /**
     * 显示toast
     */
    @JavascriptInterface
    public void showToast(Object msg) {
        activity.runOnUiThread(() -> {
            // Expects JSON with a data field, whose text becomes the toast.
            ShowToastEntity showToastEntity = new Gson().fromJson(msg.toString(), ShowToastEntity.class);
            ToastUtil.show(activity, showToastEntity.getData());
        });
    }

    /**
     * 获取token
     */
    @JavascriptInterface
    public String getToken(Object msg) {
        // Synchronous methods like this return their value directly to the JavaScript caller; msg
        // is ignored.
        return SpUtil.getToken();
    }

    /**
     * 获取用户id
     */
    @JavascriptInterface
    public String getUserId(Object msg) {
        // The stored id is turned into text because the bridge returns strings to JavaScript.
        return String.valueOf(SpUtil.getUserId());
    }

    /**
     * 获取学期id
     */
    @JavascriptInterface
    public String getTermId(Object msg) {
        return String.valueOf(SpUtil.getTermId());
    }

    /**
     * 获取当前用户信息
     */
    @JavascriptInterface
    public String getUserInfo(Object msg) {
        String userId = String.valueOf(SpUtil.getUserId());
        String token = SpUtil.getToken();
        // The current user is stored as Base64-encoded JSON under "currentUser" and decoded with
        // the platform default charset.
        String userInfoBase64 = SpUtil.getData("currentUser");
        String userInfoJson = new String(Base64.decode(userInfoBase64, Base64.DEFAULT));

        // Result shape is {"userId":..., "token":..., "user":{...}}. If the decoded text is not
        // valid JSON, the exception is caught after userId and token were already added, so only
        // the user key is missing.
        JSONObject result = new JSONObject();

        try {
            result.put("userId", userId);
            result.put("token", token);
            result.put("user", new JSONObject(userInfoJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * 用于选择图片上传
     */
    @JavascriptInterface
    public void selectPictures(Object params, CompletionHandler<String> callback) {
        // The callback is stored before the picker opens, so the upload result, which JsApiUtil
        // gets together with this instance, can be returned to this caller.
        handler = callback;
        activity.runOnUiThread(() -> {
            PictureSelectorParamsEntity paramsEntity = new Gson().fromJson(params.toString(), PictureSelectorParamsEntity.class);
            // Compression is turned off, so original files are uploaded.
            paramsEntity.setCompress(false);
            MediaConfig.getInstance().openSelectImage(activity, paramsEntity, new MediaConfig.OnResultCallback() {
                @Override
                public void onSelected(List<LocalMedia> result) {
                    // Every selected image is passed on with the platform value from the request,
                    // which selects where the upload goes.
                    JsApiUtil.uploadMutiImage(JsApi.this, result, paramsEntity.getPlatform());
                }
            });
        });
    }

    /**
     * 用于拍摄图片上传
     */
    @JavascriptInterface
    public void takePicture(Object params, CompletionHandler<String> callback) {
        handler = callback;
        activity.runOnUiThread(() -> {
            PictureSelectorParamsEntity paramsEntity = new Gson().fromJson(params.toString(), PictureSelectorParamsEntity.class);
            // Same as selectPictures except the camera supplies the image; compression is also
            // disabled.
            paramsEntity.setCompress(false);
            MediaConfig.getInstance().openTakePicture(activity, paramsEntity, new MediaConfig.OnResultCallback() {
                @Override
                public void onSelected(List<LocalMedia> result) {
                    JsApiUtil.uploadMutiImage(JsApi.this, result, paramsEntity.getPlatform());
                }
            });
        });
    }

    /**
     * 用于选择视频，压缩后上传
     */
    @JavascriptInterface
    public void selectVideos(Object params, CompletionHandler<String> callback) {
        handler = callback;
        activity.runOnUiThread(() -> {
            // Only the first selected video is used; the picker options come from the JSON
            // parameters.
            VideoSelectorParamsEntity paramsEntity = new Gson().fromJson(params.toString(), VideoSelectorParamsEntity.class);
            MediaConfig.getInstance().openSelectVideo(activity, paramsEntity, result -> {
                // The last argument false takes the non-QiNiu upload path; the qiNiu variants pass
                // true with otherwise identical calls.
                JsApiUtil.compressVideo(JsApi.this, result.get(0).getPath(), paramsEntity.getPlatform(), false);
            });

        });
    }

    /**
     * 用于录制视频，压缩后上传
     */
    @JavascriptInterface
    public void takeVideo(Object params, CompletionHandler<String> callback) {
        // Same as selectVideos but records a new video; only the first result is compressed and
        // uploaded.
        handler = callback;
        activity.runOnUiThread(() -> {
            TakeVideoParamsEntity paramsEntity = new Gson().fromJson(params.toString(), TakeVideoParamsEntity.class);
            MediaConfig.getInstance().openTakeVideo(activity, paramsEntity, result -> {
                JsApiUtil.compressVideo(JsApi.this, result.get(0).getPath(), paramsEntity.getPlatform(), false);
            });

        });
    }

    /**
     * 录制音频文件上传
     */
    @JavascriptInterface
    public void showRecordDialog(Object params, CompletionHandler<String> callback) {
        handler = callback;
        // The parameters only supply the upload platform; the recorder itself gets null options.
        // Unlike the picker methods, the recorder is opened directly on the calling thread.
        TakeAudioParamsEntity audioParamsEntity = new Gson().fromJson(params.toString(), TakeAudioParamsEntity.class);
        MediaConfig.getInstance().openAudioRecord(activity, null, new MediaConfig.OnAudioCallback() {
            @Override
            public void onSave(long second, String fileName, String filePath) {
                // Only the saved file path is used; the duration and file name from onSave are not
                // forwarded.
                JsApiUtil.uploadAudio(JsApi.this, filePath, audioParamsEntity.getPlatform());
            }
        });
    }
    /////////////////web frame end////////////////////

    /////////////////////////////七牛start////////////////////////

    /**
     * 选择图片上传七牛
     */
    @JavascriptInterface
    public void qiNiuSelectPictures(Object params, CompletionHandler<String> callback) {
        handler = callback;
        activity.runOnUiThread(() -> {
            PictureSelectorParamsEntity paramsEntity = new Gson().fromJson(params.toString(), PictureSelectorParamsEntity.class);
            // Forced to single selection because only result index 0 is uploaded below.
            paramsEntity.setSelectionMode(PictureConfig.SINGLE);
            MediaConfig.getInstance().openSelectImage(activity, paramsEntity, new MediaConfig.OnResultCallback() {
                @Override
                public void onSelected(List<LocalMedia> result) {
                    // Uses the compressed path, since compression is not disabled here as it is in
                    // selectPictures.
                    String path = result.get(0).getCompressPath();
                    // The suffix runs from the last dot, e.g. "/cache/img_01.jpg" gives ".jpg"; a
                    // path with no dot makes lastIndexOf return -1 and substring throw.
                    String fileSuffix = path.substring(path.lastIndexOf("."));
                    JsApiUtil.uploadFileQiNiu(JsApi.this, result.get(0).getCompressPath(), fileSuffix);
                }
            });
        });
    }

    /**
     * 相机拍摄图片后上传七牛
     */
    @JavascriptInterface
    public void qiNiuTakePicture(Object params, CompletionHandler<String> callback) {
        handler = callback;
        activity.runOnUiThread(() -> {
            PictureSelectorParamsEntity paramsEntity = new Gson().fromJson(params.toString(), PictureSelectorParamsEntity.class);
            // Single selection for the same reason as qiNiuSelectPictures; the camera result's
            // compressed path and suffix are uploaded.
            paramsEntity.setSelectionMode(PictureConfig.SINGLE);
            MediaConfig.getInstance().openTakePicture(activity, paramsEntity, new MediaConfig.OnResultCallback() {
                @Override
                public void onSelected(List<LocalMedia> result) {
                    String path = result.get(0).getCompressPath();
                    String fileSuffix = path.substring(path.lastIndexOf("."));
                    JsApiUtil.uploadFileQiNiu(JsApi.this, result.get(0).getCompressPath(), fileSuffix);
                }
            });
        });
    }

    /**
     * 选择视频上传七牛
     */
    @JavascriptInterface
    public void qiNiuSelectVideos(Object params, CompletionHandler<String> callback) {
        handler = callback;
        activity.runOnUiThread(() -> {
            VideoSelectorParamsEntity paramsEntity = new Gson().fromJson(params.toString(), VideoSelectorParamsEntity.class);
            MediaConfig.getInstance().openSelectVideo(activity, paramsEntity, result -> {
                // true selects the QiNiu upload after compression; platform is still passed along.
                JsApiUtil.compressVideo(JsApi.this, result.get(0).getPath(), paramsEntity.getPlatform(), true);
            });

        });
    }

    /**
     * 相机拍摄视频上传七牛
     */
    @JavascriptInterface
    public void qiNiuTakeVideo(Object params, CompletionHandler<String> callback) {
        handler = callback;
        activity.runOnUiThread(() -> {
            TakeVideoParamsEntity paramsEntity = new Gson().fromJson(params.toString(), TakeVideoParamsEntity.class);
            MediaConfig.getInstance().openTakeVideo(activity, paramsEntity, result -> {
                // Same as qiNiuSelectVideos with a newly recorded video as input.
                JsApiUtil.compressVideo(JsApi.this, result.get(0).getPath(), paramsEntity.getPlatform(), true);
            });

        });
    }

    /**
     * 录音上传七牛
     */
    @JavascriptInterface
    public void qiNiuShowRecordDialog(Object params, CompletionHandler<String> callback) {
        handler = callback;
        // The entity is parsed but unused here; the suffix is fixed as ".mp3" whatever the
        // recorded file's name.
        TakeAudioParamsEntity audioParamsEntity = new Gson().fromJson(params.toString(), TakeAudioParamsEntity.class);
        MediaConfig.getInstance().openAudioRecord(activity, null, new MediaConfig.OnAudioCallback() {
            @Override
            public void onSave(long second, String fileName, String filePath) {
                JsApiUtil.uploadFileQiNiu(JsApi.this, filePath, ".mp3");
            }
        });
    }
    /////////////////////////////七牛end////////////////////////


    /////////////////////////////common func start////////////////////////

    /**
     * 打开二维码扫描
     */
    @JavascriptInterface
    public void scanQrCode(Object params, CompletionHandler<String> callback) {
        // The scan result comes back to the host activity under REQUEST_SCAN_QRCODE; storing the
        // callback lets that result path reply to this caller.
        handler = callback;
        QrCodeScanActivity.Companion.startQrCodeScanActivityForResult(activity, BaseConstant.REQUEST_SCAN_QRCODE);
    }

    /**
     * h5发送事件，通过EventBus转发
     */
    @JavascriptInterface
    public void sendEvent(Object msg) {
        SendEventEntity sendEventEntity = new Gson().fromJson(msg.toString(), SendEventEntity.class);
        // The event is tagged with this runtime class so subscribers can tell bridge-originated
        // events from others posted on the bus.
        EventBusManager.getInstance().post(new WebFrameEvent(getClass(), sendEventEntity));
    }

    /**
     * 显示对话框提示，目前有警告对话框{alertdialog}，进度对话框{progressdialog}
     */
    @JavascriptInterface
    public void showDialog(Object msg) {
        DialogEntity dialogEntity = new Gson().fromJson(msg.toString(), DialogEntity.class);
        // Only the two type strings are handled; any other type value shows nothing.
        if ("progressdialog".equals(dialogEntity.getType())) {//进度
            DialogUtil.showProgressDialog(activity, dialogEntity.getTitle(), dialogEntity.getMessage());
        } else if ("alertdialog".equals(dialogEntity.getType())) {//alert对话框
            // An alert needs at least two buttons: index 0 is the left button and index 1 the
            // right, and a shorter list throws IndexOutOfBoundsException.
            DialogEntity.ButtonEntity leftBtnEntity = dialogEntity.getButtons().get(0);
            DialogEntity.ButtonEntity rightBtnEntity = dialogEntity.getButtons().get(1);

            String content = dialogEntity.getMessage();
            // Detail is appended on a new line only when the main message is non-empty, e.g.
            // "Saved" and "See list" give "Saved\nSee list".
            if (!TextUtils.isEmpty(content)) {
                content = content + "\n" + dialogEntity.getMessageDetial();
            }
            DialogUtil.showAlertDialog(activity, dialogEntity.getTitle(), content,
                    leftBtnEntity.getName(), rightBtnEntity.getName(),
                    (dialog, which) -> {
                        // newpage is compared as the text "true": then data is opened as a new web
                        // page; otherwise data names an H5 handler to call.
                        if (leftBtnEntity.getNewpage().equals("true")) {
                            WebPageActivity.openWebPage(activity, leftBtnEntity.getData());
                        } else {
                            dWebView.callHandler(leftBtnEntity.getData(), result -> {
                            });
                        }
                    }, (dialog, which) -> {
                        if (rightBtnEntity.getNewpage().equals("true")) {
                            WebPageActivity.openWebPage(activity, rightBtnEntity.getData());
                        } else {
                            dWebView.callHandler(rightBtnEntity.getData(), result -> {
                            });
                        }
                    });
        }
    }

    /**
     * 隐藏进度对话框
     */
    @JavascriptInterface
    public void dismissDialog(Object msg) {
        DialogEntity dialogEntity = new Gson().fromJson(msg.toString(), DialogEntity.class);
        // Only progress dialogs can be dismissed from H5; alert dialogs close through their
        // buttons.
        if ("progressdialog".equals(dialogEntity.getType())) {//进度对话框，需要隐藏
            DialogUtil.dismissProgressDialog();
        }
    }

    /**
     * 分享弹窗,type:file表示文件分享，link表示普通分享
     */
    @JavascriptInterface
    public void showShareDialog(Object msg) {
        ShareEntity shareEntity = new Gson().fromJson(msg.toString(), ShareEntity.class);
        // Three share types: link goes to the share sheet, shareclass is passed to JsApiUtil, and
        // file downloads first; any other type does nothing.
        if ("link".equals(shareEntity.getType())) {//url分享
            ShareContentEntity shareContentEntity = new ShareContentEntity();
            shareContentEntity.setUrl(shareEntity.getUrl());
            shareContentEntity.setTitle(shareEntity.getTitle());
            shareContentEntity.setDes(shareEntity.getDes());
            ShareService.getInstance().showShareDialog(activity, ShareType.LINK, shareContentEntity);
        } else if ("shareclass".equals(shareEntity.getType())) {//班级分享
            JsApiUtil.shareClass(JsApi.this, shareEntity);
        } else if ("file".equals(shareEntity.getType())) {//文件分享
            // The url is downloaded locally before sharing, with a progress dialog shown from
            // onPrepare until success or failure.
            AndroidDownloadManager mAndroidDownloadManager = new AndroidDownloadManager(activity, shareEntity.getUrl());
            mAndroidDownloadManager.setListener(new AndroidDownloadManagerListener() {
                @Override
                public void onPrepare() {
                    DialogUtil.showProgressDialog(activity, "", "下载中...");
                }

                @Override
                public void onSuccess(String path) {
                    DialogUtil.dismissProgressDialog();
                    // The check is on the path ending, in lower or upper case; other files go to
                    // the system share sheet.
                    if (!path.endsWith("pdf") && !path.endsWith("PDF")) {
                        SystemShareUtil.shareFile(activity, new File(path), shareEntity.getTitle());
                    } else {
                        //使用pdf预览
                        try {
                            Bundle pdfBundle = new Bundle();
                            // The preview gets the original remote URL and title, not the
                            // downloaded path.
                            pdfBundle.putString("pdfUrl", shareEntity.getUrl());
                            pdfBundle.putString("pdfTitle", shareEntity.getTitle());
                            RouterUtil.navigation("/student/PDFPreviewActivity", pdfBundle);
                        } catch (NoRouteFoundException exception) {
                            SystemShareUtil.shareFile(activity, new File(path), shareEntity.getTitle());
                        }
                    }
                }

                @Override
                public void onFailed(Throwable throwable) {
                    // On failure only the progress dialog is closed; H5 gets no result.
                    DialogUtil.dismissProgressDialog();
                }
            });
            mAndroidDownloadManager.download();
        }
    }

    /**
     * 图片预览,urls的多张图片地址用逗号隔开
     */
    @JavascriptInterface
    public void picturePreview(Object msg) {
        PicturePreviewEntity picturePreviewEntity = new Gson().fromJson(msg.toString(), PicturePreviewEntity.class);
        List<LocalMedia> mediaList = new ArrayList<>();
        // urls is one comma-separated string, e.g. "a.jpg,b.jpg" gives two items; position picks
        // the image shown first.
        String[] arrays = picturePreviewEntity.getUrls().split(",");
        for (String item : arrays) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(item);
            mediaList.add(localMedia);
        }

        MediaConfig.getInstance();
        MediaConfig.picturePreview(activity, picturePreviewEntity.getPosition(), mediaList);
    }

    /**
     * 切换键盘隐藏/显示
     */
    @JavascriptInterface
    public void toggleSoftInput(Object msg) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard; HIDE_NOT_ALWAYS means a keyboard the user forced open is not
        // hidden by this toggle.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 打开外部浏览器，不在应用内打开
     */
    @JavascriptInterface
    public void openBrowser(Object msg) {
        BrowserEntity browserEntity = new Gson().fromJson(msg.toString(), BrowserEntity.class);
        // The URL is handed to whatever app handles ACTION_VIEW, so it opens outside this app.
        Uri uri = Uri.parse(browserEntity.getUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    /**
     * 注销登录
     */
    @JavascriptInterface
    public void logout(Object msg) {
        AppUtil.appLogout();
    }

    /**
     * 测验功能处理
     */
    @JavascriptInterface
    public void testOperation(Object params, CompletionHandler<String> callback) {
        handler = callback;
        TestOperationEntity testOperationEntity = new Gson().fromJson(params.toString(), TestOperationEntity.class);
        // The service is looked up through the router and may be null when no module provides it,
        // in which case nothing opens.
        ITestService testService = RouterUtil.provide(ITestService.class);

        // testStart opens an exercise by book and activity id; testRecord opens the report for a
        // record id; other types do nothing.
        if (testService != null && "testStart".equals(testOperationEntity.getType())) {
            testService.startExerciseActivity(activity, testOperationEntity.getBookId(), testOperationEntity.getActivityId());
        }

        if (testService != null && "testRecord".equals(testOperationEntity.getType())) {
            testService.startExerciseReportActivity(activity,testOperationEntity.getTestRecordId());
        }
    }

    /**
     * 根据书籍数据打开书籍
     */
    @JavascriptInterface
    public void openBook(Object msg) {
        OpenBookEntity openBookEntity = new Gson().fromJson(msg.toString(), OpenBookEntity.class);
        // The reader is optional; with no provider the call is silently skipped.
        IReaderService readerService = RouterUtil.provide(IReaderService.class);
        if (readerService != null) {
            readerService.openBook(activity, openBookEntity.getBookId(), openBookEntity.getFormatType(), openBookEntity.getBookUrl());
        }

    }

    /**
     * 暂未实现
     */
    @JavascriptInterface
    public void openBookByInk(Object msg) {

    }

    /**
     * 学生作业-自我检查-打开头部功能
     */
    @JavascriptInterface
    public void stuWorkSelfCheck(Object params, CompletionHandler<String> callback) {
        handler = callback;
        // Parameters are forwarded unchanged to the activities module's student self-check.
        WorkSelfCheckEntity workSelfCheckEntity = new Gson().fromJson(params.toString(), WorkSelfCheckEntity.class);
        IActivitiesService activitiesService = RouterUtil.provide(IActivitiesService.class);
        if (activitiesService != null) {
            activitiesService.workSelfCheckStu(activity, workSelfCheckEntity.getWorkId(), workSelfCheckEntity.getReleaseId(), workSelfCheckEntity.getTaskId(),
                    workSelfCheckEntity.getStatus(), workSelfCheckEntity.getIndex(), workSelfCheckEntity.getReceiverId(), workSelfCheckEntity.getImageArray());
        }
    }

    /**
     * 老师作业-自我检查-打开头部功能
     */
    @JavascriptInterface
    public void teaWorkSelfCheck(Object params, CompletionHandler<String> callback) {
        handler = callback;
        // The teacher variant forwards the user id and omits status, receiver id and images.
        WorkSelfCheckEntity workSelfCheckEntity = new Gson().fromJson(params.toString(), WorkSelfCheckEntity.class);
        IActivitiesService activitiesService = RouterUtil.provide(IActivitiesService.class);
        if (activitiesService != null) {
            activitiesService.workSelfCheckTea(activity, workSelfCheckEntity.getUserId(), workSelfCheckEntity.getWorkId(), workSelfCheckEntity.getReleaseId(),
                    workSelfCheckEntity.getTaskId(), workSelfCheckEntity.getIndex());
        }

    }

    /**
     * 打开视频，需要进行播放的
     */
    @JavascriptInterface
    public void openVideo(Object msg) {
        OpenVideoEntity openVideoEntity = new Gson().fromJson(msg.toString(), OpenVideoEntity.class);
        // An empty or missing URL shows a toast instead of opening the player.
        if (!TextUtils.isEmpty(openVideoEntity.getUrl())) {
            VideoPlayerActivity.startActivity(activity, openVideoEntity.getUrl(), openVideoEntity.getTitle());
        } else {
            ToastUtil.show(activity, "视频地址为空");
        }
    }

    /**
     * 打开音频，需要播放的
     */
    @JavascriptInterface
    public void openAudio(Object params, CompletionHandler<String> callback) {
        handler = callback;
        CurriculumEventMusicList musicList = new Gson().fromJson(params.toString(), CurriculumEventMusicList.class);
        Bundle bundle = new Bundle();
        // The whole parsed music list travels as a Serializable extra under "curriculumAudio".
        bundle.putSerializable("curriculumAudio", musicList);
        RouterUtil.navigation(activity, "/curriculum/CurriculumCoursePlay", bundle);
    }

    /**
     * 应用返回首页
     */
    @JavascriptInterface
    public void goIndex(Object msg) {
        // The target page is opened before this page finishes, so the app still has a visible
        // page.
        RouterUtil.navigation(activity, "/composition/CapacityCorrectActivity");
        activity.finish();
    }

    /**
     * 添加/修改创建js
     */
    @JavascriptInterface
    public void toModify(Object params, CompletionHandler<String> callback) {
        handler = callback;
        CreateJsEntity createJsEntity = new Gson().fromJson(params.toString(), CreateJsEntity.class);
        // 打开编辑页面
        Bundle bundle = new Bundle();
        // The key says articleId but its value is the whole parsed entity.
        bundle.putSerializable("articleId", createJsEntity);
        RouterUtil.navigation(activity, "/composition/ConfirmSubmitActivity", bundle);
        // 关闭当前页面
        activity.finish();
    }

    /**
     * 更新用户信息
     */
    @JavascriptInterface
    public void updateUserInfo(Object params, CompletionHandler<String> callback) {
        handler = callback;
        // The callback is stored first so the refreshed user data can be returned to this caller
        // through onCallBack.
        JsApiUtil.updateUserInfo(this);
    }

    /**
     * 保存数据到本地
     */
    @JavascriptInterface
    public void setData(Object msg) {
        SetDataEntity setDataEntity = new Gson().fromJson(msg.toString(), SetDataEntity.class);
        // Expects JSON with key and value fields and stores the value under that key.
        SpUtil.setData(setDataEntity.getKey(), setDataEntity.getValue());
    }

    /**
     * 获取本地数据
     */
    @JavascriptInterface
    public String getData(Object msg) {
        // Unlike setData, msg is used directly as the key, not parsed as JSON.
        return SpUtil.getData(msg.toString());
    }


    @JavascriptInterface
    public void openSource(Object msg) {
        SourceEntity sourceEntity = new Gson().fromJson(msg.toString(), SourceEntity.class);
        // Any type containing "pdf", e.g. "pdf" or "application/pdf", opens the PDF viewer; a null
        // or other type opens a web page.
        if (sourceEntity.getType() != null && sourceEntity.getType().contains("pdf")) {
            PDFActivity.Companion.startActivity(activity, sourceEntity.getData(), sourceEntity.getEvent());
        } else {
            // Passes true in the position openNewPage uses for its hide-toolbar flag, plus the
            // event to carry to the new page.
            WebPageActivity.openWebPage(activity, true, sourceEntity.getData(), sourceEntity.getEvent());
        }
    }

    @JavascriptInterface
    public void openHdtlPage(Object msg) {
        Bundle bundle = new Bundle();
        // The user id is passed as text in the bundle.
        bundle.putString("userId", String.valueOf(SpUtil.getUserId()));
        RouterUtil.navigation(activity, "/taolun/MainTaolunActivity", bundle);
    }

    @JavascriptInterface
    public void createCardWork(Object msg) {
        CreateCardWorkEntity createCardWorkEntity = new Gson().fromJson(msg.toString(), CreateCardWorkEntity.class);
        Bundle bundle = new Bundle();
        // The card-work fields are copied into the bundle with their numeric types kept: subjectId
        // as long and moduleType as int.
        bundle.putLong("subjectId", createCardWorkEntity.getSubjectId());
        bundle.putInt("moduleType", createCardWorkEntity.getModuleType());
        bundle.putString("navigationCode", createCardWorkEntity.getNavigationCode());
        bundle.putString("navigationName", createCardWorkEntity.getNavigationName());
        RouterUtil.navigation(activity, "/sheetteacher/TeacherSheetActivity", bundle);

        // After opening the sheet page, closes up to closenumpage WebPageActivity pages from the
        // top, as openNewPage does.
        if (createCardWorkEntity.getClosenumpage() > 0) {
            for (int i = 0; i < createCardWorkEntity.getClosenumpage(); i++) {
                Activity activity = AppManager.getAppManager().getTopActivity();
                if (activity instanceof WebPageActivity) {
                    AppManager.getAppManager().removeActivity(activity);
                    activity.finish();
                }
            }
        }
    }

    /**
     * 返回当前页面卡片作业数据
     */
    @JavascriptInterface
    public String getCardWorkData(Object msg) {
        ISheetTeacherService sheetTeacherService = RouterUtil.provide(ISheetTeacherService.class);
        if (sheetTeacherService != null) {
            return sheetTeacherService.getCardWorkData();
        } else {
            // Returns an empty string when no module provides the service, so JavaScript always
            // gets text.
            return "";
        }
    }

    /**
     * 原生页面之间的数据交互
     */
    @JavascriptInterface
    public void goNativePage(Object msg) {
        // The JSON is parsed straight into the event class and posted as is for native pages to
        // handle.
        GoNativePageEvent goNativePageEvent = new Gson().fromJson(msg.toString(), GoNativePageEvent.class);
        EventBusManager.getInstance().post(goNativePageEvent);
    }

    /**
     * 图片批注
     */
    @JavascriptInterface
    public void annotationImage(Object msg, CompletionHandler<String> callback) {
        handler = callback;
        // The loading dialog is shown before the annotation work is handed to JsApiUtil.
        DialogUtil.showProgressDialog(activity, "", "正在加载...");
        AnnotationImageEntity annotationImageEntity = new Gson().fromJson(msg.toString(), AnnotationImageEntity.class);
        JsApiUtil.annotationImage(JsApi.this, annotationImageEntity);

    }


    @JavascriptInterface
    public void openRecordLesson(Object msg, CompletionHandler<String> callback) {
        IRecordLessonService recordLessonService = RouterUtil.provide(IRecordLessonService.class);
        if (recordLessonService != null) {
            // This method replies through the passed callback and leaves the shared handler
            // unchanged, so onCallBack does not reach it.
            recordLessonService.openRecordLesson(result -> callback.complete(result), true, true);
        }
    }

    @JavascriptInterface
    public void openStudentWorkList(Object msg) {
        // Navigates without passing the activity, unlike most other routes here.
        RouterUtil.navigation("/work/Work");
    }

    @JavascriptInterface
    public void openTeacherRecordLesson(Object msg) {
        // Builds the same WebFrameEvent that sendEvent posts, with the fixed event name
        // "openTeacherRecordLesson".
        WebFrameEvent webFrameEvent = new WebFrameEvent(getClass(), new SendEventEntity("openTeacherRecordLesson"));
        EventBusManager.getInstance().post(webFrameEvent);
    }

    @JavascriptInterface
    public String getHeEduInfo(Object msg) {
        JSONObject result = new JSONObject();
        try {
            // isHeEduLogin is true when the stored user has an empty password and false otherwise.
            if (TextUtils.isEmpty(SpUtil.getUser().getPassword())) {
                result.put("isHeEduLogin", true);
            } else {
                result.put("isHeEduLogin", false);
            }
            // userType and appToken are read from local storage as stored strings and added as is.
            String userType = SpUtil.getData("userType");
            String appToken = SpUtil.getData("appToken");
            result.put("userType", userType);
            result.put("appToken", appToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }


    /**
     * 回调前端
     */
    public void onCallBack(String str) {
        // Calls nothing when no asynchronous method has stored a callback; the field is not
        // cleared afterwards, so a later call reaches the same callback until another method
        // replaces it.
        if (handler != null) {
            handler.complete(str);
        }
    }

    public void setProgressData(String data) {
        // Sends intermediate data through the same stored callback; it is skipped when none is
        // set.
        if (handler != null) {
            handler.setProgressData(data);
        }
    }


    /////////////////////////////common func end////////////////////////
}
