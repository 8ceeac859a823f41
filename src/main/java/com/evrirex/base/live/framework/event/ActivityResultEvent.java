/*
 * Holds one onActivityResult call as three final values that only the constructor sets. The
 * getters return them unchanged, and data is whatever Intent the caller passed, including null.
 */
package com.evrirex.base.live.framework.event;

import android.content.Intent;

/**
 * 直播间 onActivityResult 的结果，经 EventBus 发给插件里打开了其它页面的界面（如H5选择文件）。
 */
public class ActivityResultEvent {

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
