/*
 * Callback pair for a multi-file upload: the server's result entries on success, or the failure.
 */
package com.calvevan.common.res.utils;

import com.calvevan.common.res.entity.ServerUploadResultEntity;

import java.util.List;

public interface IUploadFileListener{

    void  onFileResult(List<ServerUploadResultEntity> list);

    void  onError(Throwable throwable);
}
