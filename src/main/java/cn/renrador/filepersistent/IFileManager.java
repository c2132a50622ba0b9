/*
 * Declares uploads for photos, files, videos and avatars, plus conversion between access URLs and
 * file keys. The overloads differ in whether the caller supplies an upload token or an isForever
 * flag.
 */
package cn.renrador.filepersistent;

import java.io.File;

public interface IFileManager {

    void uploadPhoto(String fileKey, File file, String token, UpLoadCallback iUploadCallback);

    /**
     * Takes isForever instead of a token, which leaves token creation to the implementation.
     */
    void uploadPhoto(String fileKey, File file, boolean isForever, UpLoadCallback iUploadCallback);

    void uploadFile(String fileKey, File file, boolean isForever, UpLoadCallback iUploadCallback);

    void uploadVideo(File file, boolean isForever, String token, UpLoadCallback iUploadCallback);

    void uploadVideo(String videoUrl, File file, boolean isForever, UpLoadCallback iUploadCallback);

    void uploadAvatar(File file, String token, UpLoadCallback iUploadCallback);

    void uploadAvatar(String token, File file, boolean isForever, UpLoadCallback iUploadCallback);

    String accessUrl2FileKey(String url);

    //公共空间获取资源url
    String getAccessUrl(String bucketName, String fileKey);

    //私有空间 url加签
    String getAccessTokenUrl(String bucketName, String fileKey);
}
