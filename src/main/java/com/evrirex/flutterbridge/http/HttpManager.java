/*
 * Exposes the shared HTTP business base class under this package and passes the Context straight
 * to its constructor.
 */
package com.evrirex.flutterbridge.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;

/**
 * 接口管理类
 */

public class HttpManager extends BaseHttpBusiness
{

    public HttpManager(Context context) {
        super(context);
    }
}
