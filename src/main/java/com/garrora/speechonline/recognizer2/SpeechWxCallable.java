/*
 * Sends one packet over the WebSocket, chosen by type: 1 sends the provider's first packet as
 * text, 2 sends its end packet, and any other type sends the body bytes the provider writes into a
 * fresh buffer. It always returns null, so callers learn only success or failure from the Future.
 */
package com.garrora.speechonline.recognizer2;

import com.garrora.speechonline.speechrecognizer.WebSocketASR;
import com.evrirex.lib.log.Loger;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

/**
 * 按类型通过 WebSocket 发送首包、尾包或数据包
 */
public class SpeechWxCallable implements Callable<String> {

    private WebSocketASR mWebSocket;
    /**
     * 1 selects the first packet, 2 the end packet, and any other value body data.
     */
    private int mType;
    private WXPassOnlineDataSourceProvider wxPassOnlineDataSourceProvider;

    public SpeechWxCallable(WebSocketASR webSocket, int type, WXPassOnlineDataSourceProvider wxPassOnlineDataSourceProvider) {
        this.mWebSocket = webSocket;
        this.mType = type;
        this.wxPassOnlineDataSourceProvider = wxPassOnlineDataSourceProvider;
    }

    @Override
    public String call() throws Exception {
        try {

            if (mType == 1) {
                String startDataPackage = wxPassOnlineDataSourceProvider.getFirstDataPackage();
                mWebSocket.sendMsg(startDataPackage);
            } else if (mType == 2) {
                Loger.d("speechdebugtest", "comming here  send  end message ");
                String endDataPackage = wxPassOnlineDataSourceProvider.getEndDataPackage();
                mWebSocket.sendMsg(endDataPackage);
            } else {
                // A new stream is made for each call, so no bytes from this stream carry over
                // between body packets.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] bodyDataPackage = wxPassOnlineDataSourceProvider.getBodyDataPackage(baos);
                mWebSocket.sendMsg(bodyDataPackage);
            }
            Loger.d("sendTestManagerSocket", "send buffer data, time is  " + System.currentTimeMillis() + "  type is " + mType);
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown after printing, so the Future's get reports the failure.
            throw e;
        }
        return null;
    }
}
