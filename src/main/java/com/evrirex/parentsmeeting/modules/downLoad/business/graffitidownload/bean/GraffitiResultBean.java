/*
 * Pairs a download state with an optional Throwable, and is handed to CallBack for each progress,
 * step or final report.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.bean;

//结果回调，统一用CallBack接口回调
public class GraffitiResultBean {
    public Throwable exception;
    public DownloadState downloadState;

    /**
     * Handlers report RUNNING after each finished step; SUCCESS is built only in AbsHandler.next,
     * at the chain's end.
     */
    public enum DownloadState {
        INIT,
        START,
        RUNNING,
        SUCCESS,
        ERROR,
        CANCELED,
    }

    public GraffitiResultBean(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public GraffitiResultBean(DownloadState downloadState, Throwable exception) {
        this.downloadState = downloadState;
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "GraffitiBean{" +
                "exception=" + exception +
                ", downloadState=" + downloadState +
                '}';
    }
}
