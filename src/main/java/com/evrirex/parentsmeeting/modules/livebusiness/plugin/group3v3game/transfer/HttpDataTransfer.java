/*
 * Bridges the courseware web page and HTTP. sendData accepts a "sendRequest" message, waits a
 * random delay on the main handler, then POSTs its arguments as JSON to the given url. The
 * success, error and failure callbacks all go through onReceiveData, which wraps the outcome with
 * the same requestId as a "postRequestData" message for the page. bind must run before sendData
 * does anything. After release, sendData returns early, delayed posts that fire do not send, and
 * late callbacks are dropped because staticWeb is null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.transfer;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.web.StaticWeb;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http通道数据传输
 **/
public class HttpDataTransfer implements DataTransfer<LiveHttpAction, StaticWeb> {

    LiveHttpAction liveHttpManager;
    StaticWeb staticWeb;

    @Override
    public void onReceiveData(JSONObject result, String requestId, String errMsg, int errCode) {
        if (staticWeb == null) {
            return;
        }
        // Builds {"type":"postRequestData","data":{"requestId","errMsg","result"}}; errCode is not
        // written into the message.
        JSONObject data = new JSONObject();
        JSONObject dataResult = new JSONObject();
        try {
            dataResult.put("requestId", requestId);
            dataResult.put("errMsg", errMsg);
            dataResult.put("result", result);
            data.put("type", "postRequestData");
            data.put("data", dataResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        staticWeb.sendToCourseware(data, "*", "2");
    }

    @Override
    public void sendData(JSONObject data) {
        if (liveHttpManager == null) {
            return;
        }
        // Only messages whose type is "sendRequest" are sent; any other type is ignored.
        if (!"sendRequest".equals(data.optString("type"))) {
            return;
        }
        JSONObject json = data.optJSONObject("data");
        String url = json.optString("url");
        final String requestId = json.optString("requestId");
        // optInt yields 0 when maxDelayMS is absent, so the request is not delayed.
        int maxDelayMS = json.optInt("maxDelayMS");
        int delayMillis;
        // nextInt(maxDelayMS) gives a delay in [0, maxDelayMS). For example, 500 gives 0 to 499
        // ms; zero or negative values give 0.
        if (maxDelayMS > 0) {
            Random random = new Random();
            delayMillis = random.nextInt(maxDelayMS);
        } else {
            delayMillis = 0;
        }
        final HttpRequestParams httpRequestParams = new HttpRequestParams();
        JSONObject arguments = json.optJSONObject("arguments");
        // When arguments is missing, the POST body is "{}".
        httpRequestParams.setJson(arguments != null ? arguments.toString() : new JSONObject().toString());
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-checked because release may have run while the delay was pending.
                if (liveHttpManager != null) {
                    liveHttpManager.sendJsonPostDefault(url, httpRequestParams, new HttpCallBack(false) {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            try {
                                // The response body must parse as a JSON object. If it does not,
                                // the page gets a null result with the parse message as errMsg.
                                JSONObject data = new JSONObject(responseEntity.getResult());
                                onReceiveData(data, requestId, null, 0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onReceiveData(null, requestId, e.getMessage(), 0);
                            }
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            super.onPmError(responseEntity);
                            try {
                                // Error responses are parsed and forwarded the same way as
                                // successes, so the page still receives the server's body.
                                JSONObject data = new JSONObject(responseEntity.getResult());
                                onReceiveData(data, requestId, null, 0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onReceiveData(null, requestId, e.getMessage(), 0);
                            }
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            // On a transport failure there is no body, so only the message reaches
                            // the page.
                            onReceiveData(null, requestId, msg, 0);
                        }
                    });
                }
            }
        }, delayMillis);
    }

    @Override
    public void bind(LiveHttpAction provider, StaticWeb support) {
        liveHttpManager = provider;
        staticWeb = support;
    }

    @Override
    public void release() {
        liveHttpManager = null;
        staticWeb = null;
    }

}
