package com.evrirex.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrirex.common.event.AppEvent;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Callback of one business request. It is the okhttp {@link Callback} of the call: the reply body
 * is read on the okhttp thread, parsed into a {@link ResponseEntity} by
 * {@link HttpResponseParser#parseResponse}, and the outcome is delivered on the main thread:
 * onPmSuccess for a reply whose status is success, onPmError for a reply with a failing status,
 * onPmFailure when no usable reply came (network error, HTTP error code, body that is no JSON).
 * <p>
 * The default onPmError / onPmFailure show the message as a toast when the callback was made with
 * showToast (the default), and turn the data-load entity given to the constructor into its error
 * state. Success states are posted by the callers themselves.
 */
public abstract class HttpCallBack implements Callback {

    private static final Logger logger = LoggerFactory.getLogger("HttpCallBack");

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** Message shown when the request could not be completed. */
    private static final String NET_ERROR_MSG = "网络异常，请稍后再试";

    /** Message shown when the reply could not be read. */
    private static final String DATA_ERROR_MSG = "数据异常，请稍后再试";

    /** Error type handed on by callers for a reply with a failing status (onPmError). */
    public static final int HTTP_ERROR_ERROR = 1;

    /** Error type handed on by callers when no usable reply came (onPmFailure). */
    public static final int HTTP_ERROR_FAIL = 2;

    /** The url of the request; set by the sender and read back by some callers. */
    public String url;

    protected DataLoadEntity mDataLoadEntity;

    protected PageDataLoadEntity mPageDataLoadEntity;

    /** Whether the default error handling shows the message as a toast. */
    protected boolean isShowToast = true;

    /** The page that sent the request; set by BaseHttpBusiness. */
    protected Context mActivity;

    /** The client the call was made with, when the caller names one. */
    protected OkHttpClient mOkHttpClient;

    public HttpCallBack() {
    }

    public HttpCallBack(boolean showToast) {
        this.isShowToast = showToast;
    }

    public HttpCallBack(DataLoadEntity dataLoadEntity) {
        this.mDataLoadEntity = dataLoadEntity;
    }

    public HttpCallBack(DataLoadEntity dataLoadEntity, boolean showToast) {
        this.mDataLoadEntity = dataLoadEntity;
        this.isShowToast = showToast;
    }

    public HttpCallBack(PageDataLoadEntity pageDataLoadEntity) {
        this.mPageDataLoadEntity = pageDataLoadEntity;
    }

    public HttpCallBack(OkHttpClient okHttpClient) {
        this.mOkHttpClient = okHttpClient;
    }

    public void setActivity(Context activity) {
        this.mActivity = activity;
    }

    /**
     * The reply carried a success status; {@link ResponseEntity#getJsonObject()} holds its data.
     */
    public abstract void onPmSuccess(ResponseEntity responseEntity) throws Exception;

    /**
     * The reply carried a failing status; the entity holds the server's message and codes.
     */
    public void onPmError(ResponseEntity responseEntity) {
        String msg = responseEntity == null ? "" : responseEntity.getErrorMsg();
        showError(msg);
    }

    /**
     * No usable reply: the request failed, the server answered with an HTTP error, or the body
     * could not be read.
     */
    public void onPmFailure(Throwable error, String msg) {
        showError(msg);
    }

    /**
     * Called when the request fails before a reply could be read; passes on to onPmFailure.
     */
    public void onFailure(String url, Exception error, String msg) {
        onPmFailure(error, msg);
    }

    private void showError(String msg) {
        if (mDataLoadEntity != null) {
            EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(mDataLoadEntity.webDataError(msg)));
        }
        if (mPageDataLoadEntity != null) {
            PageDataLoadManager.newInstance().loadDataStyle(mPageDataLoadEntity.webDataError(msg));
        }
        if (isShowToast && !TextUtils.isEmpty(msg)) {
            XesToastUtils.showToast(msg);
        }
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        final String requestUrl = call != null ? call.request().url().toString() : url;
        logger.e("onFailure:url=" + requestUrl, e);
        if (call != null && call.isCanceled()) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onFailure(requestUrl, e, NET_ERROR_MSG);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final String requestUrl = call.request().url().toString();
        if (!response.isSuccessful()) {
            final IOException error = new IOException("HTTP " + response.code() + " " + response.message());
            response.close();
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    onFailure(requestUrl, error, NET_ERROR_MSG);
                }
            });
            return;
        }
        String body;
        try {
            ResponseBody responseBody = response.body();
            body = responseBody == null ? "" : responseBody.string();
        } catch (final IOException e) {
            response.close();
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    onFailure(requestUrl, e, NET_ERROR_MSG);
                }
            });
            return;
        }
        final ResponseEntity responseEntity = HttpResponseParser.parseResponse(body);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                deliver(requestUrl, responseEntity);
            }
        });
    }

    /**
     * Hands a parsed reply to onPmSuccess, onPmError or onPmFailure. Must run on the main thread.
     */
    void deliver(String requestUrl, ResponseEntity responseEntity) {
        if (responseEntity.isJsonError()) {
            logger.e("json error:url=" + requestUrl + ",body=" + responseEntity.getResult());
            onPmFailure(new IOException("invalid reply"), DATA_ERROR_MSG);
            return;
        }
        if (!responseEntity.isStatus()) {
            onPmError(responseEntity);
            return;
        }
        try {
            onPmSuccess(responseEntity);
        } catch (Exception e) {
            logger.e("onPmSuccess:url=" + requestUrl, e);
            onPmFailure(e, DATA_ERROR_MSG);
        }
    }

    static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
