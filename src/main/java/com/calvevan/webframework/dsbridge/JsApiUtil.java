/*
 * Bridges calls from the embedded web page to native Android work: a more-actions popup menu,
 * image annotation, uploads of images, video and audio, a user-profile refresh, and rendering a
 * class share card. Every method is static and takes a JsApi. It uses that JsApi's activity for
 * context and dialogs. When a result goes back to the page, it passes a string to
 * jsApi.handler.complete, and only when the handler is non-null. The server uploads follow a
 * two-step path: first request an upload URL or a token from the API service through HttpManager,
 * then post the file and return the server's JSON result. A progress dialog from DialogUtil is
 * shown at the start of most flows and dismissed in their callbacks.
 */
package com.calvevan.webframework.dsbridge;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jess.arms.integration.EventBusManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.project.common.base.entity.ResultEntity;
import com.project.common.base.entity.UserEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.network.part.HttpPart;
import com.project.common.utils.SpUtil;
import com.project.common.utils.ToastUtil;
import com.calvevan.common.res.entity.AnnotationImageParamsEntity;
import com.calvevan.common.res.entity.QiniuVideoTokenEntity;
import com.calvevan.common.res.entity.ServerUploadResultEntity;
import com.calvevan.common.res.media.MediaConfig;
import com.calvevan.common.res.utils.ApiUtil;
import com.calvevan.common.res.utils.DialogUtil;
import com.calvevan.common.res.utils.FileUtils;
import com.calvevan.common.res.utils.IUploadFileListener;
import com.calvevan.common.res.utils.RxJavaUtil;
import com.calvevan.common.res.utils.SizeUtil;
import com.calvevan.common.res.utils.UploadFileUtils;
import com.calvevan.reading.share.entity.ShareContentEntity;
import com.calvevan.reading.share.entity.ThumbEntity;
import com.calvevan.reading.share.service.ShareService;
import com.calvevan.reading.share.service.ShareType;
import com.calvevan.webframework.R;
import com.calvevan.webframework.WebPageActivity;
import com.calvevan.webframework.entity.AnnotationImageEntity;
import com.calvevan.webframework.entity.ShareEntity;
import com.calvevan.webframework.entity.ToolBarEntity;
import com.calvevan.webframework.event.UpdateUserInfoEvent;
import com.calvevan.webframework.utils.ImageCompressUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; everything a call needs comes from the JsApi argument. The callbacks
 * below therefore read jsApi.handler at the moment they fire, not when the call started.
 */
public class JsApiUtil {


    /**
     * 显示更多功能菜单
     *
     * @param jsApi
     * @param anchorView
     */
    public static void showPopupMenu(JsApi jsApi, View anchorView) {
        // Does nothing when there are no extra buttons. Each button becomes a menu item whose id
        // and order are its index in morebtns. With three buttons the ids are 0, 1 and 2, and
        // tapping the second yields id 1, which the listener maps back through morebtns.get(1).
        // This relies on morebtns keeping the same entries in the same order until the click.
        if (jsApi.morebtns != null && jsApi.morebtns.size() != 0) {
            PopupMenu popupMenu = new PopupMenu(jsApi.activity, anchorView);
            Menu menu = popupMenu.getMenu();
            int size = jsApi.morebtns.size();
            for (int i = 0; i < size; i++) {
                menu.add(0, i, i, jsApi.morebtns.get(i).getName());
            }
            popupMenu.setOnMenuItemClickListener(item -> {
                int id = item.getItemId();
                ToolBarEntity.BtnmoreEntity entity = jsApi.morebtns.get(id);
                // A button flagged newpage opens its data as a fresh web page, passing its
                // hide-toolbar flag. Otherwise its data is used as the name of a JavaScript
                // handler called on the current web view, and that handler's reply is ignored.
                if (entity.getNewpage()) {
                    WebPageActivity.openWebPage(jsApi.activity, entity.isHidetoolbar(), entity.getData());
                } else {
                    jsApi.dWebView.callHandler(entity.getData(), o -> {

                    });
                }
                // Returning true marks the click as handled.
                return true;
            });
            popupMenu.show();
        }
    }

    /**
     * 图片标注
     *
     * @param jsApi  JsApi
     * @param entity 标注信息
     */
    public static void annotationImage(JsApi jsApi, AnnotationImageEntity entity) {


        // The image download sits in doInBackground, and the path it returns is handed to
        // onFinish, which opens the annotation editor with it.
        RxJavaUtil.run(new RxJavaUtil.OnRxAndroidListener<String>() {
            @Override
            public String doInBackground() throws Throwable {
                //下载图片
                if (!TextUtils.isEmpty(entity.getImageUrl())) {
                    // submit().get() blocks until Glide has the image as a file and returns that
                    // file's absolute path. With no URL, an empty path is passed on to the editor
                    // instead.
                    return Glide.with(jsApi.activity).asFile().load(entity.getImageUrl()).submit().get().getAbsolutePath();
                }
                return "";
            }

            @Override
            public void onFinish(String imagePath) {

                // The progress dialog is dismissed before the annotation editor opens, both here
                // and in onError.
                DialogUtil.dismissProgressDialog();
                MediaConfig.getInstance().openAnnotationImage(jsApi.activity, new AnnotationImageParamsEntity(entity.getText(), imagePath), //标注的图片以及标注的文字
                        new MediaConfig.OnCommonCallback() {
                            @Override
                            public void onSuccess(String response) {

                                // The editor's success response is used as the annotated image's
                                // local path. It is wrapped in a one-item list because the upload
                                // helper takes a list.
                                ArrayList<String> fileList = new ArrayList<>();
                                fileList.add(response);
                                //上传
                                UploadFileUtils.uploadMutiFileXueTang(jsApi.activity, fileList, true, new IUploadFileListener() {
                                    @Override
                                    public void onFileResult(List<ServerUploadResultEntity> data) {
                                        if (data != null && data.size() > 0) {
                                            // Only after a non-empty upload result is that local
                                            // file deleted and the result list serialised to JSON
                                            // for the page. A null or empty result sends nothing
                                            // back.
                                            FileUtils.deleteFile(fileList.get(0));
                                            String result = new Gson().toJson(data);
                                            if (jsApi.handler != null) {
                                                jsApi.handler.complete(result);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Upload failures only show a toast; the page receives no
                                        // reply.
                                        ToastUtil.show(jsApi.activity, e.getMessage());
                                    }
                                });
                            }
                        }, () -> {
                            // Cancelling the editor replies with the literal string "cancel", so
                            // the page can tell it apart from a JSON upload result.
                            if (jsApi.handler != null) {
                                jsApi.handler.complete("cancel");
                            }
                        });
            }

            @Override
            public void onError(Throwable throwable) {
                DialogUtil.dismissProgressDialog();
                // Covers a failed download; the editor is not opened in that case.
                ToastUtil.show(jsApi.activity, "加载失败，请重试");
            }
        });

    }

    /**
     * 上传视频
     *
     * @param jsApi
     * @param path
     * @param platform  平台 reading 或者 xuetang
     * @param isQiniuCloud 是否是七牛云上传
     */
    public static void compressVideo(JsApi jsApi, String path, String platform, boolean isQiniuCloud) {
        // No compression step runs here. A missing platform stops the call with a toast before any
        // dialog is shown. Otherwise the spinner is shown and the file goes either to Qiniu with a
        // fixed ".mp4" extension or to the server upload URL for the platform.
        if(TextUtils.isEmpty(platform)){
            ToastUtil.show(jsApi.activity, "请填写platform");
            return;
        }

        DialogUtil.showProgressDialog(jsApi.activity, "", "视频上传中...");
                //开始上传
                if (isQiniuCloud) {
                    // uploadFileQiNiu dismisses this spinner once its token arrives and then shows
                    // its own percentage dialog.
                    uploadFileQiNiu(jsApi, path, ".mp4");
                } else {

                    uploadVideo(jsApi, path, platform);
                }
    }


    /**
     * 上传多张图片
     *
     * @param jsApi
     * @param selectList
     */
    public static void uploadMutiImage(JsApi jsApi, List<LocalMedia> selectList, String platform) {
        // An empty platform or "reading" uses the reading upload URL, and "xuetang" uses the other
        // endpoint. The spinner is shown first, and each of the three error callbacks below
        // dismisses it.
        DialogUtil.showProgressDialog(jsApi.activity, "", "正在上传...");
        Observable observable = null;
        if (TextUtils.isEmpty(platform) || "reading".equals(platform)) {
            observable = ApiUtil.getApiService(jsApi.activity).getUploadUrlReading();
        } else if ("xuetang".equals(platform)) {
            observable = ApiUtil.getApiService(jsApi.activity).getUploadUrl();
        }
        HttpManager.getInstance().doHttpRequest(jsApi.activity,  observable,  new HttpOnNextListener<String>() {
            @Override
            public void onNext(String uploadUrl) {
                // The URL returned by the first request becomes the target of the second request;
                // a null URL ends the flow here.
                if (uploadUrl != null) {
                    RxJavaUtil.run(new RxJavaUtil.OnRxAndroidListener<ArrayList>() {

                        @Override
                        public ArrayList doInBackground() {
                            // Each selected image is compressed with ImageCompressUtil and wrapped
                            // as a multipart part under the form field "file". Parts keep
                            // selection order, one part per image.
                            ArrayList<MultipartBody.Part> multipartBodyList = new ArrayList<>();
                            for (LocalMedia localMedia : selectList) {
                                File file = ImageCompressUtil.compressByQuality(localMedia.getPath(), 996147L);
                                MultipartBody.Part body = HttpPart.getImagePart(file.getPath(), "file");
                                multipartBodyList.add(body);
                            }
                            return multipartBodyList;
                        }

                        @Override
                        public void onFinish(ArrayList multipartBodyList) {
                            // All parts go in one request. A non-empty result list is serialised
                            // with Gson and sent to the page, while an empty one only closes the
                            // spinner.
                            Observable<List<ServerUploadResultEntity>> observable = ApiUtil.getApiService(jsApi.activity).uploadFilesWithParts(uploadUrl, multipartBodyList);
                            HttpManager.getInstance().doHttpUpload(jsApi.activity, observable, new HttpOnNextListener<List<ServerUploadResultEntity>>() {
                                @Override
                                public void onNext(List<ServerUploadResultEntity> serverUploadResultEntityList) {
                                    DialogUtil.dismissProgressDialog();
                                    if (serverUploadResultEntityList != null && serverUploadResultEntityList.size() > 0) {
                                        //上传成功
                                        String result = new Gson().toJson(serverUploadResultEntityList);
                                        if (jsApi.handler != null) {
                                            jsApi.handler.complete(result);
                                        }
                                    }

                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    DialogUtil.dismissProgressDialog();
                                }
                            }, false);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A compression failure shows its message and closes the spinner
                            // without attempting any upload.
                            ToastUtil.show(jsApi.activity, throwable.getMessage());
                            DialogUtil.dismissProgressDialog();
                        }
                    });
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DialogUtil.dismissProgressDialog();

            }
        });
    }

    /**
     * 上传视频
     *
     * @param jsApi
     * @param path
     * @param platform
     */
    public static void uploadVideo(JsApi jsApi, String path, String platform) {
        // Unlike the image and audio uploads, only the exact strings "reading" and "xuetang"
        // select an endpoint here. compressVideo rejects an empty platform before calling this.
        // This method shows no spinner of its own; its callbacks close the one opened by
        // compressVideo.
        Observable observable = null;
        if (!TextUtils.isEmpty(platform) && "reading".equals(platform)) {
            observable = ApiUtil.getApiService(jsApi.activity).getUploadUrlReading();
        } else if (!TextUtils.isEmpty(platform) && "xuetang".equals(platform)) {
            observable = ApiUtil.getApiService(jsApi.activity).getUploadUrl();
        }
        HttpManager.getInstance().doHttpRequest(jsApi.activity,  observable,  new HttpOnNextListener<String>() {
            @Override
            public void onNext(String uploadUrl) {
                if (uploadUrl != null) {
                    // The video is sent as a single part under the "file" field, using the same
                    // part helper as the images.
                    Observable<List<ServerUploadResultEntity>> observable = ApiUtil.getApiService(jsApi.activity).uploadFile(uploadUrl, HttpPart.getImagePart(path, "file"));
                    HttpManager.getInstance().doHttpUpload(jsApi.activity, observable, new HttpOnNextListener<List<ServerUploadResultEntity>>() {
                        @Override
                        public void onNext(List<ServerUploadResultEntity> serverUploadResultEntityList) {
                            if (serverUploadResultEntityList != null && serverUploadResultEntityList.size() > 0) {
                                //上传成功
                                String result = new Gson().toJson(serverUploadResultEntityList);
                                if (jsApi.handler != null) {
                                    jsApi.handler.complete(result);
                                }
                            }
                            // The spinner is closed after the reply is sent, whether or not the
                            // result list was empty.
                            DialogUtil.dismissProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            DialogUtil.dismissProgressDialog();
                        }
                    }, false);
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DialogUtil.dismissProgressDialog();

            }
        });
    }


    /**
     * 上传文件到七牛云
     *
     * @param fileName 本地文件路径
     * @param fileExt  文件的后缀 , 比如 .mp3 , .mp4 , .wma , .jpg , .png
     */
    public static void uploadFileQiNiu(JsApi jsApi, String fileName, String fileExt) {
        // The token request carries the stored user id and the file extension. The returned entity
        // supplies the upload token, the storage key used as the remote file name, and the CDN
        // address added to the reply.
        Observable<ResultEntity<QiniuVideoTokenEntity>> observable = ApiUtil.getApiService(jsApi.activity).getActivityQiniuToken(SpUtil.getUserId(), fileExt);
        HttpManager.getInstance().doHttpRequest(jsApi.activity, observable, new HttpOnNextListener<QiniuVideoTokenEntity>() {
            @Override
            public void onNext(QiniuVideoTokenEntity qiniuVideoTokenEntity) {
                if (qiniuVideoTokenEntity != null) {
                    // The spinner is replaced by a horizontal dialog with a maximum of 100. Qiniu
                    // reports progress as a fraction from 0 to 1, which the UploadOptions callback
                    // multiplies by 100 and truncates, so 0.427 shows as 42.
                    DialogUtil.dismissProgressDialog();
                    //创建ProgressDialog
                    ProgressDialog progressDialog = DialogUtil.showHorizontalProgressDialog(jsApi.activity, "文件上传中...", 100);
                    // Connection and response timeouts are both set to 60 and uploads use HTTPS. A
                    // new UploadManager is built for every call, including each retry.
                    Configuration config = new Configuration.Builder().connectTimeout(60).useHttps(true).responseTimeout(60).build();
                    UploadManager uploadManager = new UploadManager(config, 3);
                    // The local file is uploaded under the key from the token response. Completion
                    // arrives through the UpCompletionHandler, and progress arrives through the
                    // UploadOptions passed as the last argument.
                    uploadManager.put(new File(fileName), qiniuVideoTokenEntity.getFileName(), qiniuVideoTokenEntity.getUpToken(), new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            //隐藏ProgressDialog
                            DialogUtil.dismissProgressDialog();
                            //info.error中包含了错误信息，可打印调试
                            if (info.isOK()) {
                                try {
                                    // On success the CDN address is added to Qiniu's JSON response
                                    // as fileCDNUrl, and the whole object is sent to the page as a
                                    // string. If adding the field throws, the reply is skipped and
                                    // only the stack trace is printed.
                                    response.put("fileCDNUrl", qiniuVideoTokenEntity.getFileCDNUrl());
                                    if (jsApi.handler != null) {
                                        jsApi.handler.complete(response.toString());
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Failure handling is posted with runOnUiThread before it shows
                                // the error toast and a retry prompt. Confirming restarts the
                                // whole flow, including a fresh token request, while cancelling
                                // does nothing.
                                jsApi.activity.runOnUiThread(() -> {
                                    ToastUtil.show(jsApi.activity, info.error);
                                    DialogUtil.showAlertDialog(
                                            jsApi.activity,
                                            "",
                                            "上传失败，是否重新上传？",
                                            "确定",
                                            "取消", (dialogInterface, i) -> {
                                                uploadFileQiNiu(jsApi, fileName, fileExt);
                                            }, (dialogInterface, i) -> {
                                            }
                                    );
                                });

                            }
                        }
                    }, new UploadOptions(null, null, false,
                            (key, percent) -> {
                                // 上传进度
                                progressDialog.setProgress((int) (percent * 100));
                            }, null));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DialogUtil.dismissProgressDialog();
                // If the token request itself fails, the same retry prompt is offered, and
                // confirming calls this method again from the start.
                DialogUtil.showAlertDialog(
                        jsApi.activity,
                        "",
                        "上传失败，是否重新上传？",
                        "确定",
                        "取消", (dialogInterface, i) -> {
                            uploadFileQiNiu(jsApi, fileName, fileExt);
                        }, (dialogInterface, i) -> {
                        }
                );
            }
        });
    }

    /**
     * 音频上传
     *
     * @param jsApi
     * @param path
     * @param platform // reading   xuetang
     */
    public static void uploadAudio(JsApi jsApi, String path, String platform) {
        // Endpoint choice matches uploadMutiImage: an empty platform or "reading" picks the
        // reading URL, and "xuetang" picks the other one. The spinner is shown only after the
        // endpoint has been chosen.
        Observable observable = null;
        if (TextUtils.isEmpty(platform) || "reading".equals(platform)) {
            observable = ApiUtil.getApiService(jsApi.activity).getUploadUrlReading();
        } else if ("xuetang".equals(platform)) {
            observable = ApiUtil.getApiService(jsApi.activity).getUploadUrl();
        }
        DialogUtil.showProgressDialog(jsApi.activity, "", "音频上传中...");
        HttpManager.getInstance().doHttpRequest(jsApi.activity, observable, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String uploadUrl) {
                if (uploadUrl != null) {
                    // The audio file is posted as one part under the "file" field.
                    Observable<List<ServerUploadResultEntity>> observable = ApiUtil.getApiService(jsApi.activity).uploadFile(uploadUrl, HttpPart.getImagePart(path, "file"));
                    HttpManager.getInstance().doHttpUpload(jsApi.activity, observable, new HttpOnNextListener<List<ServerUploadResultEntity>>() {
                        @Override
                        public void onNext(List<ServerUploadResultEntity> serverUploadResultEntityList) {
                            if (serverUploadResultEntityList != null && serverUploadResultEntityList.size() > 0) {
                                //上传成功
                                String result = new Gson().toJson(serverUploadResultEntityList);
                                if (jsApi.handler != null) {
                                    jsApi.handler.complete(result);
                                }
                            }
                            DialogUtil.dismissProgressDialog();

                            // The local recording is deleted on a new thread after the reply, so
                            // the file removal does not run inside the callback. The upload-error
                            // and URL-error callbacks below delete it the same way.
                            new Thread(() -> {
                                //删除录音
                                FileUtils.deleteFile(path);
                            }).start();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            DialogUtil.dismissProgressDialog();
                            new Thread(() -> {
                                //删除录音
                                FileUtils.deleteFile(path);
                            }).start();
                        }
                    }, false);
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DialogUtil.dismissProgressDialog();

                new Thread(() -> {
                    //删除录音
                    FileUtils.deleteFile(path);
                }).start();
            }
        });
    }

    /**
     * Refreshes the signed-in user's cached profile from the server, then tells both the page and
     * the rest of the app. The fetched entity gets the stored password copied in before it
     * replaces the cached user, so saving it keeps the password already on record. The term id,
     * the id of the first entry in the role list, and the name under the "userName" key are stored
     * alongside it.
     */
    public static void updateUserInfo(JsApi jsApi) {
        Observable<ResultEntity<UserEntity>> observable = ApiUtil.getApiService(jsApi.activity).getUserDetail(SpUtil.getUserId());
        HttpManager.getInstance().doHttpRequest(jsApi.activity,  observable,  new HttpOnNextListener<UserEntity>() {
            @Override
            public void onNext(UserEntity userEntity) {
                userEntity.setPassword(SpUtil.getUser().getPassword());
                SpUtil.setUser(userEntity);
                SpUtil.setTermId(userEntity.getTermId());
                SpUtil.setRoleId(userEntity.getRoleList().get(0).getId());
                SpUtil.setData("userName", userEntity.getName());
                if (jsApi.handler != null) {
                    jsApi.handler.complete("success");
                }
                // getClass() runs inside the anonymous listener here, so the event carries that
                // listener class rather than JsApiUtil. The page's "success" reply is sent before
                // the event is posted.
                EventBusManager.getInstance().post(new UpdateUserInfoEvent(getClass()));
            }
        },true);
    }



    /**
     * Renders a class share card off screen and opens the share dialog with it as a bitmap. The
     * layout is inflated without a parent and filled with the title, class code and school name.
     * Its picture is decoded from the entity's data.
     */
    public static void shareClass(JsApi jsApi, ShareEntity entity){

        View layout = LayoutInflater.from(jsApi.activity).inflate(R.layout.layout_share_class, null,false);
        TextView tv_share_title = layout.findViewById(R.id.tv_share_title);
        ImageView iv_share_image = layout.findViewById(R.id.iv_share_image);
        TextView tv_share_classcode = layout.findViewById(R.id.tv_share_classcode);
        TextView tv_share_schoolname = layout.findViewById(R.id.tv_share_schoolname);
        tv_share_title.setText(entity.getTitle());
        tv_share_classcode.setText(entity.getClassCode());
        tv_share_schoolname.setText(entity.getSchoolName());
        //转换成bitmap
        String tempStr = entity.getData().split(",")[1];
        byte[] bitmapArray = Base64.decode(tempStr, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        iv_share_image.setImageBitmap(bitmap);

        // 测量并布局视图
        layout.measure(View.MeasureSpec.makeMeasureSpec(SizeUtil.dp2px(285), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SizeUtil.dp2px(458), View.MeasureSpec.EXACTLY));
        // The view is never attached to a window, so the call above measures it at an exact 285 by
        // 458 dp, converted to pixels with SizeUtil.dp2px, and here it is laid out at the origin.
        // Without these two steps getWidth and getHeight stay 0, and Bitmap.createBitmap rejects a
        // zero size.
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        // 创建Bitmap并将视图绘制到上面
        Bitmap shareBitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shareBitmap);
        // A new ARGB_8888 bitmap starts fully transparent, so it is filled white before the view
        // draws onto it. Otherwise any area the layout leaves unpainted would be transparent in
        // the shared image.
        canvas.drawColor(Color.WHITE); // 设置背景颜色
        layout.draw(canvas);


        ShareContentEntity shareContentEntity = new ShareContentEntity();
        shareContentEntity.setBitmap(shareBitmap);
        // The same bitmap serves as both the shared image and the thumbnail source, and the dialog
        // is opened with ShareType.BITMAP.
        shareContentEntity.setThumb(new ThumbEntity(jsApi.activity, shareBitmap));
        ShareService.getInstance().showShareDialog(jsApi.activity, ShareType.BITMAP, shareContentEntity);
    }


}
