/*
 * Sends signed GET or POST requests through an HttpUtil instance that each SendSignHttp creates
 * for itself. sendRequest checks the url, adds a question mark, and passes all its arguments to
 * SignatureSDK.getSignature. It then routes to get or post, which append the formatted query
 * parameters and hand the request to HttpUtil with the OkHttp callback.
 */
package com.garrora.speechonline.http;

import android.text.TextUtils;

import com.garrora.speechonline.utils.HttpUtil;
import com.garrora.speechonline.utils.SignatureSDK;
import com.evrirex.lib.log.Loger;

import java.util.Map;

import okhttp3.Callback;

public class SendSignHttp {

    private HttpUtil httpUtil;

    public SendSignHttp() {
        this.httpUtil = new HttpUtil();
    }

    /**
     * GET请求
     * @param url
     * @param queryParams
     * @param callback
     * @throws Exception
     */
    private void get(String url, Map<String, Object> queryParams, Callback callback) throws Exception {
        // Appends after the question mark that sendRequest has already added, so url must arrive
        // ending in it.
        url += SignatureSDK.urlParamsFormat(queryParams);
        this.httpUtil.get(url, callback);
    }


    /**
     * POST请求
     * @param url
     * @param queryParams
     * @param bodyParams
     * @param callback
     * @throws Exception
     */
    private void post(String url, Map<String, Object> queryParams, Map<String, Object> bodyParams,String bodyData, Callback callback) throws Exception {
        url += SignatureSDK.urlParamsFormat(queryParams);

        Loger.d("SendSignHttp", "识别： " + url);
        // The header map from sendRequest is passed in HttpUtil.post's bodyParams position, next
        // to the raw body string.
        this.httpUtil.post(url, bodyParams,bodyData, callback);
    }


    /**
     * 请求服务，仅支持GET和POST请求
     * @param appId
     * @param appKey
     * @param token
     * @param url
     * @param paramsMap
     * @param callback
     * @throws Exception
     */
    public void sendRequest(String appId, String appKey, String token,String url, Map<String, Object> paramsMap,Map<String,Object> headerParams, RequestMethod method,String bodyData, Callback callback) throws Exception {
        if (TextUtils.isEmpty(url)) {
            throw new Exception("参数url不能为空");
        }

        // Added before routing so get and post only append the formatted parameters; a base url
        // becomes the base url, then the question mark, then that output.
        url += "?";
        SignatureSDK.getSignature(appId, appKey, token, paramsMap,headerParams,method,bodyData);

        // PUT, PATCH and DELETE reach the default branch and throw, after the signature step has
        // already run.
        switch (method) {
            case GET: this.get(url, paramsMap, callback);break;
            case POST: this.post(url, paramsMap,headerParams,bodyData, callback);break;
            default: throw new Exception("支持[GET、POST、PUT、PATCH、DELETE]请求方式");
        }
    }
}
