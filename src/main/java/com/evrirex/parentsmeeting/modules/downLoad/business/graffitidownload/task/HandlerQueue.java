/*
 * Holds the head of a chain of handlers. start hands the callback to that head, and cancel
 * forwards to whichever handler is held as current, which the constructor sets to the same head.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.task;

import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.core.CallBack;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.handler.IHandler;

public class HandlerQueue{
    IHandler mFirstHandler;
    IHandler mCurrentHandler;

    public HandlerQueue(IHandler headHandler){
        mFirstHandler = headHandler;
        mCurrentHandler = headHandler;
    }

    public void start(CallBack callBack){
        mFirstHandler.start(callBack);
    }

    public void cancel(){
        IHandler currentHandler = mCurrentHandler;
        if(currentHandler != null){
            currentHandler.cancel();
        }

    }
}
