/*
 * Shares one ShareEntity to a single channel picked by type code. XesShareBll is built with the
 * WeChat and QQ app ids and given a QQ listener, which shows a toast and calls onDestroy with 1, 3
 * or 2 for complete, error or cancel. After a QQ share (type 4), the host activity must pass
 * onActivityResult on to this object so the QQ SDK result reaches that listener.
 */
package com.evrirex.parentsmeeting.modules.xesmall.utils;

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

public class XesMallShare {
    private XesShareBll xesShareBll;
    private boolean isQQShare = false;
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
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
    private Logger logger;

    public XesMallShare() {
        logger = LoggerFactory.getLogger("CtLiteracyShare");
        logger.d("CtLiteracyShare");
    }

    /**
     * Each call replaces xesShareBll. setDefaultData fills the list of channels, and only the
     * first entry whose type equals share_type is shared. If no entry matches, nothing is shared
     * and isQQShare keeps its value.
     */
    public void share(Activity activity, ShareEntity shareEntity, int share_type) {
        xesShareBll = new XesShareBll(activity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
        xesShareBll.setShareEntity(shareEntity);
        List<XesShareEntity> xesShareEntities = new ArrayList<>();
        xesShareBll.setDefaultData(shareEntity, xesShareEntities);
        xesShareBll.setIUiListener(qqListener);
        for (int i = 0; i < xesShareEntities.size(); i++) {
            XesShareEntity xesShareEntity = xesShareEntities.get(i);
            if (xesShareEntity.getType() != share_type) {
                continue;
            }
            xesShareBll.share(xesShareEntity, shareEntity);
            // 4 为QQ分享
            if (4 == share_type) {
                isQQShare = true;
            }
            break;
        }
    }

    /**
     * isQQShare is cleared before the result is passed on, so only the first result after a QQ
     * share reaches the Tencent SDK; other results are only logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.d("onActivityResult:requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data
                + ",isQQShare=" + isQQShare);
        if (isQQShare) {
            isQQShare = false;
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }


}
