/*
 * Uploads one file to OSS on a ThreadPoolManager thread. It checks the credential and the local
 * file, builds a signed PUT request and streams the file through a body that reports progress.
 * Progress, success or error is posted to the main thread. Credential problems, including an HTTP
 * 403, carry ERROR_CODE_TOKEN so the caller can refresh and retry; other failures carry "-1" or
 * the HTTP status.
 */
package com.evrirex.component.cloud.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.evrirex.component.cloud.entity.XesCloudEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.component.cloud.thread.ThreadPoolManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用阿里云临时凭证把文件直传到 OSS（PutObject，请求头签名）。
 */
public class AliCloud {

    /**
     * One client is shared by all instances. The long write timeout covers sending large files.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the caller sets it and an upload-pool thread reads it.
     */
    private volatile XesCloudEntity.AliEntity mAliEntity;

    public AliCloud(Context context) {
    }

    public void setAliEntity(XesCloudEntity.AliEntity aliEntity) {
        this.mAliEntity = aliEntity;
    }

    /**
     * 把 result 的 uploadFilePath 上传为 cloudFilePath，成功后 result 的 httpPath 为访问地址。
     * 在上传线程池里执行，回调在主线程。
     */
    public void asyncUpload(final XesCloudResult result, final XesStsUploadListener listener) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                upload(result, listener);
            }
        });
    }

    private void upload(final XesCloudResult result, final XesStsUploadListener listener) {
        // Set before any check, so even a credential error is reported as an OSS result.
        result.setCloudType(XesCloudResult.CLOUD_TYPE_ALI);
        XesCloudEntity.AliEntity aliEntity = mAliEntity;
        if (aliEntity == null || !aliEntity.isValid()) {
            postError(result, XesCloudResult.ERROR_CODE_TOKEN, "上传凭证无效", listener);
            return;
        }
        String localPath = result.getUploadFilePath();
        File file = TextUtils.isEmpty(localPath) ? null : new File(localPath);
        if (file == null || !file.isFile()) {
            // Switched to CLOUD_TYPE_FILE so callers can tell a missing local file from a failed
            // transfer.
            result.setCloudType(XesCloudResult.CLOUD_TYPE_FILE);
            postError(result, "-1", "文件不存在", listener);
            return;
        }
        String objectKey = result.getCloudFilePath();
        String contentType = getContentType(file.getName());
        // Formatted once, because the same string goes into both the signature and the Date
        // header, and the two must match.
        String date = formatGmtDate(new Date());
        // The signed resource uses the raw object name, while the URL below uses the encoded one.
        String resource = "/" + aliEntity.getBucket() + "/" + objectKey;
        // The signed text has one line each for the method, an empty Content-MD5, the content
        // type, the date, the security-token header and the resource. The content type given to
        // the body must match the one signed here.
        String stringToSign = "PUT\n\n" + contentType + "\n" + date + "\n"
                + "x-oss-security-token:" + aliEntity.getSecurityToken() + "\n" + resource;
        String authorization;
        try {
            authorization = "OSS " + aliEntity.getAccessKeyId() + ":" + sign(aliEntity.getAccessKeySecret(), stringToSign);
        } catch (Exception e) {
            postError(result, "-1", "签名失败", listener);
            return;
        }
        String url = "https://" + aliEntity.getBucket() + "." + aliEntity.getEndpoint() + "/" + encodeKey(objectKey);
        CloudFileBody body = new CloudFileBody(file, MediaType.parse(contentType), new CloudFileBody.ProgressListener() {
            @Override
            public void onProgress(final int percent) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(result, percent);
                    }
                });
            }
        });
        Request request = new Request.Builder()
                .url(url)
                .put(body)
                .header("Date", date)
                .header("Authorization", authorization)
                .header("x-oss-security-token", aliEntity.getSecurityToken())
                .build();
        // execute blocks this pool thread until the response arrives. try-with-resources closes
        // the response on every path.
        try (Response response = sClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                result.setHttpPath(buildHttpPath(aliEntity, objectKey));
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(result);
                    }
                });
            } else if (response.code() == 403) {
                // 凭证过期或被拒，调用方重新获取凭证
                postError(result, XesCloudResult.ERROR_CODE_TOKEN, "上传凭证失效", listener);
            } else {
                // Any other failed status is reported with the status as the code, for example
                // "500".
                postError(result, String.valueOf(response.code()), "上传失败", listener);
            }
        } catch (IOException e) {
            // Connection and timeout errors land here, and they are not retried.
            postError(result, "-1", "网络异常，上传失败", listener);
        }
    }

    /**
     * Sets the error fields on the shared result before posting, so the listener reads them on the
     * main thread.
     */
    private void postError(final XesCloudResult result, String code, String msg, final XesStsUploadListener listener) {
        result.setErrorCode(code);
        result.setErrorMsg(msg);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(result);
            }
        });
    }

    /**
     * Without a host, the address is the same bucket.endpoint URL used for the upload. A host
     * ending in "/" loses that slash, so the join has only one.
     */
    private static String buildHttpPath(XesCloudEntity.AliEntity aliEntity, String objectKey) {
        String host = aliEntity.getHost();
        if (TextUtils.isEmpty(host)) {
            return "https://" + aliEntity.getBucket() + "." + aliEntity.getEndpoint() + "/" + encodeKey(objectKey);
        }
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host + "/" + encodeKey(objectKey);
    }

    /**
     * The extension after the last dot is lowercased and looked up, so "A.PNG" maps to image/png.
     * No dot, or an unknown extension, gives application/octet-stream.
     */
    static String getContentType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot >= 0) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.US));
            if (type != null) {
                return type;
            }
        }
        return "application/octet-stream";
    }

    private static String formatGmtDate(Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe and up
        // to three uploads run at once. The US locale keeps the day and month names in English.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    /**
     * HMAC-SHA1 over the UTF-8 text with the secret as the key. Base64 without line breaks keeps
     * the header value on one line.
     */
    private static String sign(String secret, String stringToSign) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] signature = mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signature, Base64.NO_WRAP);
    }

    /**
     * 对象名按路径段编码，保留 "/"
     */
    private static String encodeKey(String objectKey) {
        // The -1 limit keeps empty segments, so "a//b/" keeps every slash. URLEncoder writes a
        // space as "+", which becomes "%20", so "dir/my file.png" turns into "dir/my%20file.png".
        String[] segments = objectKey.split("/", -1);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < segments.length; i++) {
            if (i > 0) {
                builder.append('/');
            }
            try {
                builder.append(URLEncoder.encode(segments[i], "UTF-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                builder.append(segments[i]);
            }
        }
        return builder.toString();
    }
}
