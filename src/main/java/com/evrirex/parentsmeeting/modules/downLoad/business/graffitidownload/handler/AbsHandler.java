/*
 * Base for the download chain steps: each holds the shared request bean and the next step, and a
 * finished step calls next to pass control on or to report the end.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.handler;

import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.bean.GraffitiRequestBean;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.bean.GraffitiResultBean;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.core.CallBack;

public abstract class AbsHandler implements IHandler {
    protected GraffitiRequestBean mGraffitiRequestBean;
    /**
     * 下个责任链
     */
    protected IHandler mNext;
    /**
     * 是否已取消
     */
    protected boolean mCanceled;

    public AbsHandler(GraffitiRequestBean bean, IHandler nextHandler) {
        this.mGraffitiRequestBean = bean;
        this.mNext = nextHandler;
    }


    /**
     * At the end of the chain, a step whose isLast is true reports plain SUCCESS, and any other
     * step reports SUCCESS with a marker exception, which is also what happens after cancel clears
     * mNext. An exception thrown by the next step's start is reported as SUCCESS carrying that
     * exception.
     */
    protected void next(CallBack callBack) {
        synchronized (AbsHandler.this) {
            if (null == mNext) {
                if (isLast()) {
                    callBack.callback(this, new GraffitiResultBean(GraffitiResultBean.DownloadState.SUCCESS));
                } else {
                    //这个是特殊返回值
                    callBack.callback(this, new GraffitiResultBean(GraffitiResultBean.DownloadState.SUCCESS, new Exception("最后一个要返回true")));
                }
            } else {
                try {
                    mNext.start(callBack);
                } catch (Exception e) {
                    e.printStackTrace();
                    //这个是特殊返回值
                    callBack.callback(this, new GraffitiResultBean(GraffitiResultBean.DownloadState.SUCCESS, e));
                }
            }
        }
    }

    @Override
    public void cancel() {
        synchronized (AbsHandler.class) {
            this.mCanceled = true;
            this.mNext = null;
        }
    }


    /**
     * The default step does nothing and reports nothing.
     */
    @Override
    public boolean start(CallBack callBack) {
        return true;
    }

    @Override
    public boolean isLast() {
        return false;
    }
}
