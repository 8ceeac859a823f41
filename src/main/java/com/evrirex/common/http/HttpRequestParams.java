/*
 * Collects what one HTTP request needs: header, form body and file maps, an optional JSON body, a
 * media-type code and a write/read timeout. The constructor pre-fills headers from shared
 * preferences and the current login state. Body and file maps stay null until the first add call.
 * Callers fill an instance through the add and set methods, then can take either a read-only
 * snapshot or an independent mutable copy before handing it on.
 */
package com.evrirex.common.http;

import android.text.TextUtils;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.internal.Util;

public class HttpRequestParams {

    /**
     * Codes accepted by setContentType; getContentType maps each one to a wildcard media type.
     */
    public static final int IMAGE_TYPE = 1;

    public static final int AUDIO_TYPE = 2;

    public static final int VIDEO_TYPE = 3;

    /**
     *  {@code Content-Type: application/*}
     */
    public static final int APPLICATION_TYPE = 4;

    /**
     * Null until addBodyParam is first called, so readers of getBodyParams must handle null; the
     * same holds for fileParams and addFileParam.
     */
    private Map<String, String> bodyParams;

    private Map<String, String> headerParams;

    private Map<String, File> fileParams;

    private int contentType;

    /**
     * Holds -1 until setWriteAndreadTimeOut is called.
     */
    private int writeAndreadTimeOut = -1;

    /**
     * 是否关闭默认参数
     */
    private boolean isCloseDefaultParams = false;
    /**
     * json body
     */
    private String json;
    public HttpRequestParams() {
        headerParams = new HashMap<String, String>();
        /** 添加 prelogid 头信息 */
        String preLogId = ShareDataManager.getInstance().getString(AppConfig.SP_HTTP_PRE_LOG_ID,"",2);
        // The header is added only when the stored value is non-empty, so a missing preference
        // leaves no prelogid header at all.
        if (!TextUtils.isEmpty(preLogId)) {
            headerParams.put("prelogid", preLogId);
        }

        // Gathers cookie pairs; it ends up non-empty only when an xesId exists or the user is
        // logged in.
        StringBuffer stringBuffer = new StringBuffer();
        //xesId
        String xesId = AppBll.getInstance().getXesId();
        if (!TextUtils.isEmpty(xesId)) {
            stringBuffer.append("xes_rfh");
            stringBuffer.append("=");
            stringBuffer.append(xesId);
            stringBuffer.append(";");
            // When xesId is present the buffer is non-empty too, so the Cookie put below replaces
            // this value. For example, with xesId "a" and a logged-in user, the final header is
            // xes_rfh=a;tal_token=<token>;.
            headerParams.put("Cookie", "xesId=" + xesId);
        }
        if (AppBll.getInstance().isAlreadyLogin()) {
            stringBuffer.append("tal_token");
            stringBuffer.append("=");
            stringBuffer.append(UserBll.getInstance().getTalToken());
            stringBuffer.append(";");
        }
        // TextUtils.isEmpty accepts any CharSequence, so the buffer is checked by length without
        // first building a string.
        if (!TextUtils.isEmpty(stringBuffer)) {
            headerParams.put("Cookie", stringBuffer.toString());
        }
    }

    public void addBodyParam(String key, String value) {
        if(bodyParams == null){
            bodyParams = new HashMap<String, String>();
        }
        bodyParams.put(key, value);
    }

    public void addHeaderParam(String key, String value) {
        if(headerParams == null){
            headerParams = new HashMap<String, String>();
        }
        headerParams.put(key, value);
    }

    public void addFileParam(String key, File file) {
        if(fileParams == null){
            fileParams = new HashMap<String, File>();
        }
        fileParams.put(key, file);
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }

    public Map<String, String> getHeaderParams() {
        return headerParams;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }

    public String getContentType() {
        switch (contentType) {
            case IMAGE_TYPE:
                return "image/*";
            case AUDIO_TYPE:
                return "audio/*";
            case VIDEO_TYPE:
                return "video/*";
            case APPLICATION_TYPE:
                return "application/*";
            default:
                return "application/*";
        }
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getWriteAndreadTimeOut() {
        return writeAndreadTimeOut;
    }

    public void setWriteAndreadTimeOut(int writeAndreadTimeOut) {
        this.writeAndreadTimeOut = writeAndreadTimeOut;
    }

    public boolean isCloseDefaultParams() {
        return isCloseDefaultParams;
    }

    public void setCloseDefaultParams(boolean closeDefaultParams) {
        isCloseDefaultParams = closeDefaultParams;
    }

    public String getJson() {

        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * The new instance runs the constructor and so rebuilds default headers from current state,
     * but these are then replaced by unmodifiable maps built from this object's maps. A map that
     * is null here stays null in the copy, so a later add on that map still creates a fresh
     * mutable HashMap.
     */
    public HttpRequestParams createReadOnlyHttpRequestParams() {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.bodyParams = bodyParams == null ? null : Util.immutableMap(bodyParams);
        httpRequestParams.headerParams = headerParams == null ? null : Util.immutableMap(headerParams);
        httpRequestParams.fileParams = fileParams == null ? null : Util.immutableMap(fileParams);
        httpRequestParams.contentType = contentType;
        httpRequestParams.isCloseDefaultParams = isCloseDefaultParams;
        httpRequestParams.json = json;
        httpRequestParams.writeAndreadTimeOut = writeAndreadTimeOut;
        return httpRequestParams;
    }

    /**
     * Same steps as the read-only copy, but each non-null map becomes a new HashMap, so adds on
     * either object leave the other's maps unchanged; the String and File values themselves are
     * shared.
     */
    public HttpRequestParams createPrivateHttpRequestParams() {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.bodyParams = bodyParams == null ? null : new HashMap<String, String>(bodyParams);
        httpRequestParams.headerParams = headerParams == null ? null : new HashMap<String, String>(headerParams);
        httpRequestParams.fileParams = fileParams == null ? null : new HashMap<String, File>(fileParams);
        httpRequestParams.contentType = contentType;
        httpRequestParams.isCloseDefaultParams = isCloseDefaultParams;
        httpRequestParams.json = json;
        httpRequestParams.writeAndreadTimeOut = writeAndreadTimeOut;
        return httpRequestParams;
    }
}
