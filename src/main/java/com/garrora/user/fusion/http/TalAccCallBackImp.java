package com.garrora.user.fusion.http;

import android.os.Handler;
import android.os.Looper;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads a reply of the account service and hands it to a {@link TalAccApiCallBack} on the main
 * thread. A reply is {"errcode": 0, "errmsg": "", "data": {...}}: errcode 0 gives the data as the
 * data class, any other code an error with the service's message.
 */
public class TalAccCallBackImp {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final Gson GSON = new Gson();

    private final TalAccApiCallBack callBack;

    private Class<?> dataClass;

    private DataInterceptor interceptor;

    public TalAccCallBackImp(TalAccApiCallBack callBack) {
        this.callBack = callBack;
    }

    public TalAccCallBackImp setDataClass(Class<?> dataClass) {
        this.dataClass = dataClass;
        return this;
    }

    /**
     * Lets the SDK see a successful answer (e.g. keep a new token) before the caller gets it.
     */
    public TalAccCallBackImp setInterceptor(DataInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /** A reply arrived (any thread). */
    void onResponse(int httpCode, String body) {
        if (httpCode < 200 || httpCode >= 300 || body == null) {
            onFailure(new TalAccErrorMsg(TalAccErrorMsg.CODE_NETWORK, "网络异常(" + httpCode + ")，请稍后重试"));
            return;
        }
        final Object data;
        try {
            JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
            int errcode = reply.has("errcode") ? reply.get("errcode").getAsInt() : 0;
            if (errcode != 0) {
                String errmsg = reply.has("errmsg") && !reply.get("errmsg").isJsonNull()
                        ? reply.get("errmsg").getAsString() : "";
                onFailure(new TalAccErrorMsg(errcode, errmsg));
                return;
            }
            JsonElement dataElement = reply.get("data");
            if (dataClass == null || dataElement == null || dataElement.isJsonNull()) {
                data = null;
            } else {
                data = GSON.fromJson(dataElement, dataClass);
            }
        } catch (RuntimeException e) {
            onFailure(new TalAccErrorMsg(TalAccErrorMsg.CODE_PARSE, "数据解析失败"));
            return;
        }
        if (interceptor != null) {
            interceptor.onData(data);
        }
        MAIN.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }
        });
    }

    /** The request failed (any thread). */
    void onFailure(final TalAccErrorMsg error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onError(error);
                }
            }
        });
    }

    /**
     * Sees the data of a successful answer, on the network thread, before the callback.
     */
    public interface DataInterceptor {
        void onData(Object data);
    }
}
