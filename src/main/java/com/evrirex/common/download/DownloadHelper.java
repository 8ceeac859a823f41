/*
 * Client side of a Messenger link to DownloadService: one process-wide instance binds the service
 * on demand, sends download, live-room and speed-limit requests as Message objects with Bundle
 * payloads, and routes the replies to per-request observers. Each download request first clears
 * the previous one, stores its payload in fields, registers its observer under a fresh random
 * clientId, then sends at once if the server Messenger exists or starts binding. Once bound,
 * onServiceConnected replays whatever is stored. Replies arrive on the main looper keyed by
 * "task", and success or failure removes that key's observer from the map.
 */
package com.evrirex.common.download;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;

import com.evrirex.common.resources.ResourcesPrinter;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.taldownload.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

public class DownloadHelper {

    public static final int DANMU_TYPE = 0;
    public static final int COURSE_TYPE = 1;
    private static DownloadHelper instance = null;
    private Context context = null;
    private boolean binding = false;
    private ServiceConnection connection = null;
    /**
     * Posted by handleWaiting every 500 ms while the service reports waiting. It resends only when
     * modules and clientId are both set, so only module requests are retried this way; param and
     * batch requests are not.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (modules != null && clientId != null) {
                // 这一次肯定不为null
                sendDownloads();
            }
        }
    };
    /**
     * Null until onServiceConnected and reset to null on disconnect or binding death. Every public
     * entry point checks it to choose between sending now and binding first.
     */
    private Messenger server = null;
    /**
     * Used as replyTo on every outgoing message; its handler runs on the main looper, so observer
     * callbacks arrive on the UI thread.
     */
    private Messenger client = null;
    private String[] modules = null;
    private String[] params = null;
    private String clientId = null;
    /**
     * Set only by the module form of downloadNow; handleWaiting measures the 15000 ms limit from
     * it.
     */
    private long startTime = 0;
    /**
     * Cleared after each sendEnterLive, so a later reconnect does not resend a room entry unless
     * getCourseWare sets it again.
     */
    private String mLiveId = null;
    private String mPreloadUrl;
    private boolean isLiving = false;
    private boolean isModeChange = false;

    /**
     * @param module   想要下载什么
     * @param observer 进度回调
     */
    public String downloadNow(String module, @Nullable Observer observer) {
        // A null module returns null without cancelling the current request.
        if (module != null) {
            return this.downloadNow(new String[]{module}, observer);
        }
        return null;
    }

    public String downloadNow(String[] modules, @Nullable Observer observer) {
        if (modules != null && modules.length > 0) {
            // The old request is cleared before the new fields are written, so a queued retry
            // cannot fire with the previous clientId.
            cancleHistory();
            this.modules = modules;
            // 只带一个模块 就用这个名字 作为唯一标识吧
            clientId = UUID.randomUUID().toString().replace("-", "*") + modules[0];
            putObserver(clientId, observer);
            // Server
            startTime = AnimationUtils.currentAnimationTimeMillis();
            // When unbound, the stored modules and clientId are sent later by onServiceConnected.
            if (server != null) {
                sendDownloads();
            } else {
                startBindService();
            }
            return clientId;
        }
        return null;
    }

    private ArrayList<? extends Parcelable> list = null;
    private int type;
    private boolean batchNow = true;

    /**
     * Clears the previous request first; the batch goes out with what 105 under a new clientId.
     */
    public String downloadBatchNow(int type, ArrayList<? extends Parcelable> list, Observer observer) {
        cancleHistory();
        this.list = list;
        batchNow = true;
        this.type = type;
        // Unlike the module form, no module name is appended; the id is only the UUID with '*' in
        // place of '-'.
        clientId = UUID.randomUUID().toString().replace("-", "*");
        putObserver(clientId, observer);
        if (server != null) {
            sendBusinessDownloads();
        } else {
            startBindService();
        }
        return clientId;
    }

    /**
     * Does not set type, so the type from an earlier downloadBatchNow call stays in the field.
     */
    public String downloadBatchDelay(ArrayList<? extends Parcelable> list, Observer observer) {
        cancleHistory();
        this.list = list;
        // With batchNow false, onServiceConnected picks sendDelayBusinessDownloads (what 106)
        // instead of the immediate batch.
        batchNow = false;
        clientId = UUID.randomUUID().toString().replace("-", "*");
        putObserver(clientId, observer);
        if (server != null) {
            sendDelayBusinessDownloads();
        } else {
            startBindService();
        }
        return clientId;
    }

    /**
     * 单个下载，也要按照多个下载的方法来
     *
     * @param url
     * @param name
     * @param size
     * @param path
     * @param observer
     * @return
     */
    public String downloadSingleNow(String url, String name, long size, String path, Observer observer) {
        // Both url and path must be non-empty; name may be empty.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
            cancleHistory();
            // The order url, name, size, path is what sendDownloads passes as "data". Size is
            // turned into text, so 2048 becomes "2048". With modules cleared, it goes out as what
            // 103.
            this.params = new String[]{url, name, String.valueOf(size), path};
            clientId = UUID.randomUUID().toString().replace("-", "*");
            putObserver(clientId, observer);
            // Server
            if (server != null) {
                sendDownloads();
            } else {
                startBindService();
            }
            return clientId;
        }
        return null;
    }

    /**
     * @param url
     * @param name
     * @param size
     * @param path
     * @param observer
     * @return
     */
    public String downloadNow(String url, String name, long size, String path, Observer observer ) {

        // Same steps as downloadSingleNow; both send what 103 with the same four-element array.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
            cancleHistory();
            this.params = new String[]{url, name, String.valueOf(size), path};
            clientId = UUID.randomUUID().toString().replace("-", "*");
            putObserver(clientId, observer);
            // Server
            if (server != null) {
                sendDownloads();
            } else {
                startBindService();
            }
            return clientId;
        }
        return null;
    }

    @Deprecated
    public void stopDownload(String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        // Only the current request can be stopped; ids from earlier requests are ignored.
        if (!clientId.equals(this.clientId)) {
            return;
        }
        // When unbound nothing happens; no bind is started and the request is not remembered.
        if (server == null) {
            return;
        }
        try {
            Message message = Message.obtain();
            message.what = 104;
            Bundle datas = new Bundle();
            datas.putString("task", clientId);
            message.setData(datas);
            message.replyTo = client;
            server.send(message);
        } catch (RemoteException e) {
            // A failed send is only logged; the observer is not told.
            DownloadLogger.appAttach_clientErr(clientId, 104);
        }
    }

    private class DownConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ResourcesPrinter.print("onServiceConnected");
            // Clearing binding here lets a later startBindService run again after this connection
            // is lost.
            binding = false;
            server = new Messenger(service);
            // Replays a module or param download that was stored while the service was unbound.
            if (clientId != null && (modules != null || params != null)) {
                sendDownloads();
            }
            // This sends an enter-live with a null liveId when no room is set and isLiving is
            // false, which is also the state sendExitRoom leaves.
            if (mLiveId == null && !isLiving) {
                sendEnterLive();
            }
            if (mLiveId != null) {
                sendEnterLive();
            }
            // The list is never cleared in this class, so each reconnect resends the last batch in
            // the mode batchNow selects.
            if (list != null && batchNow) {
                // 有数据，说明之前懒加载过
                sendBusinessDownloads();
            }
            if (list != null && !batchNow) {
                // 有数据，说明之前懒加载过
                sendDelayBusinessDownloads();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (clientId != null) {
                // Logs whichever payload the current request used, modules first.
                String[] strs = modules != null ? modules : params;
                DownloadLogger.appAttach_seriveDie(clientId, strs);
            }
            binding = false;
            server = null;
            // Fails the current request and drops its observer; server is null now, so the next
            // request rebinds.
            handleFailure("onServiceDisconnected");
        }

        @Override
        public void onBindingDied(ComponentName name) {
            if (clientId != null) {
                String[] strs = modules != null ? modules : params;
                DownloadLogger.appAttach_seriveDie(clientId, strs);
            }
            binding = false;
            server = null;
            handleFailure("onBindingDied");
        }
    }

    private class MessageHandler extends Handler {

        public MessageHandler() {
            // Bound to the main looper, so replies are handled on the UI thread whatever thread
            // sent the request.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            final Bundle datas = msg.getData();
            // The context class loader is needed so the Bundle can unmarshal Parcelable entries
            // from the service.
            datas.setClassLoader(Thread.currentThread().getContextClassLoader());
            String client = "";
            if (datas.containsKey("task")) {
                client = datas.getString("task");
            }
            String error = "";
            if (datas.containsKey("msg")) {
                error = datas.getString("msg");
            }
            // Replies without a "task" are dropped, even a 201. handleWaiting itself acts on the
            // current clientId, not on this value.
            if (TextUtils.isEmpty(client)) {
                return;
            }
            // 201 goes to handleWaiting, 202 to progress, 203 to success and 204 to failure; any
            // other code is ignored.
            if (msg.what == 201) {
                handleWaiting();
            } else if (msg.what == 202) {
                handlePercent(client, datas);
            } else if (msg.what == 203) {
                msg.getData().setClassLoader(Thread.currentThread().getContextClassLoader());
                handleSuccess(client);
            } else if (msg.what == 204) {
                handleFailure(client, error);
            }
        }
    }

    /**
     * Private; getInstance is the only way to obtain an instance.
     */
    private DownloadHelper(Context context) {
        this.context = context;
        client = new Messenger(new MessageHandler());
        observers = new ConcurrentHashMap<>();
    }

    public static DownloadHelper getInstance(Context context) {
        // An Activity is swapped for its application context so binding is not tied to that
        // Activity. Other Context kinds are kept as given, and only the context from the first
        // call is ever stored.
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Stores the preload url and mode flag read by sendEnterLive and marks the app as in a room;
     * the liveId is stored as text, so 42 becomes "42".
     */
    public void getCourseWare(String prelodUrl, int liveId, boolean isModeChange) {
        this.mPreloadUrl = prelodUrl;
        mLiveId = String.valueOf(liveId);
        this.isLiving = true;
        this.isModeChange = isModeChange;
        if (server != null) {
            sendEnterLive();
        } else {
            startBindService();
        }
    }

    /**
     * Leaves mPreloadUrl and isModeChange from any earlier call, so sendEnterLive sends those
     * older values.
     */
    public void getCourseWare(int liveId) {
        mLiveId = String.valueOf(liveId);
        this.isLiving = true;
        if (server != null) {
            sendEnterLive();
        } else {
            startBindService();
        }
    }


    /**
     * When unbound this only binds; no 107 is replayed, and onServiceConnected sends a 102 with a
     * null liveId because isLiving is now false.
     */
    public void sendExitRoom() {
        this.isLiving = false;
        mLiveId = null;
        if (server != null) {
            sendExitLive();
        } else {
            startBindService();
        }
    }

    private void sendExitLive() {
        try {
            Message message = Message.obtain();
            message.what = 107;
            Bundle datas = new Bundle();
            message.setData(datas);
            message.replyTo = client;
            server.send(message);
            ResourcesPrinter.print("sendExitLive right");
        } catch (RemoteException e) {
            ResourcesPrinter.print("sendExitLive fatal");
            e.printStackTrace();
        }
    }

    private void sendEnterLive() {
        try {
            Message message = Message.obtain();
            message.what = 102;
            Bundle datas = new Bundle();
            datas.putString("liveId", mLiveId);
            // The key is spelled "preloadUlr"; the receiving side looks values up by this exact
            // key, so renaming it breaks the lookup.
            datas.putString("preloadUlr", mPreloadUrl);
            datas.putBoolean("isModeChange", isModeChange);
            message.setData(datas);
            message.replyTo = client;
            server.send(message);
            ResourcesPrinter.print("sendEnterLive right");
        } catch (RemoteException e) {
            ResourcesPrinter.print("sendEnterLive fatal");
            e.printStackTrace();
        }
        // Runs whether or not the send succeeded, so a failed entry is not retried on the next
        // reconnect.
        mLiveId = null;
    }

    private void startBindService() {
        // Skips a second bind while one is in flight; DownConnection resets the flag.
        if (binding) {
            return;
        }
        ResourcesPrinter.print("startBindService");
        binding = true;
        final Intent intent = new Intent(context, DownloadService.class);
        // The previous connection is unbound first, so this class holds at most one binding.
        if (connection != null) {
            context.unbindService(connection);
        }
        connection = new DownConnection();
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void sendDownloads() {
        // Modules win over params; cancleHistory nulls both, so only the newest request's payload
        // is set.
        String[] strs = modules != null ? modules : this.params;
        // 101: 按模块下载, 103: 按参数单个下载
        int what = modules != null ? 101 : 103;
        try {
            Message message = Message.obtain();
            message.what = what;
            Bundle datas = new Bundle();
            datas.putString("task", clientId);
            datas.putStringArray("data", strs);
            message.setData(datas);
            message.replyTo = client;
            server.send(message);
            ResourcesPrinter.print("sendDownloads right");
        } catch (RemoteException e) {
            DownloadLogger.appAttach_clientErr(clientId, strs);
            // Logs the payload, then fails the current observer and cancels any pending retry.
            handleFailure("sendDownloads:e=" + e);
        }
    }

    private void sendBusinessDownloads() {
        try {
            Message message = Message.obtain();
            message.what = 105;
            Bundle datas = new Bundle();
            datas.putString("task", clientId);
            datas.putInt("type", type);
            // Set before the list is added so Parcelables in the Bundle resolve with the app's
            // classes.
            datas.setClassLoader(Thread.currentThread().getContextClassLoader());
            datas.putParcelableArrayList("businesslist", list);
            message.setData(datas);
            message.replyTo = client;
            server.send(message);
            ResourcesPrinter.print("sendBusinessDownloads right");
        } catch (RemoteException e) {
            handleFailure("sendBusinessDownloads:e=" + e);
        }
    }

    private void sendDelayBusinessDownloads() {
        try {
            Message message = Message.obtain();
            message.what = 106;
            Bundle datas = new Bundle();
            datas.putString("task", clientId);
            datas.setClassLoader(Thread.currentThread().getContextClassLoader());
            datas.putParcelableArrayList("businesslist", list);
            message.setData(datas);
            message.replyTo = client;
            server.send(message);
            ResourcesPrinter.print("sendDelayBusinessDownloads right");
        } catch (RemoteException e) {
            handleFailure("sendDelayBusinessDownloads:e=" + e);
        }
    }
    // ---------------- 监听相关 开始 ----------------

    /**
     * 保存观察视者
     */
    private Map<String, Observer> observers;
    /**
     * 重下机制
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private void handleWaiting() {
        // Example: startTime 1000 and now 9000 gives 8000, so the request is resent in 500 ms. At
        // now 17000 the difference is 16000, so it fails. For param or batch requests, startTime
        // still holds the last module request's time, or 0.
        long time = AnimationUtils.currentAnimationTimeMillis() - startTime;
        if (time >= 15000L) {
            DownloadLogger.appAttach_noconfig(clientId, modules);
            handleFailure("handleWaiting:spendTime=" + time);
        } else {
            handler.postDelayed(retryRunnable, 500);
        }
    }

    private void handleFailure(String error) {
        // Does nothing when no request is current, for example after cancleHistory.
        if (!TextUtils.isEmpty(clientId)) {
            handleFailure(clientId, error);
        }
    }

    private void handleFailure(String client, String error) {
        // The retry is removed first so a queued resend cannot restart a request that has already
        // failed.
        handler.removeCallbacks(retryRunnable);
        Observer observer = getObserver(client);
        if (observer != null) {
            // An ObserverV4 gets onFailure(String) with the reason and then the plain onFailure().
            if (observer instanceof ObserverV4) {
                ((ObserverV4) observer).onFailure(error);
            }
            observer.onFailure();
        }
        // The observer is removed after its callback, so later replies for this id find no
        // observer.
        if (observers != null && !TextUtils.isEmpty(client)) {
            observers.remove(client);
        }
    }

    private void handleSuccess(String client) {
        Observer observer = getObserver(client);
        if (observer != null) {
            observer.onSuccess();
        }
        if (observers != null && !TextUtils.isEmpty(client)) {
            observers.remove(client);
        }
    }

    /**
     * Reads progress fields from the reply and calls the base onPercent, then the richer form.
     * ObserverV4 extends ObserverV3 and so gets the V3 call. An observer that implements both V2
     * and V3 gets only the V2 one.
     */
    private void handlePercent(String client, Bundle datas) {
        Observer observer = getObserver(client);
        if (observer != null && datas != null) {
            String url = datas.getString("downloadUrl");
            int percent = datas.getInt("percent");
            double doublePercent = datas.getDouble("doublePercent");
            long finish = datas.getLong("received");
            long length = datas.getLong("filesize");
            int downloadCount = datas.getInt("downloadCount");
            int downloadTotalCount = datas.getInt("downloadTotalCount");
            long speedSecond = datas.getLong("currentSpeed");
            XesLog.d("DownloadTestActivity", client + " , --- " + observer.toString() + ", url = " + url);

            observer.onPercent(percent, finish, length);
            if (observer instanceof ObserverV2) {
                ObserverV2 observerV2 = (ObserverV2) observer;
                observerV2.onPercent(url, doublePercent, finish, length, downloadCount, downloadTotalCount);
            } else if (observer instanceof ObserverV3) {
                ObserverV3 observerV2 = (ObserverV3) observer;
                // The raw speed is passed along with the text form made by
                // CommonUtil.formatFileSize.
                observerV2.onPercent(doublePercent, finish, length, speedSecond, CommonUtil.formatFileSize(speedSecond));
            }
        }
    }

    private void putObserver(String client, Observer observer) {
        if (observers == null) {
            observers = new ConcurrentHashMap<>();
        }
        // An empty client id is not stored, so such a request gets no callbacks.
        if (!TextUtils.isEmpty(client)) {
            observers.put(client, observer);
        }
    }

    private Observer getObserver(String client) {
        if (observers == null || TextUtils.isEmpty(client)) {
            return null;
        }
        return observers.get(client);
    }

    /**
     * Sends 305 with a limit of 0. When unbound it only binds; the limit request is not remembered
     * or sent after connecting.
     */
    public void startLimitSpeed() {
        if (server != null) {
            limitSpeed(305, 0);
        } else {
            startBindService();
        }
    }

    public void startLimitSpeed(int speed) {
        if (server != null) {
            limitSpeed(305, speed);
        } else {
            startBindService();
        }
    }


    /**
     * Sends 306 with 0; as with the start methods, an unbound call only binds.
     */
    public void endLimitSpeed() {
        if (server != null) {
            limitSpeed(306, 0);
        } else {
            startBindService();
        }
    }


    private void limitSpeed(int what, int limitSpeed) {
        try {
            Message message = Message.obtain();
            message.what = what;
            Bundle datas = new Bundle();
            datas.putInt("limitSpeed", limitSpeed);
            message.setData(datas);
            message.replyTo = client;
            server.send(message);
            ResourcesPrinter.print(what == 306 ? "开始" : "结束" + "限速");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancleHistory() {
        // Clears only the download request fields and the pending retry. It leaves list, type,
        // batchNow and the live-room fields as they are.
        handler.removeCallbacks(retryRunnable);
        modules = null;
        params = null;
        clientId = null;
    }

    /**
     * The base callback every request registers; handleFailure and handleSuccess call it once per
     * request before removing it.
     */
    public interface Observer {
        /**
         * 本次下载任务的回调
         *
         * @param percent       进度的百分比
         * @param finishSize    已经下载的字节
         * @param downloadFiles 本次下载的总文件大小
         */
        void onPercent(int percent, long finishSize, long downloadFiles);

        /**
         * 下载成功。- 多个模块 与 单个文件
         */
        void onSuccess();

        /**
         * 下载失败。- 多个模块 与 单个文件
         */
        void onFailure();
    }

    /**
     * Adds per-file progress with the url and the package index and count sent by the service.
     */
    public interface ObserverV2 extends Observer {
        /**
         * 进度回调，以前的没动
         *
         * @param url
         * @param percent
         * @param finishSize
         * @param downloadFiles
         * @param currentPackgeIndex
         * @param totalPackgeCount
         */
        void onPercent(String url, double percent, long finishSize, long downloadFiles, int currentPackgeIndex, int totalPackgeCount);
    }

    /**
     * Adds a double percent and the current speed, both as bytes and as formatted text.
     */
    public interface ObserverV3 extends Observer {
        /**
         * 进度回调，以前的没动
         *
         * @param percent
         * @param finishSize
         * @param downloadFiles
         * @param currentSpeed
         * @param formatCurrentSpeed
         */
        void onPercent(double percent, long finishSize, long downloadFiles, long currentSpeed, String formatCurrentSpeed);
    }

    /**
     * Adds a failure callback with a reason string; handleFailure calls it before the plain
     * onFailure().
     */
    public interface ObserverV4 extends ObserverV3 {
        /**
         * 新定义的失败回调，增加了一个参数
         *
         * @param error
         */
        void onFailure(String error);
    }
}
