/*
 * Holds the page-state codes and a MutableLiveData of string-keyed maps, through which a view
 * model pushes a page state and its payload to the observing view.
 */
package com.evrirex.parentsmeeting.modules.creative.common.base.ui;

import androidx.lifecycle.MutableLiveData;

import java.util.Map;

/**
 * VM与V页面UI交互的数据类
 * VM修改对应数据变量，V响应修改UI
 * 通知 页面UI状态 和 相关数据给V视图
 */

public class CtPageUIChangeLiveData {
    /**
     * Zero stands for no state change; 1 to 4 match BaseUIChangeLiveData.
     */
    public static final int PAGE_CHANGE_NULL = 0;
    public static final int PAGE_CHANGE_CONTENT = 1;
    public static final int PAGE_CHANGE_LOADING = 2;
    public static final int PAGE_CHANGE_EMPTY = 3;
    public static final int PAGE_CHANGE_ERROR = 4;

    /**
     * 页面状态liveData
     * 支持 设置payLoad(loadingType,error)
     */
    public MutableLiveData<Map<String,Object>> pageStateObservable = new MutableLiveData<>();
}
