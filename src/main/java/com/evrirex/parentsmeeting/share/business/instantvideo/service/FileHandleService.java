/*
 * ARouter provider contract that answers whether the app has any content whose upload failed.
 */
package com.evrirex.parentsmeeting.share.business.instantvideo.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface FileHandleService extends IProvider {

    /**
     * 判断当前 APP 是否有上传失败的内容
     */
    boolean uploadFail();
}
