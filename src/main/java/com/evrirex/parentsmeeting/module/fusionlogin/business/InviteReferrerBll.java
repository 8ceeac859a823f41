/*
 * Uses InviteReferrerHttpManager to fetch the inviter linked to a registration and to submit an
 * invite binding, reporting results through AbstractBusinessDataCallBack. getRegReferrer returns a
 * content and sGroupId pair, the same two parameters getInviteAppBind takes.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.business;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.module.fusionlogin.http.InviteReferrerHttpManager;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONObject;

public class InviteReferrerBll extends BaseBll {
    private final InviteReferrerHttpManager inviteReferrerHttpManager;
    public InviteReferrerBll(Context mContext) {
        super(mContext);
        inviteReferrerHttpManager = new InviteReferrerHttpManager(mContext);
    }


    /**
     * 获取注册邀请人信息
     *
     * @param ballCallBack
     */
    public void getRegReferrer(final AbstractBusinessDataCallBack ballCallBack) {
        inviteReferrerHttpManager.getRegReferrer(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                // Only a body with non-empty content reaches the callback. A missing body, empty
                // content or any HTTP failure produces no callback, so the caller gets no reply in
                // those cases; optString gives "" for a missing sGroupId.
                if (jsonObject != null) {
                    String content = jsonObject.optString("content");
                    String sGroupId = jsonObject.optString("sGroupId");
                    if (!TextUtils.isEmpty(content)) {
                        if (ballCallBack != null) {
                            ballCallBack.onDataSucess(content,sGroupId);
                        }
                    }
                }
            }
        });

    }

    /**
     * 邀请绑定
     *
     */
    public void getInviteAppBind(String content, String sGroupId, final AbstractBusinessDataCallBack ballCallBack) {
        inviteReferrerHttpManager.getInviteAppBind(content,sGroupId, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // A success with no body or no msg still calls onDataSucess, with an empty
                // message.
                String msg = "";
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                if (jsonObject != null) {
                    msg = jsonObject.optString("msg");
                }
                if (ballCallBack != null) {
                    ballCallBack.onDataSucess(msg);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures get only the base handling; ballCallBack is not called for
                // them.
                super.onFailure(call, e);
            }


            /**
             * 错误返回
             *
             * @param responseEntity
             */
            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // The base error handling runs first. The caller then gets the status and error
                // message, or 0 and an empty string when the response entity is null.
                super.onPmError(responseEntity);
                if (ballCallBack != null) {
                    ballCallBack.onDataFail(responseEntity == null ? 0 : responseEntity.getmStatus(), responseEntity == null ? "" : responseEntity.getErrorMsg());
                }
            }


        });
    }

}
