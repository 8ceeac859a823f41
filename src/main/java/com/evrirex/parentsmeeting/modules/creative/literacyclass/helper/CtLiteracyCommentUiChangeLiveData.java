/*
 * Holds one observable LiveData whose map value carries comment page state to its observers.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.helper;

import androidx.lifecycle.MutableLiveData;

import java.util.Map;

public class CtLiteracyCommentUiChangeLiveData {

    //评论页的页面状态
    public MutableLiveData<Map<String, Object>> commentPageStateObservable = new MutableLiveData<>();
}
