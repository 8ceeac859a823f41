package com.evrirex.common.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.garrora.user.fusion.manager.TalAccSdk;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.UserSettingsManager;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.BaseHttp;
import com.evrirex.common.http.BaseHttpBodyParam;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ProgressCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.http.retry.Retryer;
import com.evrirex.common.http.retry.RetryerParams;
import com.evrirex.common.http.retry.RetryerParamsBuilder;
import com.evrirex.common.http.retry.RetryerRequest;
import com.evrirex.common.http.retry.RetryerRequestBuilder;
import com.evrirex.common.http.retry.strategies.RetryStrategies;
import com.evrirex.common.http.retry.strategies.StopStrategies;
import com.evrirex.common.http.retry.strategies.WaitStrategies;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.analytics.umsagent.UmsConstants;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.framework.utils.JsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class BaseHttpBusiness extends BaseHttp {

    public static String DEBUG_ENV_ID;
    private static HashMap<String, String> bodyParams;

    static {
        final Context context = ContextManager.getContext();
        long time =System.currentTimeMillis();
        bodyParams = new HashMap<>();
        bodyParams.put("device", "8");
        bodyParams.put("appVersionNumber", "" + AppUtils.getAppVersionCode(context));
        bodyParams.put("appVersion", AppUtils.getAppVersionName(context));
        bodyParams.put("systemVersion", DeviceInfo.getOsVersion());
        bodyParams.put("systemName", "android");
        bodyParams.put("deviceModel", DeviceInfo.getDeviceProduct());
        bodyParams.put("appChannel", AppBll.getStaticAppChannel());
        bodyParams.put("X-Businessline-Id", SDKInfo.businessLineId);
        bodyParams.put("mainBusinessId", "10");
    }

    public BaseHttpBusiness(Context context) {
        super(context);
    }

    public void sendJsonPost(final String url, BaseHttpBodyParam bodyParam, HttpCallBack httpCallBack) {
        setPublicBodyParameter(bodyParam, url);
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.setJson(JsonUtil.toJson(bodyParam));
        setPublicParameter(httpRequestParams, url);
        if (httpCallBack != null) {
            httpCallBack.setActivity(mContext);
        }
        Map<String, String> bodyParams = httpRequestParams.getBodyParams();
        Map<String, String> headerParams = httpRequestParams.getHeaderParams();
        baseJsonSendPost(url, httpRequestParams, httpCallBack, new OnRefresh() {

            @Override
            public void onRefresh(String url, HttpRequestParams httpRequestParams) {
                setPublicParameter(httpRequestParams, url);
            }
        });
    }

    public void sendJsonPost(final String url, Object json, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.setJson(JsonUtil.toJson(json));
        setPublicParameter(httpRequestParams, url);
        if (httpCallBack != null) {
            httpCallBack.setActivity(mContext);
        }
        Map<String, String> bodyParams = httpRequestParams.getBodyParams();
        Map<String, String> headerParams = httpRequestParams.getHeaderParams();
        baseJsonSendPost(url, httpRequestParams, httpCallBack, new OnRefresh() {

            @Override
            public void onRefresh(String url, HttpRequestParams httpRequestParams) {
                setPublicParameter(httpRequestParams, url);
            }
        });
    }

    public void sendJsonPost(String url, HttpRequestParams httpRequestParams, HttpCallBack httpCallBack) {
        setPublicParameter(httpRequestParams, url);
        if (httpCallBack != null) {
            httpCallBack.setActivity(mContext);
        }
        Map<String, String> bodyParams = httpRequestParams.getBodyParams();
        Map<String, String> headerParams = httpRequestParams.getHeaderParams();
        baseJsonSendPost(url, httpRequestParams, httpCallBack, new OnRefresh() {

            @Override
            public void onRefresh(String url, HttpRequestParams httpRequestParams) {
                setPublicParameter(httpRequestParams, url);
            }
        });
    }

    /**
     * post的业务请求
     */
    public void sendPost(String url, HttpRequestParams httpRequestParams, HttpCallBack httpCallBack) {
        long time = System.currentTimeMillis();
        setDefaultParameter(httpRequestParams, url);
        if (httpCallBack != null) {
            httpCallBack.setActivity(mContext);
        }
        baseSendPost(url, httpRequestParams, httpCallBack, new OnRefresh() {
            @Override
            public void onRefresh(String url, HttpRequestParams httpRequestParams) {
                setDefaultParameter(httpRequestParams, url);
            }
        });
    }

    /** 发送无默认参数的post请求 */
    public void sendPostNoBusiness(String url, HttpRequestParams httpRequestParams, Callback callback) {
        baseSendPostNoBusiness(url, httpRequestParams, callback);
    }

    /** get请求 */
    public void sendGet(String url, HttpRequestParams httpRequestParams, HttpCallBack httpCallBack) {
        setDefaultParameter(httpRequestParams, url);
        if (httpCallBack != null) {
            httpCallBack.setActivity(mContext);
        }
        baseSendGet(url, httpRequestParams, httpCallBack);
    }

    /** get请求 */
    public void sendGetNoBusiness(String url, HttpRequestParams httpRequestParams, Callback callback) {

        setDefaultParameter(httpRequestParams, url);
        baseSendGetNoBusiness(url, httpRequestParams, false, callback);
    }

    /** get请求 */
    public void sendGetNoBusinessCallSync(String url, HttpRequestParams httpRequestParams, Callback callback) {

        setDefaultParameter(httpRequestParams, url);
        baseSendGetNoBusiness(url, httpRequestParams, true, callback);
    }
    /** get请求 */
    public Response sendGetNoBusinessSync(String url, HttpRequestParams httpRequestParams, Callback callback) {

        setDefaultParameter(httpRequestParams, url);
        return baseSendGetNoBusinessSync(url, httpRequestParams);
    }


    /** 上传文件 */
    public void upload(String url, HttpRequestParams paramsMap, HttpCallBack httpCallBack,
                       ProgressCallBack progressCallBack) {
        setDefaultParameter(paramsMap, url);
        if (httpCallBack != null) {
            httpCallBack.setActivity(mContext);
        }
        baseUpload(url, paramsMap, httpCallBack, progressCallBack);
    }

    private void setPublicBodyParameter(BaseHttpBodyParam bodyParam, String url) {
        if (!TextUtils.isEmpty(url)) {
            String dataLogId = UmsConstants.initDataLogID(url);
            if (mContext instanceof Activity) {
                String pageId = mContext.getClass().getSimpleName();
                UmsConstants.LogIdData curLogId = UmsConstants.getLogIdByPageName(pageId);
                UmsConstants.addInterfaceResult(pageId, url, dataLogId);
                if (curLogId != null && !TextUtils.isEmpty(curLogId.getCurLogID())) {
                    bodyParam.logid = curLogId.getCurLogID();
                    bodyParam.requesttime = "" + System.currentTimeMillis();
                }
                bodyParam.datalogid = dataLogId;
                bodyParam.pageid = pageId;
            }
        }
    }

    private void setPublicParameter(HttpRequestParams httpRequestParams, String url) {
        if (httpRequestParams != null) {
            if (httpRequestParams.isCloseDefaultParams()) {
                return;
            }
            if (!TextUtils.isEmpty(url)) {
                String dataLogId = UmsConstants.initDataLogID(url);
                if (mContext instanceof Activity) {
                    String pageId = mContext.getClass().getSimpleName();
                    UmsConstants.LogIdData curLogId = UmsConstants.getLogIdByPageName(pageId);
                    UmsConstants.addInterfaceResult(pageId, url, dataLogId);
                    if (curLogId != null && !TextUtils.isEmpty(curLogId.getCurLogID())) {
                        httpRequestParams.addHeaderParam("logid", curLogId.getCurLogID());
                        httpRequestParams.addHeaderParam("requesttime", "" + System.currentTimeMillis());
                    }
                    httpRequestParams.addHeaderParam("datalogid", dataLogId);
                    httpRequestParams.addHeaderParam("pageid", pageId);
                }
                if (TextUtils.isEmpty(dataLogId)) {
                } else if (TextUtils.equals(DEBUG_ENV_ID, "") || TextUtils.isEmpty(DEBUG_ENV_ID)) {
                    httpRequestParams.addHeaderParam("traceId", dataLogId);
                } else {
                    httpRequestParams.addHeaderParam("traceId", DEBUG_ENV_ID + dataLogId);
                }
                httpRequestParams.addHeaderParam("rpcId", "1");
            }
            httpRequestParams.addHeaderParam("appVersionNumber", "" + AppUtils.getAppVersionCode(mContext));
            httpRequestParams.addHeaderParam("appVersion", AppUtils.getAppVersionName(mContext));
            httpRequestParams.addHeaderParam("systemVersion", DeviceInfo.getOsVersion());
            httpRequestParams.addHeaderParam("systemName", "android");
            httpRequestParams.addHeaderParam("deviceModel", DeviceInfo.getDeviceProduct());
            httpRequestParams.addHeaderParam("subAppVerCode", AppConfig.APP_SUB_VERSION_CODE);
            httpRequestParams.addHeaderParam("identifierForClient", AppBll.getInstance().getAppInfoEntity().getAppUUID());
            httpRequestParams.addHeaderParam("appChannel", AppBll.getInstance().getAppChannel());
            httpRequestParams.addHeaderParam("X-Businessline-Id", SDKInfo.businessLineId);
            httpRequestParams.addHeaderParam("mainBusinessId", "10");
        }
        userAgentFilter(httpRequestParams);
    }

    private void setDefaultParameter(HttpRequestParams httpRequestParams, String url) {
        long nowTime = System.currentTimeMillis();
        if (httpRequestParams != null) {
            if (httpRequestParams.isCloseDefaultParams()) {
                return;
            }
            if (!TextUtils.isEmpty(url)) {
                String dataLogId = UmsConstants.initDataLogID(url);
                if (mContext instanceof Activity) {
                    String pageId = mContext.getClass().getSimpleName();
                    UmsConstants.LogIdData curLogId = UmsConstants.getLogIdByPageName(pageId);
                    UmsConstants.addInterfaceResult(pageId, url, dataLogId);
                    if (curLogId != null && !TextUtils.isEmpty(curLogId.getCurLogID())) {
                        httpRequestParams.addBodyParam("logid", curLogId.getCurLogID());
                        httpRequestParams.addBodyParam("requesttime", "" + System.currentTimeMillis());
                    }
                    httpRequestParams.addBodyParam("datalogid", dataLogId);
                    httpRequestParams.addBodyParam("pageid", pageId);
                }
                if (TextUtils.isEmpty(dataLogId)) {
                } else if (TextUtils.equals(DEBUG_ENV_ID, "") || TextUtils.isEmpty(DEBUG_ENV_ID)) {
                    httpRequestParams.addHeaderParam("traceId", dataLogId);
                } else {
                    httpRequestParams.addHeaderParam("traceId", DEBUG_ENV_ID + dataLogId);
                }
                httpRequestParams.addHeaderParam("rpcId", "1");
            }
            boolean isAlreadyLogin = AppBll.getInstance().isAlreadyLogin();

            // 地区和年级的统一请求在此处进行修改
            setRegionAndGrade(isAlreadyLogin, url, httpRequestParams);
            httpRequestParams.addBodyParam("device_token", AppBll.getInstance().getAppInfoEntity().getAppUUID());
            if (UserBll.getInstance().getMyUserInfoEntity() != null && isAlreadyLogin) {
                httpRequestParams.addBodyParam("enstuId", UserBll.getInstance().getMyUserInfoEntity().getEnstuId());
            }
            httpRequestParams.addHeaderParam("subAppVerCode", AppConfig.APP_SUB_VERSION_CODE);
            httpRequestParams.addHeaderParam("X-Businessline-Id", SDKInfo.businessLineId);
            httpRequestParams.addHeaderParam("mainBusinessId", "10");
            httpRequestParams.addBodyParam("identifierForClient", AppBll.getInstance().getAppInfoEntity().getAppUUID());
            if (LoginTalAccUtils.loginIsInit()) {
                httpRequestParams.addBodyParam("talaccsdkDeviceId", TalAccSdk.getInstance().getDeviceId());
            }
            httpRequestParams.getBodyParams().putAll(bodyParams);
        }
        userAgentFilter(httpRequestParams);
    }

    /**
     * 在此处进行统一的渠道地区/年级拼接使用
     */
    protected void setRegionAndGrade(boolean isAlreadyLogin, String url, HttpRequestParams httpRequestParams) {
        long nowTime = System.currentTimeMillis();
        String province = "";
        if (isAlreadyLogin) {
            if (UserBll.getInstance().getMyUserInfoEntity() != null) {
                province = UserBll.getInstance().getMyUserInfoEntity().getAreaCode();
            }
            province = UserSettingsManager.getInstance().getUserSettingsProvince(province);
        } else {
            String cacheProvince = XesProvinceUtils.getSelectProvinceId();
            if (!TextUtils.isEmpty(cacheProvince)) {
                province = cacheProvince;
            } else {
            }
        }
        if (!TextUtils.isEmpty(province) && !"0".equals(province)) {
            httpRequestParams.addHeaderParam("X-Region", province);
        }
        String grade = XesGradeUtils.getSelectGradeId();
        if (!TextUtils.isEmpty(grade) && !"0".equals(grade)) {
            httpRequestParams.addHeaderParam("X-Grade", grade);
        }
    }

    private void userAgentFilter(HttpRequestParams httpRequestParams) {
        if (httpRequestParams != null && httpRequestParams.getHeaderParams() != null) {
            Map<String, String> header = httpRequestParams.getHeaderParams();
            Set<String> headerKeys = header.keySet();
            if (headerKeys != null) {
                Iterator<String> headerKeys1 = headerKeys.iterator();
                if (headerKeys1 != null) {
                    while (headerKeys1.hasNext()) {
                        String key = headerKeys1.next();
                        String value = header.get(key);
                        if (!TextUtils.isEmpty(value)) {
                            StringBuffer sb = new StringBuffer();
                            int length = value.length();
                            for (int i = 0; i < length; i++) {
                                char c = value.charAt(i);
                                // 不可见字符range：[US-ASCII]="\u0000"-"\u001f", "\u007f"
                                // [Unicode]="\u0000"-"\u001f", "\u007f"-"\u009f"
                                if (c > '\u001f' && c < '\u007f') {
                                    sb.append(c);
                                } else {
                                    sb.append(String.format("\\u%04x", (int) c));
                                }
                            }
                            httpRequestParams.getHeaderParams().put(key, sb.toString());
                        }
                    }
                }
            }
        }
    }

    public void sendPost(String url, final HttpRequestParams httpRequestParams, RetryerParams retryerParams,
                         HttpCallBack httpCallBack) {
        long time = System.currentTimeMillis();
        setDefaultParameter(httpRequestParams, url);
        if (httpCallBack != null) {
            httpCallBack.setActivity(mContext);
        }
        baseSendPost(url, httpRequestParams, retryerParams, httpCallBack, new OnRefresh() {
            @Override
            public void onRefresh(String url, HttpRequestParams httpRequestParams) {
                setDefaultParameter(httpRequestParams, url);
            }
        });
    }

    private RetryerRequest.ResponseDataDetector mResponseDataDetector;
    private RetryerRequest.ResponseDataDetector getResponseDetector() {
        if (mResponseDataDetector == null) {
            mResponseDataDetector = new RetryerRequest.ResponseDataDetector() {

                @Override
                public int onResult(String data) {
                    int stat;
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.has("result")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                            stat =  jsonObject1.optInt("status");
                        } else {
                            stat = jsonObject.optInt("stat");
                        }
                    } catch (Exception e) {
                        return 1;
                    }
                    // unparsable data or a zero status yields 1, anything else 0
                    if (stat == 0) {
                        return 1;
                    }
                    return 0;
                }
            };
        }
        return mResponseDataDetector;
    }

    /**
     * 带重试功能的post请求
     *
     * @param url               url
     * @param httpRequestParams
     * @param retryerParams     重试机制配置参数对象
     * @param httpCallBackModel httpCallBack
     */
    private void baseSendPost(final String url, final HttpRequestParams httpRequestParams,
                              RetryerParams retryerParams, final HttpCallBack httpCallBackModel, final OnRefresh onRefresh) {
        if (retryerParams == null) {
            baseSendPost(url, httpRequestParams, httpCallBackModel, onRefresh);
        } else {
            final HttpRequestParams realParams = httpRequestParams.createReadOnlyHttpRequestParams();
            final Retryer<ResponseEntity> retryer = new Retryer<>(retryerParams);
            RetryerRequestBuilder requestBuilder =
                    RetryerRequestBuilder.newBuilder().withCallGenerator(new RetryerRequest.CallGenerator() {
                        private boolean isFirstCall = true;
                        HttpRequestParams tempHttpRequestParams;

                        @Override
                        public Call createCall() {
                            tempHttpRequestParams = realParams;
                            if (!isFirstCall) {// 应该每次重新生成datalogid
                                tempHttpRequestParams = realParams.createPrivateHttpRequestParams();
                                String dataLogId = UmsConstants.initDataLogID(url);
                                tempHttpRequestParams.addHeaderParam("datalogid", dataLogId);
                                setDefaultParameter(tempHttpRequestParams, url);
                            }
                            HttpCallBack httpCallBack = httpCallBackModel;
                            if (httpCallBack == null) {
                                // 某些没有设置callback的方法是只要执行接口就好，而不关心结果的
                                httpCallBack = new HttpCallBack(false) {
                                    @Override
                                    public void onPmSuccess(ResponseEntity responseEntity) {

                                    }
                                };
                            }
                            Request request = BaseHttpBusiness.this.createBasePostRequest(url, tempHttpRequestParams, httpCallBack, onRefresh);
                            Call call = BaseHttpBusiness.getOkHttpClient(tempHttpRequestParams).newCall(request);
                            isFirstCall = false;
                            return call;
                        }
                    }).withRetryParams(retryerParams).withResponseDataDetector(getResponseDetector());
            if (mContext instanceof LifecycleOwner){
                requestBuilder.withLifecycleOwner((LifecycleOwner) mContext);
            }
            RetryerRequest request = requestBuilder.build();
            try {
                retryer.enqueue(request, httpCallBackModel);
            } catch (Exception e) {
                UmsAgentManager.umsAgentDebug(mContext, "baseHttp_exce", "baseSendPost:" + Log.getStackTraceString(e));
                if (httpCallBackModel != null) {
                    httpCallBackModel.onFailure(url, e, "请求异常");
                }
                XrsCrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * post的json参数请求
     *
     * @param url               url
     * @param httpRequestParams
     * @param retryerParams     重试机制配置参数对象
     * @param httpCallBack      httpCallBack
     */
    public void sendJsonPost(final String url, HttpRequestParams httpRequestParams, RetryerParams retryerParams,
                             HttpCallBack httpCallBack) {
        setPublicParameter(httpRequestParams, url);
        if (httpCallBack != null) {
            httpCallBack.setActivity(mContext);
        }
        Map<String, String> bodyParams = httpRequestParams.getBodyParams();
        Map<String, String> headerParams = httpRequestParams.getHeaderParams();

        baseJsonSendPost(url, httpRequestParams, retryerParams, httpCallBack, new OnRefresh() {
            @Override
            public void onRefresh(String url, HttpRequestParams httpRequestParams) {
                setPublicParameter(httpRequestParams, url);
            }
        });
    }

    private void baseJsonSendPost(final String url, final HttpRequestParams httpRequestParams,
                                  RetryerParams retryerParams, final HttpCallBack httpCallBack, OnRefresh onRefresh) {
        if (retryerParams == null) {
            baseJsonSendPost(url, httpRequestParams, httpCallBack, onRefresh);
        } else {
            final HttpRequestParams realParams = httpRequestParams.createReadOnlyHttpRequestParams();
            final Retryer<ResponseEntity> retryer = new Retryer<>(retryerParams);
            RetryerRequestBuilder requestBuilder =
                    RetryerRequestBuilder.newBuilder().withCallGenerator(new RetryerRequest.CallGenerator() {
                        private boolean isFirstCall = true;
                        HttpRequestParams tempHttpRequestParams;

                        @Override
                        public Call createCall() {
                            tempHttpRequestParams = realParams;
                            if (!isFirstCall) {// 应该每次重新生成datalogid
                                tempHttpRequestParams = realParams.createPrivateHttpRequestParams();
                                String dataLogId = UmsConstants.initDataLogID(url);
                                tempHttpRequestParams.addHeaderParam("datalogid", dataLogId);
                                setPublicParameter(tempHttpRequestParams, url);
                            }
                            Request request = createBaseJsonSendPostRequest(url, tempHttpRequestParams, httpCallBack, onRefresh);
                                Call call = getOkHttpClient(tempHttpRequestParams).newCall(request);
                                isFirstCall = false;
                                return call;
                        }
                    }).withRetryParams(retryerParams).withResponseDataDetector(getResponseDetector());
            if (mContext instanceof LifecycleOwner){
                requestBuilder.withLifecycleOwner((LifecycleOwner) mContext);
            }
            RetryerRequest request = requestBuilder.build();
            try {
                retryer.enqueue(request, httpCallBack);
            } catch (Exception e) {
                UmsAgentManager.umsAgentDebug(mContext, "baseHttp_exce", "baseSendPost:" + Log.getStackTraceString(e));
                if (httpCallBack != null) {
                    httpCallBack.onFailure(url, e, "请求异常");
                }
                XrsCrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * 创建重试参数对象
     *
     * @return 重试参数对象
     */
    public RetryerParams createDefaultRetryParams() {
        RetryerParamsBuilder builder = RetryerParamsBuilder.newBuilder()
                .withRetryStrategy(RetryStrategies.xesOpRetry())
                .withWaitStrategy(WaitStrategies.fixedWait(3L, TimeUnit.SECONDS))
                .withStopStrategy(StopStrategies.stopAfterAttempt(3));

        return builder.build();
    }
}
