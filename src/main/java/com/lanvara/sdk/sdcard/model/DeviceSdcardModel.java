package com.lanvara.sdk.sdcard.model;

import com.lanvara.basic.net.ResultListener;
import com.lanvara.basic.net.SdcardDataBuilder;
import com.lanvara.sdk.sdcard.bean.BaseReq;

/**
 * Requests about the books on the device's memory card.
 */
public interface DeviceSdcardModel {

    void getPicbookList(String url, BaseReq param, SdcardDataBuilder dataBuilder, ResultListener listener);

    void getSdcadInfo(String url, BaseReq param, SdcardDataBuilder dataBuilder, ResultListener listener);

    void getPicbookDetail(String url, BaseReq param, SdcardDataBuilder dataBuilder, ResultListener listener);

    /** Sends an add or delete instruction to the device. */
    void uploadPicbook(String url, BaseReq param, SdcardDataBuilder dataBuilder, ResultListener listener);
}
