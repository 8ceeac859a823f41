package com.evrirex.common.redpoint;

import com.evrirex.common.redpoint.base.DigitRedPointMsgObserver;
import com.evrirex.common.redpoint.entity.ObserverData;
import com.evrirex.lib.log.Loger;

import java.util.List;

/**
 * An observer of red point data; subclasses override what they show.
 */
public class RedPointObserver implements DigitRedPointMsgObserver<ObserverData> {

    private static final String TAG = "RedPointObserver";

    @Override
    public void onRedPointUpdate(List<ObserverData> dataList) {
        Loger.d(TAG, "onRedPointUpdate:" + (dataList != null ? dataList.size() : 0));
    }

    @Override
    public void onMsgBubbleCancel(String functionId) {
        Loger.d(TAG, "onMsgBubbleCancel:" + functionId);
    }
}
