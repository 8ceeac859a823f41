/*
 * Assembles the three handlers for one graffiti request into a queue. Each handler is created with
 * the shared request bean and the handler built before it.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.task;

import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.bean.GraffitiRequestBean;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.handler.DownloadHisBinaryMsgResourceHandler;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.handler.PostHisBinaryMsgHandler;
import com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.handler.UnCompressHistoryBinaryHandler;

public class HandlerQueueBuilder{
    public static HandlerQueue buildQueue(GraffitiRequestBean graffitiRequestBean){
        // The uncompress handler is built first and is given null as its handler argument; the
        // download handler receives it, and the post handler receives the download handler.
        UnCompressHistoryBinaryHandler unCompressHistoryBinaryHandler = new UnCompressHistoryBinaryHandler(graffitiRequestBean, null);
        DownloadHisBinaryMsgResourceHandler downloadHisBinaryMsgResourceHandler = new DownloadHisBinaryMsgResourceHandler(graffitiRequestBean, unCompressHistoryBinaryHandler);
        PostHisBinaryMsgHandler postHisBinaryMsgHandler = new PostHisBinaryMsgHandler(graffitiRequestBean, downloadHisBinaryMsgResourceHandler);

        // The post handler, built last, becomes the head, so HandlerQueue.start begins the chain
        // there.
        return new HandlerQueue(postHisBinaryMsgHandler);
    }
}
