/*
 * Posts the given request object as the body to the given URL through HttpRequest, the caller's
 * builder shaping the reply for the listener; the four methods differ only in name. The URL is
 * used as given, with no host added, and the base fields in param hold the values read when param
 * was constructed, not at post time.
 */
package com.lanvara.sdk.sdcard.model;

import android.content.Context;

import com.lanvara.basic.net.HttpRequest;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.basic.net.SdcardDataBuilder;
import com.lanvara.sdk.sdcard.bean.BaseReq;

/**
 * The requests as JSON posts to the device service.
 */
public class DeviceSdcardModelImpl implements DeviceSdcardModel {

    public DeviceSdcardModelImpl(Context context) {
        if (context != null && HttpRequest.getContext() == null) {
            HttpRequest.init(context);
        }
    }

    @Override
    public void getPicbookList(String url, BaseReq param, SdcardDataBuilder dataBuilder, ResultListener listener) {
        HttpRequest.post(url, param, dataBuilder, listener);
    }

    @Override
    public void getSdcadInfo(String url, BaseReq param, SdcardDataBuilder dataBuilder, ResultListener listener) {
        HttpRequest.post(url, param, dataBuilder, listener);
    }

    @Override
    public void getPicbookDetail(String url, BaseReq param, SdcardDataBuilder dataBuilder, ResultListener listener) {
        HttpRequest.post(url, param, dataBuilder, listener);
    }

    @Override
    public void uploadPicbook(String url, BaseReq param, SdcardDataBuilder dataBuilder, ResultListener listener) {
        HttpRequest.post(url, param, dataBuilder, listener);
    }
}
