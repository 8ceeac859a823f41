/*
 * A bound service that runs downloads for clients that talk to it through a Messenger. A client
 * binds, receives mMessenger's binder and sends a MSG_SUM message that carries a DownLoadInfo JSON
 * string under FILEFO and its own reply Messenger. The handler stores that reply target, parses
 * the info and starts the download through DownloadPool. Each download event is then written into
 * one entity, serialized to JSON under MSG and sent back.
 */
package com.evrirex.common.business.sharebusiness.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.evrirex.common.network.download.DownLoadInfo;
import com.evrirex.common.network.download.DownloadListener;
import com.evrirex.common.network.download.DownloadPool;
import com.evrirex.lib.framework.utils.JsonUtil;

/**
 * 通过 Messenger 接收下载请求，执行下载并回传下载状态
 */
public class DownLoadServer extends Service {

    private Messenger mRemoteMessenger;
    private static final int MSG_SUM = 0x110;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Built without an explicit Looper, so it binds to the looper of the thread that constructs
     * the service, and requests are handled one at a time on that thread.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            Message temp = Message.obtain(msg);

            switch (msg.what) {
                case MSG_SUM:{
                    temp.what = MSG_SUM;
                    // Remembers the requester so that replies have a destination. Each new request
                    // overwrites this field.
                    mRemoteMessenger = msg.replyTo;
                    Bundle bundle = msg.getData();
                    // If the JSON under FILEFO cannot be turned into a DownLoadInfo, whatever
                    // jsonToObject returns is passed straight to downloadFile.
                    String fileInfo = bundle.getString(FILEFO);
                    info = JsonUtil.jsonToObject(fileInfo, DownLoadInfo.class);

                    downloadFile(info);
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    private Messenger mMessenger = new Messenger(handler);

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    private DownLoadInfo info;

    private void downloadFile(DownLoadInfo info){

        DownLoadServerEntity entity = new DownLoadServerEntity();
        // Captures the current requester in a final local, so every event of this download goes to
        // the client that asked for it, even if a later request replaces mRemoteMessenger.
        final Messenger client = mRemoteMessenger;

        // All callbacks mutate the same entity and send a fresh JSON snapshot of it. For example,
        // onProgressChange(50, 200) updates the entity and sends it at once.
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onStart(String url) {
                entity.onStart(url);
                sendMsg(client, entity);
            }

            @Override
            public void onFinish() {
                entity.onFinish();
                sendMsg(client, entity);
            }

            @Override
            public void onSuccess(String cache, String target) {
                entity.onSuccess(cache,target);
                sendMsg(client, entity);
            }

            @Override
            public void onFail(int errMsg) {
                entity.onFail(errMsg);
                sendMsg(client, entity);
            }

            @Override
            public void onProgressChange(long current, long total) {
                entity.onProgressChange(current,total);
                sendMsg(client, entity);
            }
        };
        DownloadPool.getDownLoader(info).start(downloadListener);

    }

    public static final String ACTION = "com.xrs.server.action.download";
    public static final String FILEFO = "fileInfo";
    public static final String MSG = "msg";


    private void sendMsg(DownLoadServerEntity entity){
        sendMsg(mRemoteMessenger, entity);
    }

    private void sendMsg(Messenger target, DownLoadServerEntity entity){
        // A null target drops the event silently. A RemoteException, for example when the client's
        // process has died, is printed and that event is lost.
        if (target == null){
            return;
        }
        Message message = Message.obtain(null, MSG_SUM);
        Bundle data = new Bundle();
        data.putString(MSG, JsonUtil.toJson(entity));
        message.setData(data);
        // replyTo is set to this service's Messenger so the client can send further requests back
        // on the same channel.
        message.replyTo = mMessenger;
        try {
            target.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
