/*
 * Loads an m3u8 playlist for one SegmentSetM3u8, then saves a rewritten local copy under its
 * savepath and turns each .ts line into a Segment. The playlist comes from an HTTP GET of m3u8url,
 * or from the callback's onGetFile when that URL is empty. Every result is posted to a handler on
 * the main looper. That handler parses the text and records the segments on the set, then starts a
 * worker thread that fetches the 16-byte key when the playlist names one. Each outcome reaches
 * AnalysisM3u8Callback as onSuccess, onFail or onError with a numeric code. After cancle() the
 * handler drops pending messages and the key thread stops posting.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.sharebusiness.config.ShareBusinessConfig;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.common.logerhelper.XesMobAgent;
import com.evrirex.lib.framework.utils.string.MD5Utils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.downLoad.entity.Segment;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetM3u8;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.xutils.xutils.HttpManager;
import org.xutils.xutils.common.Callback;
import org.xutils.xutils.common.util.IOUtil;
import org.xutils.xutils.common.util.ProcessLock;
import org.xutils.xutils.ex.FileLockedException;
import org.xutils.xutils.ex.HttpException;
import org.xutils.xutils.http.RequestParams;
import org.xutils.xutils.x;

/**
 * 读m3u8以及解析
 *
 */

public class AnalysisM3u8 {
    /**
     * Message codes for mHandler: ANALYSIS carries the playlist text and GET_VALUE starts the key
     * fetch; each of the other three ends the run by calling the matching AnalysisM3u8Callback
     * method.
     */
    private static final int ANALYSIS = 0;
    private static final int GET_VALUE = 1;
    private static final int ANALYSIS_SUCCESS = 2;
    private static final int ANALYSIS_FAIL = 3;
    private static final int ANALYSIS_ERROR = 4;
    private static String TAG = "AnalysisM3u8";
    /**
     * Static, so every instance in the process shares it. It holds the uniqueIdentify of each set
     * whose playlist gave no segments, so XesMobAgent gets one report per set however many retries
     * happen.
     */
    private static ArrayList<String> errorSection = new ArrayList<>();
    private SegmentSetM3u8 segmentSet;
    /**
     * The playlist URL without its last slash and file name. Relative segment and key lines are
     * resolved as url + "/" + line.
     */
    private String url;
    /**
     * Directory that receives the rewritten playlist and, through each Segment's savePath, the
     * segment files.
     */
    private File tsparent;
    private String m3u8Name;
    /**
     * Time passed to start(). If the playlist is parsed empty more than 300000 ms after it, the
     * run fails outright instead of returning a retryable error.
     */
    private long before;
    private String m3u8url;
    private AnalysisM3u8Callback callback;
    /**
     * Passes messages to the owning AnalysisM3u8 only while it is not cancelled, so after cancle()
     * no queued result reaches the callback.
     */
    static class Mainhandler extends Handler {
        AnalysisM3u8 reference;

        public Mainhandler(Looper looper, AnalysisM3u8 reference) {
            super(looper);
            this.reference = reference;
        }

        @Override
        public void handleMessage(Message msg) {
            if (!reference.isCancle) {
                reference.handleMessage(msg);
            }
        }
    }
    /**
     * Bound to the main looper, so handleMessage, the parse and every callback result call run on
     * the main thread, whichever thread posted the message.
     */
    private Mainhandler mHandler = new Mainhandler(Looper.getMainLooper(), this);
    private HttpManager httpManager = x.http();
    private boolean isCancle = false;

    /**
     * Derives url from segmentSet.m3u8url. When that is empty, it builds the course-video playlist
     * URL from ShareBusinessConfig, the current student id, an MD5 digest of that id with a fixed
     * suffix, and vSectionID, then keeps only the directory part. The URL must contain a slash,
     * since substring(0, -1) throws. The save directory is created here if it is missing.
     */
    public AnalysisM3u8(SegmentSetM3u8 segmentSet, AnalysisM3u8Callback callback) {
        this.segmentSet = segmentSet;
        this.m3u8url = segmentSet.m3u8url;
        this.callback = callback;
        if (!TextUtils.isEmpty(m3u8url)) {
            this.url = m3u8url.substring(0, m3u8url.lastIndexOf("/"));
        } else {
            String url = ShareBusinessConfig.URL_STUDY_COURSE_GET_VIDEO;
            String stuId = UserBll.getInstance().getMyUserInfoEntity().getEnstuId();
            url = url + stuId + "/";
            url = url + MD5Utils.disgest(stuId + "YOUR_URL_SALT");
            url = url + "/2/";
            url = url + segmentSet.vSectionID + "v.m3u8";
            this.url = url.substring(0, url.lastIndexOf("/"));
        }
        this.m3u8Name = segmentSet.m3u8Name;
        this.tsparent = new File(segmentSet.savepath);
        if (!this.tsparent.exists()) {
            this.tsparent.mkdirs();
        }
    }

    /**
     * Maps a message code to its constant name for logging; any other value returns the TAG
     * string.
     */
    static String codeToString(int code) {
        switch (code) {
            case ANALYSIS:
                return "ANALYSIS";
            case GET_VALUE:
                return "GET_VALUE";
            case ANALYSIS_SUCCESS:
                return "ANALYSIS_SUCCESS";
            case ANALYSIS_FAIL:
                return "ANALYSIS_FAIL";
            case ANALYSIS_ERROR:
                return "ANALYSIS_ERROR";
        }
        return TAG;
    }

    /**
     * Only sets the flag. An HTTP request already in flight keeps running, but Mainhandler
     * discards its result and getValue returns at its next check.
     */
    public void cancle() {
        isCancle = true;
    }

    /**
     * before is a caller-supplied start time in milliseconds, compared with
     * System.currentTimeMillis() when the playlist turns out empty.
     */
    public void start(long before) {
        this.before = before;
        requestUrl();
    }

    private void handleMessage(Message message) {
        switch (message.what) {
            case ANALYSIS: {
                String result = (String) message.obj;
                try {
                    // Parses the playlist, writes the local copy and reports each Segment via
                    // onSegment, all on the main thread.
                    ArrayList<Segment> items = analysisAndSave(result);
                    int max = items.size();
                    // No .ts lines: report once per set, then decide by elapsed time. For example,
                    // a before 400000 ms ago gives time 400000 > 300000 and ANALYSIS_FAIL, while
                    // 10000 ms gives the retryable ANALYSIS_ERROR 8000.
                    if (max == 0) {
                        long after = System.currentTimeMillis();
                        long time = after - before;
                        if (!errorSection.contains(segmentSet.uniqueIdentify)) {
                            errorSection.add(segmentSet.uniqueIdentify);
                            XesMobAgent.sectionMessage(segmentSet.uniqueIdentify, time, result);
                        }
                        if (time > 300000) {
                            mHandler.sendMessage(mHandler.obtainMessage(ANALYSIS_FAIL, new Exception("segmentSet.max=0")));
                        } else {
                            mHandler.sendMessage(mHandler.obtainMessage(ANALYSIS_ERROR, 8000, 0, "max=0"));
                        }
                    } else {
                        // Every parsed segment is queued for download, and fail and max both start
                        // at the segment count, e.g. 120 segments gives fail = 120 and
                        // setMax(120).
                        segmentSet.getReDownLoadItems().addAll(items);
                        segmentSet.fail = max;
                        segmentSet.setMax(max);
                        // The key fetch starts only after the segments are recorded, so onSuccess
                        // means the list is set and, when the playlist has a key, segmentSet.value
                        // too.
                        mHandler.sendEmptyMessage(GET_VALUE);
                    }
                } catch (Exception e) {
                    // A FileNotFoundException when opening the local playlist becomes
                    // ANALYSIS_ERROR 15001 for paths containing Android/data/ and 15000 otherwise.
                    // Any other exception, including FileLockedException, becomes ANALYSIS_FAIL.
                    if (e instanceof FileNotFoundException) {
                        if (segmentSet.savepath.contains("Android/data/")) {
                            mHandler.sendMessage(mHandler.obtainMessage(ANALYSIS_ERROR, 15001, 0, "FILENOTFOUND2"));
                        } else {
                            mHandler.sendMessage(mHandler.obtainMessage(ANALYSIS_ERROR, 15000, 0, "FILENOTFOUND"));
                        }
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(ANALYSIS_FAIL, e));
                    }
                }
            }
            break;
            case GET_VALUE: {
                getValueOnly();
            }
            break;
            // FAIL ignores message.obj, which is a Throwable or a String depending on the sender.
            case ANALYSIS_FAIL: {
                callback.onFail();
            }
            break;
            case ANALYSIS_SUCCESS: {
                callback.onSuccess();
            }
            break;
            case ANALYSIS_ERROR: {
                callback.onError(message.arg1, (String) message.obj);
            }
            break;
        }
    }

    /**
     * Gets the playlist text from one of two sources and posts it as ANALYSIS. Failures become
     * ANALYSIS_ERROR or ANALYSIS_FAIL before they reach the main thread.
     */
    private void requestUrl() {

        if (!TextUtils.isEmpty(m3u8url)) {
            RequestParams params = new RequestParams(m3u8url);
            httpManager.get(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String s) {
                    // An empty body is the retryable error 7000, not a parse that finds zero
                    // segments.
                    if ("".equals(s)) {
                        mHandler.sendMessage(mHandler.obtainMessage(ANALYSIS_ERROR, 7000, 0, "result=''"));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(ANALYSIS, s));
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    if (throwable instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable;
                        int errorcode = httpException.getCode();
                        // HTTP statuses above 299 are offset by 6000, e.g. 404 becomes error 6404.
                        // Other HttpExceptions and any non-HTTP failure go to ANALYSIS_FAIL.
                        if (errorcode > 299) {
                            errorcode += 6000;
                            mHandler.sendMessage(mHandler.obtainMessage(ANALYSIS_ERROR, errorcode, 0, httpException.getMessage()));
                        } else {
                            mHandler.sendMessage(mHandler.obtainMessage(ANALYSIS_FAIL, httpException));
                        }
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(ANALYSIS_FAIL, throwable));
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            // With no playlist URL, the caller supplies the text itself, and this callback only
            // posts to mHandler. Status codes above 299 get the same 6000 offset as on the HTTP
            // path.
            callback.onGetFile(segmentSet, new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objects) {
                    String s = (String) objects[0];
                    // Unlike the HTTP path, null text counts as error 7000 as well as empty text.
                    if (TextUtils.isEmpty(s)) {
                        mHandler.sendMessage(mHandler.obtainMessage(ANALYSIS_ERROR, 7000, 0, "result=''"));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(ANALYSIS, s));
                    }
                }

                @Override
                public void onDataFail(int errStatus, String failMsg) {
                    if (errStatus > 299) {
                        errStatus += 6000;
                        mHandler.sendMessage(mHandler.obtainMessage(ANALYSIS_ERROR, errStatus, 0, failMsg));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(ANALYSIS_FAIL, failMsg));
                    }
                }
            });
        }
    }

    /**
     * Holds a write-mode process lock named after the save path plus "_lock" while rewriting the
     * playlist line by line into tsparent/m3u8Name. Each .ts line is replaced by its local file
     * name and becomes a Segment numbered from 0. An absolute key URI is replaced by
     * segmentSetkey, so the saved copy points at local files.
     */
    private ArrayList<Segment> analysisAndSave(String result) throws Exception {
        File save = new File(tsparent, m3u8Name);
        ArrayList<Segment> items = new ArrayList<>();
        ProcessLock processLock = null;
        FileOutputStream out = null;
        try {
            processLock = ProcessLock.tryLock(save.getPath() + "_lock", true);
            // If the lock cannot be taken or is invalid, parsing stops with FileLockedException
            // and the file is not opened for writing.
            if (processLock == null || !processLock.isValid()) {
                throw new FileLockedException("download exists: " + save.getPath());
            }
            out = new FileOutputStream(save);
            // charz gets one '-' per segment, in segment order, and becomes
            // segmentSet.sucAndfailChars, a char array as long as the segment list.
            char lastuc = 0;
            StringBuilder charz = new StringBuilder();
            // Each line, changed or not, is written back followed by \n, so the saved file keeps
            // the playlist order.
            String[] lines = result.split("\\n");
            int id = 0;
            for (String line : lines) {
                if (line.contains(".ts")) {
                    if (lastuc != '-') {
                        lastuc = '-';
                    }
                    charz.append(lastuc);
                    Segment item;
                    if (line.startsWith("http")) {
                        if (!line.startsWith("https")) {
                            line = line.replaceFirst("http", "https");
                        }
                        String name = "";
                        int index = line.lastIndexOf("/");
                        if (index != -1) {
                            try {
                                name = line.substring(index + 1);
                            } catch (Exception e) {
                                name = line;
                            }
                        }
                        name = name.replace(".", "");
                        String path = line;
                        item = new Segment(path, name, id++);
                        // The saved playlist line becomes the bare local name, matching the file
                        // at savePath.
                        line = name;
                    } else {
                        String name = line;
                        name = name.replace(".", "");
                        String path = url + "/" + line;
                        item = new Segment(path, name, id++);
                        line = name;
                    }
                    line = line.replace(".", "");
                    item.retryCount = 0;
                    item.setSegmentSet(segmentSet);
                    // Segments are saved flat in tsparent under their dot-free names.
                    item.savePath = new File(tsparent, item.name).getPath();
                    items.add(item);
                    // onSegment fires for each segment as it is parsed, so it may already have run
                    // for some segments when a later write throws.
                    callback.onSegment(item);
                } else if (line.contains("EXT-X-KEY") && line.contains("URI=\"")) {
                    int index = line.indexOf("URI=\"") + 4;
                    int end = line.indexOf("\"", index + 1);
                    String path = line.substring(index + 1, end);
                    if (path.startsWith("http")) {
                        if (!path.startsWith("https")) {
                            path = path.replaceFirst("http", "https");
                        }
                        // keypath is the https URL to fetch and key is its last path part; the
                        // saved line then reads URI="segmentSetkey" instead of the URL.
                        segmentSet.keypath = path;
                        int keyIndex = path.lastIndexOf("/");
                        try {
                            segmentSet.key = path.substring(keyIndex + 1);
                        } catch (Exception e) {

                        }
                        line = line.substring(0, index) + "\"" + "segmentSetkey" + line.substring(end);
                    } else {
                        // A relative URI is resolved against url, and that line is saved
                        // unchanged.
                        segmentSet.keypath = url + "/" + path;
                        segmentSet.key = path;
                    }
                }
                out.write((line + "\n").getBytes());
            }
            // Closed here so the file is complete before sucAndfailChars is set; the later close
            // in finally finds it already closed.
            out.close();
            segmentSet.sucAndfailChars = charz.toString().toCharArray();
        } catch (Exception e) {
            // Logged and rethrown so handleMessage can map the failure to a code; segments already
            // reported via onSegment are not withdrawn.
            Loger.e(BaseApplication.getContext(), LogerTag.DEBUG_LOCALCOURSE_DOWNLOAD, "analysisAndSave", e, true);
            throw e;
        } finally {
            // Released in finally, so the lock is freed on success and on failure.
            IOUtil.closeQuietly(processLock);
            IOUtil.closeQuietly(out);
        }
        // Logs the case where segments were parsed but the local file is still empty.
        if ((!items.isEmpty()) && (save.length() == 0)) {
            Loger.i(BaseApplication.getContext(), LogerTag.DEBUG_LOCALCOURSE_DOWNLOAD, "analysisAndSave:Items=" + items.size() + ",save=" + save, true);
        }
        return items;
    }

    /**
     * The key download is blocking network I/O, so it runs on a new thread and returns its results
     * through mHandler.
     */
    private void getValueOnly() {
        new Thread(new GetValue()).start();
    }

    /**
     * With no key, it sets state bit 1 and posts success at once. Otherwise it downloads keypath
     * with 30 s timeouts and stores the key Base64-encoded in segmentSet.value, but only when the
     * first read returns exactly 16 bytes. isCancle is checked between steps, so a cancelled run
     * posts nothing further.
     */
    private void getValue() {
        if (TextUtils.isEmpty(segmentSet.key)) {
            segmentSet.state |= 1;
            mHandler.sendEmptyMessage(ANALYSIS_SUCCESS);
        } else {
            if (isCancle) {
                return;
            }
            int responseCode = 0;
            HttpURLConnection conn = null;
            InputStream in = null;
            try {
                URL keyLink = new URL(segmentSet.keypath);
                conn = (HttpURLConnection) keyLink.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.connect();
                responseCode = conn.getResponseCode();
                if (isCancle) {
                    return;
                }
                if (responseCode == 200) {
                    in = conn.getInputStream();
                    // The buffer is larger than 16 so that longer replies are caught: a read of 17
                    // to 20 bytes fails the length test.
                    byte[] buffer = new byte[20];
                    int length = in.read(buffer);
                    if (length == 16) {
                        String value = Base64.encodeToString(buffer, 0, length, Base64.DEFAULT);
                        if (isCancle) {
                            return;
                        }
                        segmentSet.value = value;
                        mHandler.sendEmptyMessage(ANALYSIS_SUCCESS);
                    } else {
                        if (isCancle) {
                            return;
                        }
                        // Error 9000 covers any other read length, including -1 for an empty body.
                        mHandler.sendMessage(mHandler.obtainMessage(ANALYSIS_ERROR, 9000, 0, "key值长度不对Code=" + responseCode));
                    }
                } else if (responseCode < 400) {// 3xx 重定向
                    mHandler.sendMessage(mHandler.obtainMessage(ANALYSIS_ERROR, 10000 + responseCode, 0, "重定向Code=" +
                            responseCode));
                } else if (responseCode < 500) {// 4xx 请求错误
                    mHandler.sendMessage(mHandler.obtainMessage(ANALYSIS_ERROR, 10000 + responseCode, 0, "请求错误Code=" +
                            responseCode));
                } else {// 5xx 服务器错误
                    mHandler.sendMessage(mHandler.obtainMessage(ANALYSIS_ERROR, 10000 + responseCode, 0, "服务器错误Code=" +
                            responseCode));
                }
            } catch (Exception e) {
                // responseCode is still 0 when the failure came before a status was read, such as
                // a connect timeout.
                HttpException exception = new HttpException(responseCode, "" + e.getMessage());
                if (isCancle) {
                    return;
                }
                mHandler.sendMessage(mHandler.obtainMessage(ANALYSIS_FAIL, exception));
            } finally {
                IOUtil.closeQuietly(in);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * Runnable wrapper so that getValue runs off the main thread.
     */
    private class GetValue implements Runnable {
        public void run() {
            getValue();
        }
    }
}
