/*
 * Uploads several local files in two network steps and reports the outcome to an
 * IUploadFileListener. Each method first asks the API service for an upload address, then wraps
 * every file path in a multipart part named "file" and posts all parts to that address in one
 * request. The four full methods share this flow and differ only in the address request they use,
 * in whether paths come from LocalMedia compress paths or from plain strings, and in whether
 * HttpManager shows progress. Results and failures from either step go to the same listener.
 */
package com.calvevan.common.res.utils;

import com.jess.arms.base.BaseActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.network.part.HttpPart;
import com.calvevan.common.res.entity.ServerUploadResultEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

public class UploadFileUtils {

    /**
     * Uses the getUploadUrlReading address and always shows progress for both requests. selectList
     * is read only when the address arrives, so entries added to it before then are included.
     */
    public static void uploadMutiImageReading(final BaseActivity context,
                                              final List<LocalMedia> selectList,
                                              final IUploadFileListener uploadFileListener){
        // Step one runs through HttpManager against the activity, with a listener typed for the
        // String address.
        Observable<ResultEntity<String>> observable=ApiUtil.getApiService(context).getUploadUrlReading();
        HttpManager.getInstance().doHttpRequest(context, observable,
                new HttpOnNextListener<String>() {
                    @Override
                    public void onNext(String uploadUrl) {
                        // A null address ends the flow silently: no upload is made and neither
                        // listener method is called.
                        if(uploadUrl!=null){
                            List<MultipartBody.Part> list=new ArrayList<MultipartBody.Part>();
                            for (LocalMedia localMedia : selectList) {
                                // Each entry becomes one part under the field name "file", built
                                // from its compressed path. An empty selectList still sends an
                                // upload request, but with no parts.
                                list.add(HttpPart.getImagePart(localMedia.getCompressPath(), "file"));
                            }
                            // Step two is built only after step one succeeds, so the address is
                            // always the one just returned. This observable shadows the
                            // address-request observable of the enclosing method.
                            Observable<List<ServerUploadResultEntity>> observable= ApiUtil.getApiService(context).uploadFilesWithParts(uploadUrl,list);

                            HttpManager.getInstance().doHttpUpload(context,observable, new HttpOnNextListener<List<ServerUploadResultEntity>>() {
                                // Inside this callback, list is the server's result list, not the
                                // part list built above, which it shadows.
                                @Override
                                public void onNext(List<ServerUploadResultEntity> list) {
                                    // Success is reported only for a non-null, non-empty result
                                    // list and a non-null listener. An empty list produces no
                                    // callback at all.
                                    if(list!=null&&list.size()>0&&uploadFileListener!=null){
                                        uploadFileListener.onFileResult(list);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // The parent handling runs before the listener is told of the
                                    // failure.
                                    super.onError(e);
                                    if(uploadFileListener!=null){
                                        uploadFileListener.onError(e);
                                    }
                                }
                            });
                        }

                    }

                    // A failure of the address request goes to the same onError as an upload
                    // failure, so the listener cannot tell the two steps apart.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(uploadFileListener!=null){
                            uploadFileListener.onError(e);
                        }
                    }
                },true);
    }



    /**
     * Shorthand for the four-argument uploadMutiImageXueTang with progress shown.
     */
    public static void uploadMutiImageXueTang(final BaseActivity context,
                                               final List<LocalMedia> selectList,
                                               final IUploadFileListener uploadFileListener) {
        uploadMutiImageXueTang(context, selectList, uploadFileListener, true);
    }


    /**
     * 功能描述：上传多张图片
     *
     * @param context      上下文
     * @param selectList   需要上传的图片集合
     * @param showProgress 是否显示进度条
     */
    public static void uploadMutiImageXueTang(final BaseActivity context,
                                   final List<LocalMedia> selectList,
                                   final IUploadFileListener uploadFileListener,
                                              final boolean showProgress)
    {
        // Same flow as uploadMutiImageReading, but the address comes from getUploadUrl and
        // showProgress is passed to both requests.
        Observable<ResultEntity<String>> observable=ApiUtil.getApiService(context).getUploadUrl();
        HttpManager.getInstance().doHttpRequest(context, observable,
                new HttpOnNextListener<String>()
                {
                    @Override
                    public void onNext(String uploadUrl)
                    {
                        if(uploadUrl!=null){
                            List<MultipartBody.Part> list=new ArrayList<MultipartBody.Part>();
                            for (LocalMedia localMedia : selectList) {
                                // The compressed path of each LocalMedia is what gets uploaded.
                                list.add(HttpPart.getImagePart(localMedia.getCompressPath(), "file"));
                            }
                            Observable<List<ServerUploadResultEntity>> observable= ApiUtil.getApiService(context).uploadFilesWithParts(uploadUrl,list);

                            HttpManager.getInstance().doHttpUpload(context,observable, new HttpOnNextListener<List<ServerUploadResultEntity>>() {
                                @Override
                                public void onNext(List<ServerUploadResultEntity> list) {
                                    // Same rule as above: null or empty results are not reported.
                                    if(list!=null&&list.size()>0&&uploadFileListener!=null){
                                        uploadFileListener.onFileResult(list);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    if(uploadFileListener!=null){
                                        uploadFileListener.onError(e);
                                    }
                                }
                            },showProgress);
                        }

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        if(uploadFileListener!=null){
                            uploadFileListener.onError(e);
                        }
                    }
                },showProgress);

    }


    /**
     * Takes plain file paths instead of LocalMedia and uses the getUploadUrlReading address. In
     * this signature showProgress comes before the listener, unlike in the image methods.
     */
    public static void uploadMutiFileReading(final BaseActivity context,
                                             final List<String> fileList,
                                             final boolean showProgress,
                                             final IUploadFileListener uploadFileListener){
        Observable<ResultEntity<String>> observable=ApiUtil.getApiService(context).getUploadUrlReading();
        HttpManager.getInstance().doHttpRequest(context, observable,
                new HttpOnNextListener<String>() {
                    @Override
                    public void onNext(String uploadUrl) {
                        // As above, a null address means no upload and no callback.
                        if(uploadUrl!=null){
                            List<MultipartBody.Part> list=new ArrayList<MultipartBody.Part>();
                            for (String localMedia : fileList) {
                                // Each path string goes to HttpPart.getImagePart unchanged, under
                                // the field name "file".
                                list.add(HttpPart.getImagePart(localMedia, "file"));
                            }
                            Observable<List<ServerUploadResultEntity>> observable= ApiUtil.getApiService(context).uploadFilesWithParts(uploadUrl,list);

                            HttpManager.getInstance().doHttpUpload(context,observable, new HttpOnNextListener<List<ServerUploadResultEntity>>() {
                                @Override
                                public void onNext(List<ServerUploadResultEntity> list) {
                                    if(list!=null&&list.size()>0&&uploadFileListener!=null){
                                        uploadFileListener.onFileResult(list);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    if(uploadFileListener!=null){
                                        uploadFileListener.onError(e);
                                    }
                                }
                            },showProgress);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures of the address request reach the listener here, and the upload
                        // step is never started.
                        super.onError(e);
                        if(uploadFileListener!=null){
                            uploadFileListener.onError(e);
                        }
                    }
                },showProgress);
    }


    /**
     * Plain-path variant that uses the getUploadUrl address; otherwise it matches
     * uploadMutiFileReading.
     */
    public static void uploadMutiFileXueTang(final BaseActivity context,
                                             final List<String> fileList,
                                             final boolean showProgress,
                                   final IUploadFileListener uploadFileListener) {


        Observable<ResultEntity<String>> observable=ApiUtil.getApiService(context).getUploadUrl();
        HttpManager.getInstance().doHttpRequest(context, observable,
                new HttpOnNextListener<String>()
                {
                    @Override
                    public void onNext(String uploadUrl)
                    {
                        if(uploadUrl!=null){
                            List<MultipartBody.Part> list=new ArrayList<MultipartBody.Part>();
                            for (String localMedia : fileList) {
                                list.add(HttpPart.getImagePart(localMedia, "file"));
                            }
                            Observable<List<ServerUploadResultEntity>> observable= ApiUtil.getApiService(context).uploadFilesWithParts(uploadUrl,list);

                            HttpManager.getInstance().doHttpUpload(context,observable, new HttpOnNextListener<List<ServerUploadResultEntity>>() {
                                @Override
                                public void onNext(List<ServerUploadResultEntity> list) {
                                    if(list!=null&&list.size()>0&&uploadFileListener!=null){
                                        // Only a non-empty result list reaches onFileResult.
                                        uploadFileListener.onFileResult(list);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    if(uploadFileListener!=null){
                                        uploadFileListener.onError(e);
                                    }
                                }
                            },showProgress);
                        }

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        if(uploadFileListener!=null){
                            // Failures of the address request end here; no upload is attempted.
                            uploadFileListener.onError(e);
                        }
                    }
                },showProgress);

    }

}
