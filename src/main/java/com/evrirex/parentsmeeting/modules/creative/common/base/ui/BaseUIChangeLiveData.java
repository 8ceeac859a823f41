/*
 * Integer codes for the page states a view can switch to: content, loading, empty and error.
 */
package com.evrirex.parentsmeeting.modules.creative.common.base.ui;

/**
 * VM与V页面UI交互的数据类
 * VM修改对应数据变量，V响应修改UI
 */

public class BaseUIChangeLiveData {
    public static final int PAGE_CHANGE_CONTENT = 1;
    public static final int PAGE_CHANGE_LOADING = 2;
    public static final int PAGE_CHANGE_EMPTY = 3;
    public static final int PAGE_CHANGE_ERROR = 4;
}
