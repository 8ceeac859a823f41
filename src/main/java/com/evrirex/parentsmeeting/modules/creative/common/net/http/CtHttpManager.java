/*
 * Lazily created singleton that wraps one BaseHttpBusiness built from the application context.
 * POST requests are handed to ThreadPoolHelper's pool, while GET requests are issued on the
 * caller's thread.
 */
package com.evrirex.parentsmeeting.modules.creative.common.net.http;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.creative.common.utils.CtContextUtil;
import com.evrirex.parentsmeeting.modules.creative.videodetail.helper.ThreadPoolHelper;

public class CtHttpManager {

    /**
     * volatile is needed for the double-checked locking below, so no thread sees a partly
     * constructed instance.
     */
    private static volatile CtHttpManager mInstance;
    private BaseHttpBusiness mHttpManager;

    public static CtHttpManager getInstance() {
        if (mInstance == null) {
            synchronized (CtHttpManager.class) {
                // Second check inside the lock so two threads that both passed the first check
                // still create only one instance.
                if (mInstance == null)
                    mInstance = new CtHttpManager();
            }
        }
        return mInstance;
    }

    private CtHttpManager() {
        mHttpManager = new BaseHttpBusiness(CtContextUtil.getContext());
    }

    public void sendPost(String url, HttpRequestParams requestParams, HttpCallBack callBack) {
        // Runs asynchronously, so this returns before the request starts; url, params and callback
        // are captured by the lambda.
        ThreadPoolHelper.getInstance().execute(()->mHttpManager.sendPost(url, requestParams, callBack));
    }

    public void sendGet(String url, HttpRequestParams requestParams, HttpCallBack callBack) {
        // Unlike sendPost, this call is made on the calling thread.
        mHttpManager.sendGet(url, requestParams, callBack);
    }
}
