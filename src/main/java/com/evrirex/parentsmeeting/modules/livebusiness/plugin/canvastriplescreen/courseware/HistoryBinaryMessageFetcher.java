/*
 * Loads the graffiti actions recorded for a key, with three sources behind one interface: the IRC
 * message service, an HTTP JSON endpoint, and a local line-per-record file that is unzipped if
 * missing. The network sources page through results, starting each later page at the msgId of the
 * last decoded action, and stop when a page comes back shorter than the page size. Every source
 * turns raw bytes into WXWBAction via the engine, so setEngine must be called before fetch. The
 * handler class tries an in-memory copy first, then the cache file, then HTTP, and uses a static
 * per-key map to remember which start id its in-memory list answers.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.courseware;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.irc.entity.BinaryMessage;
import com.evrirex.base.live.framework.irc.entity.BinaryMessageInfo;
import com.evrirex.base.live.framework.irc.interfaces.IircControllerProvider;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.download.DownloadUtils;
import com.evrirex.common.download.UnzipException;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.CourseResourceUtil;
import com.evrirex.lib.framework.utils.CloseUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.graffiti.WXTGraffitiEngine;
import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.utils.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.IDataProvider;

import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史消息拉取类，Handler 会记录下 pageMsgIdMap ，表示当前页码的消息id，
 * 用来判定拉取的区域是否已有完整数据
 *
 * 当拉取成功且数据完整后，会记录下最后一个消息id
 * 当拉取失败，会移除消息id，标记数据不完整
 */
public class HistoryBinaryMessageFetcher {
    public static final int PAGE_SIZE_DEBUG_DEFAULT = 100; // debug 拉取的直播消息数量
    public static final int PAGE_SIZE_RELEASE_DEFAULT = 1500; // release 拉取的直播消息数量
    /**
     * Debug builds fetch 100 messages per page and release builds 1500; a page that returns this
     * many messages triggers a request for the next page.
     */
    public static final int PAGE_SIZE_DEFAULT = AppConfig.DEBUG ?
            PAGE_SIZE_DEBUG_DEFAULT : PAGE_SIZE_RELEASE_DEFAULT;
    private static final String LOG_TAG = "HistoryBinaryMessageFetcher";

    /**
     * Results are reported through the AbstractBusinessDataCallBack given to fetch: success
     * carries a Pair of the key and the decoded action list. Failure carries a status and a
     * message.
     */
    public interface IHistoryBinaryMessageFetcher<T> {
        void onRoomHistoryBinaryMessage(BinaryMessage binaryMessage);
        void setEngine(WXTGraffitiEngine engine);
        void setBizId(String bizId);
        void fetch(long startMsgId, int pageSize, AbstractBusinessDataCallBack callBack);

        /**
         * 取消方法
         * @return 回调结果
         */
        Pair<String, List<T>> cancel();
    }

    /**
     * Serialized with JsonUtil.toJson as the HTTP POST body; startMsgId is sent as a string.
     */
    static class HistoryBinaryMsgRequestBean {
        public String key;
        public String startMsgId;
        public int order;
        public int size;

        @Override
        public String toString() {
            return "HistoryBinaryMsgRequestBean{" +
                    "key='" + key + '\'' +
                    ", startMsgId='" + startMsgId + '\'' +
                    ", order=" + order +
                    ", size=" + size +
                    '}';
        }
    }

    /**
     * 通过消息服务拉取历史消息
     */
    public static class IRCHistoryBinaryMsgFetcher implements IHistoryBinaryMessageFetcher<WXWBAction> {
        private String mKey;
        private long mLastDbMsgId;
        /**
         * Grows across all pages of a fetch and is never cleared here, so a second fetch on the
         * same instance appends to the earlier results.
         */
        private List<WXWBAction> mList = new ArrayList<>();
        private WXTGraffitiEngine engine;
        /**
         * Set by cancel; responses that arrive afterwards are dropped in
         * onRoomHistoryBinaryMessage without calling the callback.
         */
        private boolean mCanceled;
        private IircControllerProvider mProvider;
        private final IDataProvider mLogProvider;
        /**
         * A page size of 0 makes the first response final, whatever its length.
         */
        private int mPageSize;
        private AbstractBusinessDataCallBack mResultCallback;

        public IRCHistoryBinaryMsgFetcher(String key, long lastDbMsgId, IircControllerProvider provider, IDataProvider logger) {
            mLastDbMsgId = lastDbMsgId;
            mKey = key;
            mLogProvider = logger;
            mProvider = provider;
        }

        @Override
        public void setEngine(WXTGraffitiEngine engine) {
            this.engine = engine;
        }

        @Override
        public void setBizId(String bizId) {

        }

        /**
         * Receives each asynchronous IRC response to requestHistoryBinaryMessage and either
         * finishes the fetch or asks for the next page. fetch must run first, because it sets the
         * callback used on every path.
         */
        @Override
        public void onRoomHistoryBinaryMessage(BinaryMessage binaryMessage) {
            if (mCanceled) return;
            try {
                if (binaryMessage != null && binaryMessage.code == 0 && binaryMessage.contents != null) {
                    List<BinaryMessageInfo> contents = binaryMessage.contents;
                    WXWBAction action;
                    for (final BinaryMessageInfo info : contents) {
                        action = null;
                        // A decode error on any single entry fails the whole fetch and drops the
                        // rest of the page. The failure is reported with the response's own code
                        // and info, so its code is 0.
                        try {
                            action = engine.actionForData(info.content, info.key);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mResultCallback.onDataFail(binaryMessage.code, binaryMessage.info);
                            mLogProvider.logToFile(LOG_TAG,"拉取直播的涂鸦历史数据失败 ---> key : "+mKey
                                    +" , errMsg : "+e.getMessage());
                            return;
                        }
                        if (action != null) {
                            mList.add(action);
                        }
                    }
                    mLogProvider.logToFile(LOG_TAG,"拉取直播的涂鸦历史数据成功 ---> key : "+mKey
                            +" , 消息数量 : "+contents.size());
                    // With a page size of 1500, a page of 1500 messages requests another page and
                    // a page of 200 completes the fetch. The success result holds every action
                    // gathered so far.
                    if (contents.size() < mPageSize || mPageSize == 0) {
                        mResultCallback.onDataSucess(new Pair<String, List<WXWBAction>>(mKey, mList));
                    } else {
                        // The next page starts at the msgId of the last collected action. If no
                        // action has been decoded yet, get(-1) throws and the outer catch reports
                        // a failure.
                        WXWBAction nextStartAction = mList.get(mList.size() - 1);
                        mProvider.requestHistoryBinaryMessage(mKey,
                                nextStartAction.getMsgId(), true, mPageSize);
                        mLogProvider.logToFile(LOG_TAG,"开始拉取直播的涂鸦历史数据 ---> key : "+mKey
                                +" , startMsgId : "+nextStartAction.getMsgId()+" , pageSize : "+mPageSize);
                    }
                } else {
                    if (binaryMessage != null) {
                        mResultCallback.onDataFail(binaryMessage.code, binaryMessage.info);
                        mLogProvider.logToFile(LOG_TAG,"拉取直播的涂鸦历史数据失败 ---> key : "+mKey
                                +" , errMsg : "+binaryMessage.info);
                    } else {
                        mResultCallback.onDataFail(-1, "null object");
                        mLogProvider.logToFile(LOG_TAG,"拉取直播的涂鸦历史数据失败 ---> key : "+mKey
                                +" , errMsg : "+"historyBinaryMessage对象为null");
                    }
                }
            } catch (Throwable e2) {
                // Catches anything else thrown while paging, including a failed next-page request,
                // and reports it as status -1.
                mResultCallback.onDataFail(-1, e2.getMessage());
                mLogProvider.logToFile(LOG_TAG,"拉取直播的涂鸦历史数据失败 ---> key : "+mKey
                        +" , errMsg : "+e2.getMessage());
            }
        }

        /**
         * Stores the page size and callback for the response handler, clears the cancel flag and
         * sends the first request. Nothing is returned here; all results come through
         * onRoomHistoryBinaryMessage.
         */
        @Override
        public void fetch(long startMsgId, int pageSize, AbstractBusinessDataCallBack callBack) {
            mPageSize = pageSize;
            mResultCallback = callBack;
            mCanceled = false;
            mProvider.requestHistoryBinaryMessage(mKey, startMsgId, true, pageSize);
            mLogProvider.logToFile(LOG_TAG,"开始拉取直播的涂鸦历史数据 ---> key : "+mKey
                    +" , startMsgId : "+startMsgId+" , pageSize : "+pageSize);
        }

        /**
         * Sets the cancel flag but does not withdraw the pending request. Returns the live list,
         * which may hold only part of the pages.
         */
        @Override
        public Pair<String, List<WXWBAction>> cancel() {
            mCanceled = true;
            mLogProvider.logToFile(LOG_TAG,"取消拉取直播的涂鸦历史数据 ---> key : "+mKey);
            return new Pair<String, List<WXWBAction>>(mKey, mList);
        }
    }

    /**
     * 通过网络请求拉取历史消息
     */
    public static class HttpHistoryBinaryMsgFetcher implements IHistoryBinaryMessageFetcher<WXWBAction> {
        private final String mKey;
        private final String mHttpUrl;
        private final LiveHttpManager mLiveHttpManager;
        /**
         * Cleared at the start of each fetch and filled across the recursive page requests of
         * doFetch.
         */
        private final List<WXWBAction> mList = new ArrayList<>();
        private boolean mCanceled;
        private WXTGraffitiEngine engine;
        private final IDataProvider mLogProvider;
        private String bizId;

        public HttpHistoryBinaryMsgFetcher(LiveHttpManager httpManager, String url, String key, IDataProvider logger) {
            mLiveHttpManager = httpManager;
            mHttpUrl = url;
            mKey = key;
            mLogProvider = logger;
        }

        @Override
        public void setEngine(WXTGraffitiEngine engine) {
            this.engine = engine;
        }

        @Override
        public void setBizId(String bizId) {
            this.bizId = bizId;
        }

        @Override
        public void onRoomHistoryBinaryMessage(BinaryMessage binaryMessage) {

        }

        /**
         * Each fetch starts a fresh list and clears the cancel flag, so a new fetch restarts
         * collection after an earlier cancel.
         */
        @Override
        public void fetch(long startMsgId, int size, AbstractBusinessDataCallBack back) {
            mCanceled = false;
            mList.clear();
            doFetch(startMsgId, size, back);
        }

        @Override
        public Pair<String, List<WXWBAction>> cancel() {
            mLogProvider.logToFile(LOG_TAG,"取消拉取回放的涂鸦历史数据 ---> key : "+mKey);
            mCanceled = true;
            return new Pair<>(mKey, mList);
        }

        /**
         * Sends one page request and, on a full page, calls itself from the success handler with
         * the last action's msgId. Pages are therefore fetched one after another, never in
         * parallel.
         */
        private void doFetch(final long startMsgId, final int size, final AbstractBusinessDataCallBack callBack) {
            final HistoryBinaryMsgRequestBean paramsBean = new HistoryBinaryMsgRequestBean();
            paramsBean.key = mKey;
            paramsBean.startMsgId = String.valueOf(startMsgId);
            paramsBean.order = 0;
            paramsBean.size = size;
            HttpRequestParams httpRequestParams = new HttpRequestParams();
            httpRequestParams.setWriteAndreadTimeOut(30);
            httpRequestParams.setJson(JsonUtil.toJson(paramsBean));
            // The biz id header is added only when setBizId was given a non-empty value.
            if (!TextUtils.isEmpty(bizId)) {
                httpRequestParams.addHeaderParam("X-PS-BizId", bizId);
            }
            mLogProvider.logToFile(LOG_TAG, "开始拉取回放的涂鸦历史数据 ---> key : "+paramsBean.toString());
            mLiveHttpManager.sendJsonPostDefault(mHttpUrl, httpRequestParams,
                    new HttpCallBack() {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            // After cancel, a late response is dropped and the callback is never
                            // called.
                            if (mCanceled) return;
                            try {
                                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                                // Actions are decoded with the key returned by the server, not
                                // mKey. The result Pair still uses mKey.
                                String key = jsonObject.optString("key");
                                JSONArray jsonArray = jsonObject.optJSONArray("msgs");
                                if(jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.optJSONObject(i);
                                        if (object != null) {
                                            String content = object.optString("content");
                                            // Each message's content field is Base64 text that
                                            // holds the binary action data.
                                            byte[] bytes = Base64.decode(content, Base64.DEFAULT);
                                            WXWBAction action = engine.actionForData(bytes, key);
                                            if (action != null) {
                                                mList.add(action);
                                            }
                                        }
                                    }
                                }
                                mLogProvider.logToFile(LOG_TAG, "拉取回放的涂鸦历史数据成功 ---> key : " + paramsBean.toString()
                                        + " , 消息数量 : " + (jsonArray == null ? 0 : jsonArray.length()));
                                // A page with at least size entries is treated as full and another
                                // page is requested; a shorter or missing msgs array, or size 0,
                                // ends paging with the whole list. If no action has been decoded
                                // yet, get(-1) throws and the catch below reports the failure.
                                if (size != 0 && jsonArray != null && jsonArray.length() >= size) {
                                    WXWBAction nextStartAction = mList.get(mList.size() - 1);
                                    doFetch(nextStartAction.getMsgId(), size, callBack);
                                } else {
                                    callBack.onDataSucess(new Pair<>(mKey, mList));
                                }
                            } catch (Throwable e) {
                                // JSON, Base64 and decode errors, and a failed next-page request,
                                // are reported with status 0.
                                callBack.onDataFail(0, e.getMessage());
                                mLogProvider.logToFile(LOG_TAG,"拉取直播的涂鸦历史数据失败 ---> key : "+paramsBean.toString()
                                        +" , errMsg : "+e.getMessage());
                            }
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            super.onPmError(responseEntity);
                            // The base handler runs before the cancel check, so it still runs for
                            // cancelled requests. This callback passes the response's business
                            // code through the three-argument onDataFail.
                            if (mCanceled) return;
                            callBack.onDataFail(responseEntity.getmStatus(),
                                    responseEntity.getErrorMsg(),
                                    responseEntity.getBusinessCode());
                            mLogProvider.logToFile(LOG_TAG,"拉取直播的涂鸦历史数据失败 ---> key : "+paramsBean.toString()
                                    +" , errMsg : "+responseEntity.getErrorMsg());
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            super.onPmFailure(error, msg);
                            if (mCanceled) return;
                            // A transport failure has no HTTP status, so 0 is passed.
                            callBack.onDataFail(0, msg);
                            mLogProvider.logToFile(LOG_TAG,"拉取直播的涂鸦历史数据失败 ---> key : "+paramsBean.toString()
                                    +" , errMsg : "+msg);
                        }
                    });
        }
    }

    /**
     * 从本地缓存文件拉取历史消息，文件不存在时先解压
     */
    public static class CachedHistoryBinaryMsgFetcher implements IHistoryBinaryMessageFetcher<WXWBAction> {
        private WXTGraffitiEngine engine;
        private final List<WXWBAction> mList = new ArrayList<>();
        /**
         * Chosen in the constructor by isHistory: the history-message file set, or the graffiti
         * file set. The zip is unpacked into destPath when the plain file is missing.
         */
        private final String fileName,zipFileName,destPath;
        /**
         * Atomic because cancel may run on another thread while the io-scheduler task reads this
         * flag.
         */
        private final AtomicBoolean mCanceled = new AtomicBoolean(false);
        private final IDataProvider mLogProvider;
        private final String mPlanId;
        private final String mKey;
        /**
         * Only actions with a msgId greater than this are kept. The startMsgId passed to fetch is
         * only logged.
         */
        private long mLastMsgId;

        public CachedHistoryBinaryMsgFetcher(String planId, String key, long lastMsgId, IDataProvider logger, boolean isHistory) {
            this.mPlanId = planId;
            this.mKey = key;
            this.mLastMsgId = lastMsgId;
            this.mLogProvider = logger;
            if(isHistory){
                fileName = CourseResourceUtil.getHisBinaryMsgFileByKey(planId,key);
                zipFileName = CourseResourceUtil.getHisBinaryMsgZipByKey(mPlanId,mKey);
                destPath = CourseResourceUtil.getHisBinaryMsgDownloadDir(mPlanId);
            }else {
                fileName = CourseResourceUtil.getGraffitiFileByKey(planId,key);
                zipFileName = CourseResourceUtil.getGraffitiFileZipByKey(mPlanId,mKey);
                destPath = CourseResourceUtil.getGraffitiDownloadDir(mPlanId);
            }
            // A 0 is turned into -1 so that the filter in fetch also keeps an action whose msgId
            // is 0.
            if(mLastMsgId == 0L){
                mLastMsgId = -1L;
            }
        }

        @Override
        public void onRoomHistoryBinaryMessage(BinaryMessage binaryMessage) {

        }

        @Override
        public void setEngine(WXTGraffitiEngine engine) {
            this.engine = engine;
        }

        @Override
        public void setBizId(String bizId) {

        }

        /**
         * Clears state on the caller's thread, then reads the file on an RxJava io thread. The
         * callback is therefore invoked from that background thread, not the caller's.
         */
        @Override
        public void fetch(final long startMsgId, int pageSize, final AbstractBusinessDataCallBack callBack) {
            mLogProvider.logToFile(LOG_TAG,"开始拉取缓存的涂鸦历史数据 ---> key : " + mKey
                    + " , startMsgId : " + startMsgId+" , pageSize : "+pageSize);
            mCanceled.set(false);
            mList.clear();
            Schedulers.io().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    FileReader fr = null;
                    BufferedReader br = null;
                    try {
                        String line;
                        try {
                            fr = new FileReader(fileName);
                        } catch (FileNotFoundException e) {
                            // A missing file triggers unpacking of the zip into destPath.
                            Exception exception = DownloadUtils.decompressFile(destPath, zipFileName);
                            // An UnzipException ends the fetch at once with status -1 and no
                            // retry. Any other non-null result is retried below.
                            if(exception instanceof UnzipException){
                                if (!mCanceled.get()) {
                                    callBack.onDataFail(-1,exception.getMessage());
                                }
                                mLogProvider.logToFile(LOG_TAG,"拉取缓存的涂鸦历史数据解压失败 ---> key : " + mKey
                                        + " , errMsg : " + Log.getStackTraceString(exception));
                                return;
                            }
                            int retryCount = 0;
                            // With retryCount starting at 0 and the check being <= 3, at most four
                            // more unpack attempts follow the first one.
                            while (exception != null && retryCount <= 3) {
                                exception = DownloadUtils.decompressFile(destPath, zipFileName);
                                retryCount++;
                            }
                            if (exception == null) {
                                mLogProvider.logToFile(LOG_TAG,"拉取缓存的涂鸦历史数据成功 ---> key : " + mKey
                                        + " , 消息数量 : " + mList.size());
                            }
                            // If unpacking still failed, this open throws FileNotFoundException
                            // again. The outer catch then reports status -1.
                            fr = new FileReader(fileName);
                        }
                        br = new BufferedReader(fr);
                        // A line that is not valid JSON throws and fails the whole read. Any
                        // actions already collected are discarded from the result.
                        while ((line = br.readLine()) != null) {
                            // 一行一条记录，通过换行符去分割
                            JSONObject jsonObject = new JSONObject(line);
                            String content = jsonObject.optString("content");
                            byte[] bytes = Base64.decode(content, Base64.DEFAULT);
                            WXWBAction action = engine.actionForData(bytes, mKey);
                            // Actions that decode to null or are not newer than mLastMsgId are
                            // skipped.
                            if (action != null && action.getMsgId() > mLastMsgId) {
                                mList.add(action);
                            }
                        }
                        // The whole file is read even after cancel; only the success callback is
                        // suppressed.
                        if (mCanceled.get()) return;
                        callBack.onDataSucess(new Pair<String, List<WXWBAction>>(mKey, mList));
                        mLogProvider.logToFile(LOG_TAG,"拉取缓存的涂鸦历史数据成功 ---> key : " + mKey
                                + " , 消息数量 : " + mList.size());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        mLogProvider.logToFile(LOG_TAG,"拉取缓存的涂鸦历史数据失败 ---> key : " + mKey
                                + " , errMsg : " + Log.getStackTraceString(e1));
                        if (mCanceled.get()) return;
                        callBack.onDataFail(-1, e1.getMessage());
                    }finally {
                        // Both readers are closed on every path, including the early return after
                        // an unzip failure.
                        CloseUtils.closeIO(fr);
                        CloseUtils.closeIO(br);
                    }
                }
            });
        }

        /**
         * Only sets the flag, and only from false to true. Returns null, so the caller gets no
         * partial list from this fetcher.
         */
        @Override
        public Pair<String, List<WXWBAction>> cancel() {
            mLogProvider.logToFile(LOG_TAG,"取消拉取缓存的涂鸦历史数据 ---> key : " + mKey);
            mCanceled.compareAndSet(false,true);
            return null;
        }
    }


    /**
     * Fetches in order: memory, then cache file, then HTTP, using one inner callback for all
     * three. hitCount counts the failures so far, and each success resets the failure count.
     */
    public static class HistoryBinaryMsgFetcherHandler implements IHistoryBinaryMessageFetcher<WXWBAction> {

        /**
         * Static, so all handler instances share it by key. It holds the last msgId of the list
         * loaded for that key, or the start id when that list was empty. A missing entry means no
         * complete data is held in memory.
         */
        private static final Map<String, Long> pageMsgIdMap = new ConcurrentHashMap<>();
        protected final List<WXWBAction> mList = new ArrayList<>();
        /**
         * Counts failures so far in the current fetch: 1 moves to the cache, 2 moves to HTTP, and
         * 3 resets it and fails to the caller.
         */
        private final AtomicInteger hitCount = new AtomicInteger(0);
        private WXTGraffitiEngine engine;
        private String mKey;
        private String mPlanId;
        private long mLastMsgId;
        private final IDataProvider mLogProvider;

        private final HttpHistoryBinaryMsgFetcher httpFetcher;
        private final CachedHistoryBinaryMsgFetcher cacheFetcher;

        public HistoryBinaryMsgFetcherHandler(LiveHttpManager httpManager, String url, String key, String planId, long lastMsgId, IDataProvider logger) {
            this.mKey = key;
            this.mPlanId = planId;
            this.mLastMsgId = lastMsgId;
            this.mLogProvider = logger;
            // isHistory is false, so the cache step reads the graffiti file set for this plan and
            // key.
            this.cacheFetcher = new CachedHistoryBinaryMsgFetcher(planId, key, lastMsgId, logger, false);
            this.httpFetcher = new HttpHistoryBinaryMsgFetcher(httpManager, url, key, logger);
        }

        @Override
        public void onRoomHistoryBinaryMessage(BinaryMessage binaryMessage) {

        }

        /**
         * Memory is tried by comparing startMsgId with the stored page id. A mismatch is fed into
         * the inner callback as a failure, which starts the cache and HTTP chain.
         */
        @Override
        public void fetch(final long startMsgId, final int size, final AbstractBusinessDataCallBack callBack) {
            AbstractBusinessDataCallBack innerCallback = new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objects) {
                    // Any source's success replaces the handler's list and records the new page
                    // id. Example: a load from start 0 whose last action has msgId 500 stores 500,
                    // so a later fetch with startMsgId 500 is served from memory.
                    hitCount.set(0);
                    Pair<String, List<WXWBAction>> data = (Pair<String, List<WXWBAction>>) objects[0];
                    List<WXWBAction> actions = data.second;
                    mList.clear();
                    mList.addAll(actions);
                    // An empty result records startMsgId itself, so a repeated fetch from the same
                    // start returns the empty list from memory.
                    if (actions == null || actions.size() == 0) {
                        pageMsgIdMap.put(mKey, startMsgId);
                    }else{
                        pageMsgIdMap.put(mKey, actions.get(actions.size() - 1).getMsgId());
                    }

                    callBack.onDataSucess(objects);

                }

                @Override
                public void onDataFail(int errStatus, String failMsg) {
                    super.onDataFail(errStatus, failMsg);
                    handleDataFail(errStatus, failMsg);
                }

                // Runs for both failure variants, so a business-code failure from HTTP also moves
                // the chain on.
                private void handleDataFail(int errStatus, String failMsg) {
                    //重置数据
                    pageMsgIdMap.remove(mKey);

                    // The same inner callback is handed to the cache and HTTP fetchers, so their
                    // failures come back here and move the counter on.
                    int currCount = hitCount.incrementAndGet();
                    if (currCount == 1) {
                        XesLog.v("cacheFetcher 缓存  currCount = " + currCount);
                        cacheFetcher.fetch(startMsgId, size, this);
                    } else if (currCount == 2) {
                        XesLog.v("httpFetcher  请求网络    currCount = " + currCount);
                        httpFetcher.fetch(startMsgId, size, this);
                    } else {
                        hitCount.set(0);
                        callBack.onDataFail(errStatus, failMsg);
                    }
                }

                @Override
                public void onDataFail(int errStatus, String failMsg, int businessCode) {
                    super.onDataFail(errStatus, failMsg, businessCode);
                    handleDataFail(errStatus, failMsg);
                }
            };

            final Long pageItemId = pageMsgIdMap.get(mKey);
            if (pageItemId != null && pageItemId == startMsgId) {
                XesLog.v("数据库数据完整");
                // A copy is passed because onDataSucess clears mList before adding the given
                // actions. Passing mList itself would empty the list it is reading from.
                innerCallback.onDataSucess(new Pair<String, List<WXWBAction>>(mKey, new ArrayList<WXWBAction>(mList)));
            } else {
                XesLog.v("第一次,内存没数据");
                // Status -1 only starts the fallback. This message reaches the caller only if both
                // later sources fail as well, and then the last source's status and message are
                // passed instead.
                innerCallback.onDataFail(-1, "db no data");
            }

        }

        /**
         * The engine is passed on to both inner fetchers, which call actionForData; this must
         * happen before fetch.
         */
        @Override
        public void setEngine(WXTGraffitiEngine engine) {
            this.engine = engine;
            httpFetcher.setEngine(engine);
            cacheFetcher.setEngine(engine);

        }

        @Override
        public void setBizId(String bizId) {
            httpFetcher.setBizId(bizId);
            cacheFetcher.setBizId(bizId);
        }


        /**
         * Clears the stored page ids for every key, so each handler's next fetch skips memory and
         * reads the cache or network again.
         */
        public static void clearCache() {
            pageMsgIdMap.clear();
        }


        /**
         * Does not cancel the inner fetchers and returns null instead of a key/list pair.
         */
        @Override
        public Pair<String, List<WXWBAction>> cancel() {
            return null;
        }
    }

}
