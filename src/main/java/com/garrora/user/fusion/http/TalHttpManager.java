/*
 * Builds and sends every account request as a form post. It first checks that the SDK is
 * initialised. It then adds the shared fields and the session token, and picks a multipart body
 * when a file is attached. The request is enqueued on one shared OkHttp client. Each outcome,
 * whether a network error, an unreadable body or a reply, goes to the TalAccCallBackImp, which
 * parses the reply and moves the result to the main thread.
 */
package com.garrora.user.fusion.http;

import android.text.TextUtils;

import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.util.TalAccLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends the account SDK's requests: form posts with the SDK's common fields (client, device,
 * business, SDK version, time and, when signed in, the account token).
 */
public class TalHttpManager {

    private static final String TAG = "TalHttpManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile TalHttpManager instance;

    /**
     * One client is shared by every request, so its connection pool and timeouts apply SDK-wide.
     * LOCAL_SERVER is static, so it already exists when this instance field is set.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(LOCAL_SERVER)
            .build();

    /**
     * The app's setting for a server on this machine (system property xes.server.port, as the app's
     * BaseHttp reads it): when set, the account requests go over plain http to 127.0.0.1 at that
     * port, path kept. Unset by default: the account service's own host stays.
     */
    private static final Interceptor LOCAL_SERVER = chain -> {
        Request request = chain.request();
        // The property is read on every request, so changing it at runtime redirects the next call
        // without rebuilding the client.
        String port = System.getProperty("xes.server.port");
        if (TextUtils.isEmpty(port)) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder().scheme("http").host("127.0.0.1").port(Integer.parseInt(port)).build();
        return chain.proceed(request.newBuilder().url(url).build());
    };

    private TalHttpManager() {
    }

    public static TalHttpManager getInstance() {
        if (instance == null) {
            synchronized (TalHttpManager.class) {
                if (instance == null) {
                    instance = new TalHttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Posts the params with the common fields added; a file set on the params goes as a multipart
     * upload.
     */
    public void postWithDefaultParam(String url, TalHttpRequestParams params, final TalAccCallBackImp callBackImp) {
        // The init check comes first so no request is built, and no token is read, before the SDK
        // is set up.
        TalAccSdk sdk = TalAccSdk.getInstance();
        if (!sdk.isInited()) {
            callBackImp.onFailure(new TalAccErrorMsg(TalAccErrorMsg.CODE_NOT_INIT, "账号服务未初始化"));
            return;
        }
        // A null params object becomes an empty one, so the request still carries the common
        // fields.
        if (params == null) {
            params = new TalHttpRequestParams();
        }
        // The common fields are added after the caller's fields. A caller field with the same key
        // keeps its place in the LinkedHashMap but takes the common value.
        addDefaultParams(params, sdk);
        RequestBody body;
        // A set file path switches the body to multipart. A null or empty path sends a plain form.
        if (!TextUtils.isEmpty(params.getFilePath())) {
            File file = new File(params.getFilePath());
            // A missing path, or a path to a directory, fails here before any network call. This
            // reports CODE_PARSE, not a network error.
            if (!file.isFile()) {
                callBackImp.onFailure(new TalAccErrorMsg(TalAccErrorMsg.CODE_PARSE, "文件不存在"));
                return;
            }
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.getBodyParams().entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            // The file part goes after all text fields, under the key given to setFile, with the
            // file's own name and a generic binary type.
            builder.addFormDataPart(params.getFileKey(), file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.getBodyParams().entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            body = builder.build();
        }
        Request request = new Request.Builder().url(url).post(body).build();
        TalAccLoggerFactory.getLogger(TAG).d("post " + url);
        // Enqueue returns at once. Both callbacks run on an OkHttp worker thread, and
        // TalAccCallBackImp moves the result to the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                TalAccLoggerFactory.getLogger(TAG).e("post failed: " + e);
                callBackImp.onFailure(new TalAccErrorMsg(TalAccErrorMsg.CODE_NETWORK, "网络异常，请稍后重试"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String bodyString;
                // Try-with-resources closes the body even when reading it fails, which frees the
                // connection.
                try (ResponseBody responseBody = response.body()) {
                    bodyString = responseBody == null ? null : responseBody.string();
                } catch (IOException e) {
                    TalAccLoggerFactory.getLogger(TAG).e("post failed: " + e);
                    callBackImp.onFailure(new TalAccErrorMsg(TalAccErrorMsg.CODE_NETWORK, "网络异常，请稍后重试"));
                    return;
                }
                // The status code is passed on unchecked. TalAccCallBackImp turns a non-2xx status
                // or a null body into a CODE_NETWORK error.
                callBackImp.onResponse(response.code(), bodyString);
            }
        });
    }

    /**
     * addBodyParam drops null values, so a null client id, device id or token is left out of the
     * request rather than sent empty.
     */
    private static void addDefaultParams(TalHttpRequestParams params, TalAccSdk sdk) {
        params.addBodyParam("client_id", sdk.getClientId());
        params.addBodyParam("device_id", sdk.getDeviceId());
        params.addBodyParam("business_type", String.valueOf(sdk.getConfig().getBusinessType()));
        params.addBodyParam("sdk_version", TalAccConstant.SDK_VERSION);
        params.addBodyParam("os", "android");
        // Seconds, not milliseconds. For example, 1234567 ms becomes "1234".
        params.addBodyParam("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // A token that the caller already put in the params is kept, as identity switches do. Only
        // when none is given is the session's token added, and only if it is not empty.
        if (!params.getBodyParams().containsKey(TalAccConstant.KEY_TAL_TOKEN)) {
            String token = TalAccApiFactory.getTalAccSession().getTalToken();
            if (!TextUtils.isEmpty(token)) {
                params.addBodyParam(TalAccConstant.KEY_TAL_TOKEN, token);
            }
        }
    }
}
