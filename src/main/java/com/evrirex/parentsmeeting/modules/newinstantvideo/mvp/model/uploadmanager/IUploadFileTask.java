package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.uploadmanager;

/**
 * 上传文件接口
 */
public interface IUploadFileTask {

    /**
     * 上传视频
     *
     * @param path
     */
    IUploadFileTask uploadVideo(String path);


    /**
     * 上传音频
     *
     * @param path
     */
    IUploadFileTask uploadAudio(String path);

    /**
     * 上传图片
     *
     * @param path
     */
    IUploadFileTask uploadImage(String path);

    /**
     * 开始上传
     */
    void startUpload();
}
