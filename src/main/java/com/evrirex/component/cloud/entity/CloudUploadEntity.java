/*
 * Describes one file for XesUploadBusiness. The caller fills in the local path, the type and the
 * destination. After this file succeeds, the uploader writes the access address into httpFilePath
 * and returns the same object in the result's httpPathList.
 */
package com.evrirex.component.cloud.entity;

import com.evrirex.component.cloud.config.CloudDir;

/**
 * 一个待上传的文件：本地路径、类型、上传目录；上传成功后带上云端地址。
 */
public class CloudUploadEntity {

    /**
     * 图片
     */
    public static final int TYPE_IMAGE = 1;
    /**
     * 视频
     */
    public static final int TYPE_VIDEO = 2;

    /**
     * 业务自己的文件标识，上传后原样带回
     */
    private String fileId;
    /**
     * Its lowercased file name ends a generated cloud path. AliCloud rejects the upload unless
     * this is an existing regular file.
     */
    private String filePath;
    /**
     * 文件类型：1 图片，2 视频，其它为普通文件
     */
    private int type;
    /**
     * Folder for generated paths. When null, CLOUD_TEST is used; it is ignored when realCloudPath
     * is set.
     */
    private CloudDir cloudPath;
    /**
     * 指定的云端目录，设置后代替 cloudPath
     */
    private String realCloudPath;
    /**
     * 指定的云端文件名，不设置时按时间和用户生成
     */
    private String coludFileName;
    /**
     * 上传成功后的访问地址
     */
    private String httpFilePath;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CloudDir getCloudPath() {
        return cloudPath;
    }

    public void setCloudPath(CloudDir cloudPath) {
        this.cloudPath = cloudPath;
    }

    public String getRealCloudPath() {
        return realCloudPath;
    }

    public void setRealCloudPath(String realCloudPath) {
        this.realCloudPath = realCloudPath;
    }

    public String getColudFileName() {
        return coludFileName;
    }

    public void setColudFileName(String coludFileName) {
        this.coludFileName = coludFileName;
    }

    public String getHttpFilePath() {
        return httpFilePath;
    }

    public void setHttpFilePath(String httpFilePath) {
        this.httpFilePath = httpFilePath;
    }
}
