/*
 * Builds multipart form parts from file paths for upload requests. Each method opens the path as a
 * File, wraps it in a RequestBody with a fixed media type, and names the part with the given field
 * name and the file's own name. The variants that take an UploadProgressListener wrap the body in
 * ProgressRequestBody so progress can be reported to the listener.
 */
package com.project.common.network.part;

import com.project.common.network.listener.UploadProgressListener;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 用于创建上传的Body
 */
public class HttpPart {

    public static final String VIDEOTYPE = "video/mp4";
    public static final String AUDIOTYPE = "audio/wav";
    public static final String IMAGETYPE = "image/jpeg";


    /**
     * The fileName argument is the form field name, while the filename sent comes from the path.
     * For example, path /sdcard/a.jpg with fileName "avatar" gives field avatar and filename
     * a.jpg.
     */
    public static MultipartBody.Part getImagePart(String filePath, String fileName) {

        File file = new File(filePath);

        // The media type is set by the method, not read from the file, so a PNG sent here is still
        // labelled image/jpeg.
        RequestBody requestBody = RequestBody.create(MediaType.parse(IMAGETYPE), file);

        return MultipartBody.Part.createFormData(fileName, file.getName(), requestBody);
    }

    public static MultipartBody.Part getImagePart(String filePath, String fileName, UploadProgressListener uploadProgressListener) {
        return getPart(IMAGETYPE, filePath, fileName, uploadProgressListener);
    }

    public static MultipartBody.Part getVideoPart(String filePath, String fileName, UploadProgressListener uploadProgressListener) {
        return getPart(VIDEOTYPE, filePath, fileName, uploadProgressListener);
    }

    public static MultipartBody.Part getAudioPart(String filePath, String fileName) {

        File file = new File(filePath);

        RequestBody requestBody = RequestBody.create(MediaType.parse(AUDIOTYPE), file);

        return MultipartBody.Part.createFormData(fileName, file.getName(), requestBody);
    }


    /**
     * Shared by the progress variants. The listener is attached by wrapping the plain file body,
     * so the field and file naming match the methods without progress.
     */
    private static MultipartBody.Part getPart(String mediaType, String filePath, String fileName, UploadProgressListener uploadProgressListener) {

        File file = new File(filePath);

        RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), file);

        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, uploadProgressListener);

        return MultipartBody.Part.createFormData(fileName, file.getName(), progressRequestBody);
    }
}
