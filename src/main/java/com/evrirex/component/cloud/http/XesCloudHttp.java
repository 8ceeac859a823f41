/*
 * Gets the upload credential. A still-valid cached credential is handed back at once. Otherwise a
 * POST to the credential URL is parsed into an XesCloudEntity, stored in a static field shared by
 * all instances, and passed to onDataSucess. Server and network errors go to onDataFail and leave
 * the cache as it was.
 */
package com.evrirex.component.cloud.http;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.component.cloud.entity.XesCloudEntity;

import org.json.JSONObject;

/**
 * 云存储上传凭证接口。凭证在进程内共享，过期前重复获取直接返回缓存。
 */
public class XesCloudHttp extends BaseHttpBusiness {

    /**
     * 获取上传凭证
     */
    public static final String URL_GET_STS_TOKEN = AppConfig.HTTP_HOST_API + "/cloud/sts/token";

    /**
     * Static and volatile, so a credential fetched by one instance or thread is seen by every
     * later caller.
     */
    private static volatile XesCloudEntity sCloudEntity;

    public XesCloudHttp(Context context) {
        super(context);
    }

    /**
     * 获取上传凭证
     *
     * @param callBack 成功时 objData[0] 为 XesCloudEntity；失败回调 onDataFail
     * @param force    true 时不用缓存，重新获取
     */
    public void getStsToken(final AbstractBusinessDataCallBack callBack, boolean force) {
        // Read once into a local, so the checks and the returned value refer to the same entity
        // even if another fetch replaces it.
        XesCloudEntity cached = sCloudEntity;
        if (!force && cached != null && cached.getAliEntity() != null && cached.getAliEntity().isValid()) {
            // A cache hit calls back on the calling thread before this method returns.
            callBack.onDataSucess(cached);
            return;
        }
        HttpRequestParams params = new HttpRequestParams();
        sendPost(URL_GET_STS_TOKEN, params, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                XesCloudEntity entity = parseCloudEntity(responseEntity.getJsonObject());
                // An entity without aliEntity is cached too. It never passes the cache check, so
                // the next call fetches again.
                sCloudEntity = entity;
                callBack.onDataSucess(entity);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Server-side errors pass the business code; network failures below pass -1.
                callBack.onDataFail(responseEntity.getBusinessCode(), responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callBack.onDataFail(-1, msg);
            }
        });
    }

    /**
     * {accessKeyId, accessKeySecret, securityToken, expiration(毫秒), bucket, endpoint, host}；
     * 缺少临时凭证时返回的实体没有 aliEntity，上传走自有服务
     */
    private static XesCloudEntity parseCloudEntity(Object json) {
        XesCloudEntity entity = new XesCloudEntity();
        if (!(json instanceof JSONObject)) {
            return entity;
        }
        JSONObject object = (JSONObject) json;
        String accessKeyId = object.optString("accessKeyId");
        String bucket = object.optString("bucket");
        // optString yields "" for a missing key, so a reply without key id or bucket gives an
        // entity without aliEntity. A missing expiration becomes 0 through optLong, which isValid
        // rejects.
        if (accessKeyId.isEmpty() || bucket.isEmpty()) {
            return entity;
        }
        XesCloudEntity.AliEntity aliEntity = new XesCloudEntity.AliEntity();
        aliEntity.setAccessKeyId(accessKeyId);
        aliEntity.setAccessKeySecret(object.optString("accessKeySecret"));
        aliEntity.setSecurityToken(object.optString("securityToken"));
        aliEntity.setExpiration(object.optLong("expiration"));
        aliEntity.setBucket(bucket);
        aliEntity.setEndpoint(object.optString("endpoint"));
        aliEntity.setHost(object.optString("host"));
        entity.setAliEntity(aliEntity);
        return entity;
    }
}
