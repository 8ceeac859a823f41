/*
 * Uploads one file through a cloud client and then posts it as an image message. run() calls
 * uploadFile(), which picks aliCloud when the current XesCloudEntity carries an Ali entity and
 * xesUpload otherwise. Both routes report to xesStsUploadListener, which forwards progress to the
 * caller's listener. On upload success it sends the interaction message through msgStackBll, and
 * only after that message succeeds does the caller get onSuccess. Token refreshes go through
 * httpCallBack, which replaces xesCloudEntity, so the fields are shared state between the upload
 * callbacks and later runs.
 */
package com.evrirex.parentsmeeting.modules.personals.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.component.cloud.entity.XesCloudEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.http.XesCloudHttp;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.component.cloud.upload.AliCloud;
import com.evrirex.component.cloud.upload.XesUpload;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.personals.business.MsgStackBll;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.core.MsgBusinessUtils;

import java.util.Map;

public class MsgUploadTask implements Runnable {

    private Context mContext;

    private MsgStackBll msgStackBll;

    private XesCloudHttp xesCloudHttp;

    /**
     * Credentials for the next upload. Null makes uploadFile() report an error and request a
     * forced token instead of uploading. httpCallBack overwrites it on every successful token
     * fetch.
     */
    private XesCloudEntity xesCloudEntity;

    private AliCloud aliCloud;

    private XesUpload xesUpload;

    private XesCloudResult xesCloudResult;

    /**
     * Caller's listener. It receives progress, the final success after the message is posted, and
     * every error, including onError(null) when no entity exists.
     */
    private XesStsUploadListener uploadListener;

    public MsgUploadTask(Context context, MsgStackBll msgStackBll,
                         XesUpload xesUpload, XesCloudHttp xesCloudHttp, AliCloud aliCloud, XesCloudEntity cloudEntity, XesCloudResult cloudResult, XesStsUploadListener listener) {
        this.mContext = context;
        this.msgStackBll = msgStackBll;
        this.xesCloudHttp = xesCloudHttp;
        this.uploadListener = listener;
        this.xesCloudEntity = cloudEntity;
        this.aliCloud = aliCloud;
        this.xesUpload = xesUpload;
        this.xesCloudResult = cloudResult;
    }

    /**
     * force is passed straight to getStsToken. Both callers here pass true, and the result arrives
     * in httpCallBack.
     */
    private void initSts(boolean force) {
        xesCloudHttp.getStsToken(httpCallBack, force);
    }

    /**
     * Chooses the upload route from the entity present at call time. A null entity triggers a
     * refresh but does not upload; the refreshed entity is only used by a later run().
     */
    private void uploadFile() {

        if (xesCloudEntity == null) {
            uploadListener.onError(null);
            initSts(true);
            return;
        }

        if (xesCloudEntity.getAliEntity() != null) {
            aliCloud.setAliEntity(xesCloudEntity.getAliEntity());
            aliCloud.asyncUpload(xesCloudResult, xesStsUploadListener);
        } else {
            xesUpload.asyncUpload(xesCloudResult, xesStsUploadListener);
        }
    }

    /**
     * Receives the token request. Success stores the new entity without starting an upload.
     * Failure uploads at once through xesUpload, which does not need the entity.
     */
    AbstractBusinessDataCallBack httpCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objects) {
            // Assumes the first argument is an XesCloudEntity; a null value is stored as-is and
            // leaves aliCloud unchanged.
            xesCloudEntity = (XesCloudEntity) objects[0];

            if (xesCloudEntity != null) {
                aliCloud.setAliEntity(xesCloudEntity.getAliEntity());
            }
        }

        @Override
        public void onDataFail(int i, String s) {
            super.onDataFail(i, s);
            asyncXesUpload();
        }
    };

    XesStsUploadListener xesStsUploadListener = new XesStsUploadListener() {
        @Override
        public void onProgress(XesCloudResult cloudResult, int progress) {
            uploadListener.onProgress(cloudResult, progress);
        }

        @Override
        public void onSuccess(XesCloudResult cloudResult) {
            sendImageMsg(cloudResult);
            UmsAgentManager.umsAgentDebug(mContext, "cloudUploadTag", "task_success" + JSON.toJSONString(cloudResult));
        }

        @Override
        public void onError(XesCloudResult cloudResult) {

            // Error code "1" requests a forced token refresh before the error is passed on. The
            // upload is not retried here.
            if ("1".equals(cloudResult.getErrorCode())) {
                initSts(true);
                UmsAgentManager.umsAgentDebug(mContext, "cloudUploadTag", "task_sign" + JSON.toJSONString(cloudResult));
            } else if (3 == cloudResult.getCloudType()) {
                // For cloud type 3, a fixed default message is filled in when the result has none,
                // so the caller always gets a message in this case.
                if (TextUtils.isEmpty(cloudResult.getErrorMsg())) {
                    cloudResult.setErrorMsg("上传文件错误");
                }
                UmsAgentManager.umsAgentDebug(mContext, "cloudUploadTag", "task_end" + JSON.toJSONString(cloudResult));
            } else {
                UmsAgentManager.umsAgentDebug(mContext, "cloudUploadTag", "task_xes" + JSON.toJSONString(cloudResult));
            }
            // Every branch ends here, so the caller gets exactly one onError per upload failure.
            uploadListener.onError(cloudResult);
        }
    };

    /**
     * 发送图片消息到后台
     *
     * @param cloudResult
     */
    private void sendImageMsg(final XesCloudResult cloudResult) {
        Map<String, String> extra = cloudResult.getExtra();
        // When extra is null or empty, no message is sent and the caller's listener gets neither
        // success nor error from this upload.
        if (extra != null && extra.size() > 0) {
            String sId = extra.get("sId");
            String userId = extra.get("userId");
            String width = extra.get("width");
            String height = extra.get("height");
            // Message type 7 carries the uploaded file's httpPath. Width and height are passed as
            // the raw strings from extra and may be null if the keys are absent.
            msgStackBll.senInteractionMsg(null, userId, sId, 7, cloudResult.getHttpPath(), "", 0, width, height, new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objects) {
                    MsgItemEntity entity = (MsgItemEntity) objects[0];
                    // A response that fails the template check is shown to the user as a toast and
                    // reported as an error, even though the upload itself succeeded.
                    if (!MsgBusinessUtils.checkMsgEntityLegal(entity)) {
                        XesToastUtils.showToast("消息模板异常,请重试");
                        uploadListener.onError(cloudResult);
                        return;
                    }
                    entity.setSid(sId);
                    MsgBusinessUtils.jsonConvertEntity(entity);
                    // The converted entity is stored as JSON under imageInfo in the map returned
                    // by getExtra(), before success is reported.
                    extra.put("imageInfo", JsonUtil.GsonString(entity));

                    uploadListener.onSuccess(cloudResult);
                }

                @Override
                public void onDataFail(int errStatus, String failMsg) {
                    super.onDataFail(errStatus, failMsg);
                    uploadListener.onError(cloudResult);
                }

                @Override
                public void onDataFail(int errStatus, String failMsg, int command) {
                    super.onDataFail(errStatus, failMsg, command);
                    uploadListener.onError(cloudResult);
                }
            });
        }
    }

    /**
     * STS 数据获取失败时改用 XesUpload 上传
     */
    private void asyncXesUpload() {
        xesUpload.asyncUpload(xesCloudResult, xesStsUploadListener);
    }

    @Override
    public void run() {
        uploadFile();
    }
}
