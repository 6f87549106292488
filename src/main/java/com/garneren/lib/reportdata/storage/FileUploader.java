/*
 * Contract for uploading a folder's files; FileStorage's UploadHandler implements it.
 */
package com.garneren.lib.reportdata.storage;

import java.io.File;

public interface FileUploader {
    /**
     * 上传文件
     * @param file
     */
    void uploadFolder(File file);
}
