/*
 * Final chain step: unpacks the downloaded history archive for the planId, reports RUNNING, then
 * calls next, which reports SUCCESS because isLast is true.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.handler;

import android.text.TextUtils;

import com.evrirex.common.util.CourseResourceUtil;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.bean.GraffitiRequestBean;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.bean.GraffitiResultBean;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.core.CallBack;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.core.GraffitiLog;

public class UnCompressHistoryBinaryHandler extends AbsHandler {


    public UnCompressHistoryBinaryHandler(GraffitiRequestBean bean, IHandler nextHandler) {
        super(bean, nextHandler);
    }

    @Override
    public boolean start(final CallBack callBack) {
        String url = mGraffitiRequestBean.url;
        // An empty url skips unpacking, yet the step still reports RUNNING and calls next, so the
        // end-of-chain report is still made.
        if (TextUtils.isEmpty(url)) {
            callBack.callback(this, new GraffitiResultBean(GraffitiResultBean.DownloadState.RUNNING));
            next(callBack);
            return true;
        } else {
            GraffitiLog.w(" 开始解压涂鸦历史文件 ");
            String planId = mGraffitiRequestBean.planId; //liveId
            CourseResourceUtil.uncompressGraffiti(planId);
            callBack.callback(this, new GraffitiResultBean(GraffitiResultBean.DownloadState.RUNNING));
            next(callBack);
            return true;
        }
    }


    /**
     * Makes next report plain SUCCESS instead of the marker exception when no step follows.
     */
    @Override
    public boolean isLast() {
        return true;
    }
}
