/*
 * Base node of a chain of download steps. Each handler works on one video section, shares a
 * DataRepo with the other handlers, owns a slice [mMinProgress, mMaxProgress] of the overall
 * percent, and holds the next node. A subclass does its work in start and then calls next. next
 * either starts the following node on the same thread or, at the end of the chain, reports
 * SUCCESS, CANCELED or ERROR through the callback. cancel cuts the chain by clearing the link, so
 * a later next reports the cancel instead of going on.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.handler;

import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.DataRepo;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.YwDownloadMsg;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.callback.HandlerCallback;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.exception.UnknownException;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetFlv;
import com.evrirex.parentsmeeting.modules.downLoad.entity.VideoSection;

public abstract class AbsHandler implements IHandler{


    protected VideoSection mSection;
    protected DataRepo mDataRepo;
    protected IHandler mNext; //下一个
    protected boolean mCanceled;
    protected int mMaxProgress;
    protected int mMinProgress;

    public AbsHandler(VideoSection section,DataRepo dataRepo,int minProgress,int maxProgress,IHandler nextHandler){
        mSection = section;
        mDataRepo = dataRepo;
        mNext = nextHandler;
        mMaxProgress = maxProgress;
        mMinProgress = minProgress;
    }


    protected void next(final HandlerCallback callback){
        // next must run on the thread recorded in mDataRepo.mStartThread; a call from any other
        // thread is reported as ERROR and the chain stops there.
        if(Thread.currentThread() != mDataRepo.mStartThread){
            callback.callback(this
                    ,new YwDownloadMsg(mMaxProgress
                    , YwDownloadMsg.DownloadState.ERROR
                    , new UnknownException("不要切线程！不要切线程！不要切线程！")));
            return;
        }
        synchronized (this) {
            final IHandler nextHandler = mNext;
            if (nextHandler == null) {
                // With no next node, only a handler whose isLast returns true ends in SUCCESS;
                // otherwise a link cleared by cancel gives CANCELED and anything else is an ERROR.
                if (isLast()) {
                    callback.callback(this, new YwDownloadMsg(mMaxProgress, YwDownloadMsg.DownloadState.SUCCESS));
                } else {
                    if (mCanceled) {
                        callback.callback(this, new YwDownloadMsg(mMaxProgress, YwDownloadMsg.DownloadState.CANCELED));
                    } else {
                        callback.callback(this, new YwDownloadMsg(mMaxProgress
                                , YwDownloadMsg.DownloadState.ERROR
                                , new UnknownException("责任链的最后一个节点请实现isLast方法并返回true")));
                    }
                }
            } else {
                try {
                    // An exception thrown by the next node's start is turned into an ERROR at this
                    // handler's mMaxProgress.
                    nextHandler.start(callback);
                } catch (Exception e) {
                    callback.callback(this, new YwDownloadMsg(mMaxProgress
                            , YwDownloadMsg.DownloadState.ERROR
                            , e));
                }
            }
        }
    }

    @Override
    public boolean start(HandlerCallback callback) {
        return true;
    }

    @Override
    public void cancel() {
        synchronized (AbsHandler.class) {
            mCanceled = true;
            mNext = null;
        }
    }

    @Override
    public boolean isLast() {
        return false;
    }


    protected int calculateProgress(float percent){
        // Maps a fraction of this step onto its slice: with min 20, max 60 and percent 0.5 the
        // result is 20 + 40 * 0.5 = 40, and the cast truncates any remainder.
        return (int) (mMinProgress + (mMaxProgress - mMinProgress) * percent);
    }

    protected boolean shouldCallbackRunning(int curProgress){
        boolean result= true;

        if(mSection instanceof SegmentSetFlv){
            long totalSize = mSection.totalsize;
            long curSize = ((SegmentSetFlv)mSection).current;

            // For a SegmentSetFlv with a known size, progress at or below the share already
            // counted is not reported; current 30 of totalsize 100 gives 30, so 25 is dropped and
            // 31 passes.
            if(totalSize > 0 && curProgress <= (int) (curSize * 100 / totalSize)){
                result = false;
            }
        }

        return result;
    }
}
