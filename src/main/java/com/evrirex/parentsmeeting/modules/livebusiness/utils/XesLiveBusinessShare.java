/*
 * Shares content to a chosen platform through the share library and reports QQ outcomes with
 * toasts. share builds a fresh share helper, collects its default platform entries and sends the
 * first one whose type matches; platforms 4 and 5 mark a QQ share as pending. The hosting activity
 * must forward onActivityResult so a pending QQ result reaches qqListener, which then ends the
 * helper with an outcome code.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.utils;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.share.business.XesShareBll;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.entity.XesShareEntity;

import java.util.ArrayList;
import java.util.List;

public class XesLiveBusinessShare {
    private XesShareBll xesShareBll;
    private boolean isQQShare = false;
    /**
     * Outcome codes passed to onDestroy are 1 on completion, 2 on cancel and 3 on error. They act
     * on whichever helper the latest share call created.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            XesToastUtils.showToast("QQ分享成功");
            if (xesShareBll != null) {
                xesShareBll.onDestroy(1);
            }
        }

        @Override
        public void onError(UiError uiError) {
            XesToastUtils.showToast("QQ分享失败");
            if (xesShareBll != null) {
                xesShareBll.onDestroy(3);
            }
        }

        @Override
        public void onCancel() {
            XesToastUtils.showToast("QQ分享取消");
            if (xesShareBll != null) {
                xesShareBll.onDestroy(2);
            }
        }
    };

    public XesLiveBusinessShare() {
        // logger is already set here, because field initializers run before the constructor body
        // regardless of where they are declared.
        logger.d("XesLivePublicShare");
    }

    public void share(Activity activity, ShareEntity shareEntity, int platform){
        // A new helper per call replaces the previous one, so only the latest share is closed by
        // the QQ callbacks.
        xesShareBll = new XesShareBll(activity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
        xesShareBll.setShareEntity(shareEntity);
        List<XesShareEntity> shareEntityList = new ArrayList<>();
        xesShareBll.setDefaultData(shareEntity, shareEntityList);
        xesShareBll.setIUiListener(qqListener);
        // Only the first entry whose type equals platform is shared. If none matches, nothing is
        // sent and isQQShare keeps its old value.
        for (int index = 0; index < shareEntityList.size(); index++) {
            XesShareEntity xesShareEntity = shareEntityList.get(index);
            if (xesShareEntity.getType()== platform){
                xesShareBll.share(xesShareEntity,shareEntity);
                if (4 == platform || 5 == platform) {
                    isQQShare = true;
                }
                break;
            }
        }
    }

    private Logger logger = LoggerFactory.getLogger("XesLivePublicShare");

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.d("onActivityResult:requestCode=" + requestCode + ",resultCode="
                + resultCode + ",data=" + data + ",isQQShare=" + isQQShare);
        if (isQQShare) {
            // Cleared before forwarding so a later, unrelated activity result is not handed to the
            // QQ listener.
            isQQShare = false;
            // QQ分享结果经由onActivityResult交给qqListener处理
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }
}
