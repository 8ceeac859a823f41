/*
 * Carries one status report from a handler: progress, optional current and total length, a state
 * and an optional exception. HandlerQueue keeps the latest message and passes each one on to the
 * task callback.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload;

public class YwDownloadMsg {

    /**
     * 进度
     */
    public int progress;
    /**
     * 当前长度
     */
    public long currentLength;

    /**
     * 总长度
     */
    public long totalLength;

    /**
     * 下载状态
     */
    public DownloadState downloadState;

    /**
     * 当前异常
     */
    public Throwable exception;

    /**
     * With this constructor the lengths stay 0 and the exception stays null; the other
     * constructors delegate here, so progress and state are always set.
     */
    public YwDownloadMsg(int progress, DownloadState downloadState) {
        this.progress = progress;
        this.downloadState = downloadState;
    }

    public YwDownloadMsg(int progress, DownloadState downloadState, Throwable exception) {
        this(progress, downloadState);
        this.exception = exception;
    }

    public YwDownloadMsg(int progress, long currentLength, long totalLength, DownloadState downloadState) {
        this(progress, downloadState);
        this.currentLength = currentLength;
        this.totalLength = totalLength;
    }

    @Override
    public String toString() {
        return "YwDownloadMsg{" +
                "progress=" + progress +
                ", currentLength=" + currentLength +
                ", totalLength=" + totalLength +
                ", downloadState=" + downloadState +
                ", exception=" + exception +
                '}';
    }

    /**
     * HandlerQueue.getDownloadState returns INIT when no message has been received yet.
     */
    public enum DownloadState {

        INIT,

        START,

        RUNNING,

        SUCCESS,

        ERROR,

        CANCELED,
    }
}
