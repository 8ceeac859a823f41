/*
 * Travels through one upload. XesUploadBusiness fills in the file id, type and the local and cloud
 * paths before the transfer. The uploader then sets cloudType and either httpPath or the error
 * fields, and the same object comes back in the callbacks. For a list, a separate combined
 * instance collects the results.
 */
package com.evrirex.component.cloud.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一次上传的结果。成功时 httpPath 为（最后一个）文件的访问地址，httpPathList 为已上传的文件；
 * 失败时 errorCode、errorMsg 说明原因，errorCode "1" 表示云存储凭证失效。
 */
public class XesCloudResult {

    /**
     * 上传方式：阿里云
     */
    public static final int CLOUD_TYPE_ALI = 1;
    /**
     * 上传方式：自有上传服务
     */
    public static final int CLOUD_TYPE_XES = 2;
    /**
     * 上传前本地文件就有问题（不存在、读不了），不再尝试其它上传方式
     */
    public static final int CLOUD_TYPE_FILE = 3;

    /**
     * 凭证失效，需要重新获取后再传
     */
    public static final String ERROR_CODE_TOKEN = "1";

    private String fileId;
    private String httpPath;
    /**
     * Starts empty and has no setter, so callers add to the list returned by getHttpPathList.
     */
    private List<CloudUploadEntity> httpPathList = new ArrayList<>();
    /**
     * ERROR_CODE_TOKEN makes XesCloudUploadBusiness retry once with a fresh credential. AliCloud
     * uses "-1" for local, signing and network failures, and the HTTP status for other rejected
     * uploads.
     */
    private String errorCode;
    private String errorMsg;
    private Map<String, String> extra;
    private String uploadFilePath;
    private String cloudFilePath;
    private int fileType;
    /**
     * Stays 0 until an uploader sets it. AliCloud sets CLOUD_TYPE_ALI first and switches to
     * CLOUD_TYPE_FILE when the local file is missing.
     */
    private int cloudType;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getHttpPath() {
        return httpPath;
    }

    public void setHttpPath(String httpPath) {
        this.httpPath = httpPath;
    }

    public List<CloudUploadEntity> getHttpPathList() {
        return httpPathList;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * 业务附带的数据，上传过程中原样保留
     */
    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public void setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }

    /**
     * 云端的文件路径（对象名）
     */
    public String getCloudFilePath() {
        return cloudFilePath;
    }

    public void setCloudFilePath(String cloudFilePath) {
        this.cloudFilePath = cloudFilePath;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    /**
     * @return 出结果的上传方式，见 CLOUD_TYPE_*
     */
    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }
}
