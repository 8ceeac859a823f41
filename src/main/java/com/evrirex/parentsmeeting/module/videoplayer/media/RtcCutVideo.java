/*
 * Loads the "cut_video" native library once and passes surface render start, change and stop
 * requests to native methods on one shared instance. Each start records a VideoEvent keyed by the
 * hash code of the holder or surface, unless one with that code already exists. Each stop reports
 * that entry and removes it. Window-init and swap-buffer reports that arrive through the static
 * methods are sent to the same entry by hash code. Listeners added with addCall get every start,
 * with its native status, and every stop. If the library failed to load, every public start,
 * change and stop method does nothing.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * RTC 画面渲染
 */
public class RtcCutVideo {
    private static String TAG = "RtcCutVideo";
    /**
     * Set only after both loadLibrary and setSdk succeed; every public start, change, stop and
     * capture method checks it first.
     */
    static boolean load;
    static native void setSdk(int sdk);
    static {
        // Catching Throwable means an UnsatisfiedLinkError is logged instead of failing class
        // initialization, and load stays false.
        try {
            System.loadLibrary("cut_video");
            // Native methods can only be bound after their library is loaded, so setSdk must come
            // after loadLibrary; it receives the platform API level.
            setSdk(Build.VERSION.SDK_INT);
            load = true;
        } catch (Throwable e) {
            Log.e(TAG, "loadLibrary", e);
        }
    }

    /**
     * Static initializers run in textual order, so the library load above is settled before this
     * instance is created.
     */
    private static final RtcCutVideo ourInstance = new RtcCutVideo();

    private RtcCutVideo() {
    }

    public static RtcCutVideo getInstance() {
        return ourInstance;
    }

    /**
     * A plain ArrayList walked by index on each start and stop; every listener in it is notified
     * on every call.
     */
    ArrayList<UserCallBack> callBacks = new ArrayList<>();
    /**
     * 画面渲染接口
     */
    public void addCall(UserCallBack callBack) {
        // Duplicates are not checked, so adding the same listener twice notifies it twice;
        // ArrayList.remove(Object) drops only the first match.
        callBacks.add(callBack);
    }

    public void removeCall(UserCallBack callBack) {
        callBacks.remove(callBack);
    }

    /**
     * Open render entries, holding at most one per hash code because videoStart skips codes
     * already present; the static report methods also read it through getInstance().
     */
    ArrayList<VideoEvent> arrayList = new ArrayList<>();

    /**
     * Looks for an entry with this hash code by linear search. If one exists, nothing is created
     * or reported, so a second start without a stop keeps the first entry's type, uid, rect and
     * start time. The four floats become RectF left, top, right and bottom, so x=0, y=0,
     * widthPercent=0.5, heightPercent=0.5 gives RectF(0, 0, 0.5, 0.5).
     */
    private void videoStart(int type, int hashCode, float x, float y, float widthPercent, float heightPercent, long uid, int status, String tag) {
        VideoEvent videoEvent = null;
        for (int i = 0; i < arrayList.size(); i++) {
            VideoEvent videoEvent1 = arrayList.get(i);
            if (videoEvent1.getHashCode() == hashCode) {
                videoEvent = videoEvent1;
                break;
            }
        }
        if (videoEvent == null) {
            videoEvent = new VideoEvent();
            videoEvent.setType(type);
            videoEvent.setUid(uid);
            videoEvent.setHashCode(hashCode);
            videoEvent.setRect(new RectF(x, y, widthPercent, heightPercent));
            arrayList.add(videoEvent);
            // onStart stamps the start time that later stop, window-init and swap-error records
            // subtract to get elapsed milliseconds.
            videoEvent.onStart(status, hashCode, tag);
        }
    }

    /**
     * If no start was recorded for this hash code, stop is not reported. A reported entry is
     * removed from the list.
     */
    private void videoStop(int hashCode, int status, AtomicInteger drawTime, AtomicInteger errorCount, String tag) {
        VideoEvent videoEvent = null;
        for (int i = 0; i < arrayList.size(); i++) {
            VideoEvent videoEvent1 = arrayList.get(i);
            if (videoEvent1.getHashCode() == hashCode) {
                videoEvent = videoEvent1;
                break;
            }
        }
        if (videoEvent != null) {
            videoEvent.onStop(status, hashCode, drawTime, errorCount, tag);
            arrayList.remove(videoEvent);
        }
    }

    /**
     * Each start variant returns an int status that is handed unchanged to VideoEvent and to
     * listeners.
     */
    private native int start(Surface surface, int hashCode, float x, float y, float widthPercent, float heightPercent, long userId, int height);

    private native int startRtmp(Surface surface, int hashCode, float x, float y, float widthPercent, float heightPercent, long userId, int height, String tag);

    private native void removeRtmpUser(long userId, String tag);

    private native int startUser(Surface surface, int hashCode, float x, float y, float widthPercent, float heightPercent, long userId, int height);

    private native int changeRtmp(Surface surface, int hashCode, long userId, int height, int type);

    private native void changeRtmpUser(long userId, long newUserId);

    /**
     * The stop variants receive fresh AtomicIntegers starting at 0, which VideoEvent.onStop reads
     * after the call returns.
     */
    private native int stop(Surface surface, int hashCode, long userId, AtomicInteger drawTime, AtomicInteger errorCount);

    private native int stopRtmp(Surface surface, int hashCode, long userId, AtomicInteger drawTime, AtomicInteger errorCount, String tag);

    private native int stopUser(Surface surface, int hashCode, long userId, AtomicInteger drawTime, AtomicInteger errorCount);

    private native void didCapturedVideoData(RTCVideoData rtcVideoData);

    /**
     * 开始渲染
     */
    public void javastart(android.view.SurfaceHolder surfaceHolder, float x, float y, float widthPercent, float heightPercent, long userId, int type) {
        if (load) {
            Log.d(TAG, "javastart:uid=" + userId + ",holder=" + surfaceHolder.hashCode());
            // This overload keys on the holder's hash code rather than its Surface's, so it must
            // be stopped through the SurfaceHolder stop overload for the entry to be found.
            int status = start(surfaceHolder.getSurface(), surfaceHolder.hashCode(), x, y, widthPercent, heightPercent, userId, type);
            // Type 1 marks this plain start path; the Rtmp and User starts record type 2.
            videoStart(1, surfaceHolder.hashCode(), x, y, widthPercent, heightPercent, userId, status, "java");
            // Listeners are told of the start whatever the status, including negative ones.
            for (int i = 0; i < callBacks.size(); i++) {
                callBacks.get(i).onStart(userId, status);
            }
        }
    }

    /**
     * 开始渲染
     */
    public void javastart(Surface surfaceHolder, float x, float y, float widthPercent, float heightPercent, long userId, int type) {
        if (load) {
            Log.d(TAG, "javastart:uid=" + userId + ",holder=" + surfaceHolder.hashCode());
            // This overload keys on the Surface's own hash code; the Surface stop overloads use
            // the same key.
            int status = start(surfaceHolder, surfaceHolder.hashCode(), x, y, widthPercent, heightPercent, userId, type);
            videoStart(1, surfaceHolder.hashCode(), x, y, widthPercent, heightPercent, userId, status, "java");
            for (int i = 0; i < callBacks.size(); i++) {
                callBacks.get(i).onStart(userId, status);
            }
        }
    }

    public void javaStartRtmp(Surface surfaceHolder, float x, float y, float widthPercent, float heightPercent, long userId, int type) {
        // Uses the default tag "java".
        javaStartRtmp(surfaceHolder, x, y, widthPercent, heightPercent, userId, type, "java");
    }

    public void javaStartRtmp(Surface surfaceHolder, float x, float y, float widthPercent, float heightPercent, long userId, int type, String tag) {
        if (load) {
            Log.d(TAG, "javaStartRtmp:uid=" + userId + ",holder=" + surfaceHolder.hashCode());
            // The same tag goes to the native call and into the start record.
            int status = startRtmp(surfaceHolder, surfaceHolder.hashCode(), x, y, widthPercent, heightPercent, userId, type, tag);
            videoStart(2, surfaceHolder.hashCode(), x, y, widthPercent, heightPercent, userId, status, tag);
            for (int i = 0; i < callBacks.size(); i++) {
                callBacks.get(i).onStart(userId, status);
            }
        }
    }

    public void javaStartUser(Surface surfaceHolder, float x, float y, float widthPercent, float heightPercent, long userId, int type) {
        if (load) {
            Log.d(TAG, "javaStartUser:uid=" + userId + ",holder=" + surfaceHolder.hashCode());
            int status = startUser(surfaceHolder, surfaceHolder.hashCode(), x, y, widthPercent, heightPercent, userId, type);
            // Records type 2 under the fixed tag "startUser", and is matched by javaStopUser,
            // which uses tag "stopUser".
            videoStart(2, surfaceHolder.hashCode(), x, y, widthPercent, heightPercent, userId, status, "startUser");
            for (int i = 0; i < callBacks.size(); i++) {
                callBacks.get(i).onStart(userId, status);
            }
        }
    }

    public void javaChangeRtmp(Surface surfaceHolder, long userId, int type, int status) {
        if (load) {
            // The status parameter is overwritten by the native result and only logged; no entry
            // is updated and no listener is notified.
            status = changeRtmp(surfaceHolder, surfaceHolder.hashCode(), userId, type, status);
            Log.d(TAG, "javaChangeRtmp:uid=" + userId + ",holder=" + surfaceHolder.hashCode() + ",status=" + status);
        }
    }

    public void javaChangeRtmpUser(long userId, long newUserId) {
        if (load) {
            // Passes straight to native, with no entry bookkeeping or listener calls.
            changeRtmpUser(userId, newUserId);
        }
    }

    public void javaRemoveRtmpUser(long userId, String tag) {
        if (load) {
            removeRtmpUser(userId, tag);
        }
    }

    public void javadidCapturedVideoData(RTCVideoData rtcVideoData) {
        if (load) {
            // Frame data goes straight to native when the library is loaded and is otherwise
            // dropped without notice.
            didCapturedVideoData(rtcVideoData);
        }
    }

    /**
     * 关闭渲染
     */
    public void javastop(SurfaceHolder surfaceHolder, long userId) {
        // Uses the default tag "java".
        javastop(surfaceHolder, userId, "java");
    }

    /**
     * 关闭渲染
     */
    public void javastop(SurfaceHolder surfaceHolder, long userId, String tag) {
        if (load) {
            Log.d(TAG, "javastop: holder=" + surfaceHolder.hashCode());
            // New counters for each call, starting at 0.
            AtomicInteger drawTime = new AtomicInteger();
            AtomicInteger errorCount = new AtomicInteger();
            int status = RtcCutVideo.this.stop(surfaceHolder.getSurface(), surfaceHolder.hashCode(), userId, drawTime, errorCount);
            // If no start was recorded for this hash code, no stop record is written, but
            // listeners below are still notified.
            videoStop(surfaceHolder.hashCode(), status, drawTime, errorCount, tag);
            for (int i = 0; i < callBacks.size(); i++) {
                callBacks.get(i).onStop(userId);
            }
        }
    }

    /**
     * 关闭渲染
     */
    public void javastop(Surface surface, long userId) {
        if (load) {
            Log.d(TAG, "javastop: holder=" + surface.hashCode());
            AtomicInteger drawTime = new AtomicInteger();
            AtomicInteger errorCount = new AtomicInteger();
            // Keys on the Surface's hash code, matching the Surface start overloads.
            int status = RtcCutVideo.this.stop(surface, surface.hashCode(), userId, drawTime, errorCount);
            videoStop(surface.hashCode(), status, drawTime, errorCount, "java");
            for (int i = 0; i < callBacks.size(); i++) {
                callBacks.get(i).onStop(userId);
            }
        }
    }

    public void javaStopRtmp(Surface surface, long userId) {
        // Uses the default tag "java".
        javaStopRtmp(surface, userId, "java");
    }

    public void javaStopRtmp(Surface surface, long userId, String tag) {
        if (load) {
            Log.d(TAG, "javaStopRtmp: holder=" + surface.hashCode());
            AtomicInteger drawTime = new AtomicInteger();
            AtomicInteger errorCount = new AtomicInteger();
            // The tag goes to native and into the stop record.
            int status = stopRtmp(surface, surface.hashCode(), userId, drawTime, errorCount, tag);
            videoStop(surface.hashCode(), status, drawTime, errorCount, tag);
            for (int i = 0; i < callBacks.size(); i++) {
                callBacks.get(i).onStop(userId);
            }
        }
    }

    public void javaStopUser(Surface surface, long userId) {
        if (load) {
            Log.d(TAG, "javaStopUser: holder=" + surface.hashCode());
            AtomicInteger drawTime = new AtomicInteger();
            AtomicInteger errorCount = new AtomicInteger();
            int status = stopUser(surface, surface.hashCode(), userId, drawTime, errorCount);
            videoStop(surface.hashCode(), status, drawTime, errorCount, "stopUser");
            for (int i = 0; i < callBacks.size(); i++) {
                callBacks.get(i).onStop(userId);
            }
        }
    }

    /**
     * Packs four chars into an int with the first in bits 0–7 and the last in bits 24–31. For
     * example, ('A','B','C','D') gives 0x44434241.
     */
    static int SDL_FOURCC(char a, char b, char c, char d) {
        return ((int) (a) | ((int) (b) << 8) | ((int) (c) << 16) | ((int) (d) << 24));
    }

    private static final int SDL_FCC_I420 = SDL_FOURCC('I', '4', '2', '0');
    private static final int SDL_FCC_RV32 = SDL_FOURCC('R', 'V', '3', '2');
    private static final int SDL_FCC__AMC = SDL_FOURCC('_', 'A', 'M', 'C');

    /**
     * The format name is used only for logging and the report; unmatched formats get "0". With no
     * entry for the hash code, only the log line is written.
     */
    public static void onWindowInit(long userId, int hashCode, int windcode, int format, int openerror, long winsurfacePoint) {
        String formatStr = "0";
        if (format == SDL_FCC_I420) {
            formatStr = "SDL_FCC_I420";
        } else if (format == SDL_FCC_RV32) {
            formatStr = "SDL_FCC_RV32";
        } else if (format == SDL_FCC__AMC) {
            formatStr = "SDL_FCC__AMC";
        }
        Log.d(TAG, "onWindowInit:uid=" + userId + ",hashCode=" + hashCode + ",code=" + windcode + ",f=" + format + "," + formatStr + ",winsurfacePoint=" + winsurfacePoint);
        // Reads the instance's entry list because this method is static.
        ArrayList<VideoEvent> arrayList = RtcCutVideo.getInstance().arrayList;
        VideoEvent videoEvent = null;
        for (int i = 0; i < arrayList.size(); i++) {
            VideoEvent event = arrayList.get(i);
            if (event.getHashCode() == hashCode) {
                videoEvent = event;
                break;
            }
        }
        if (videoEvent != null) {
            videoEvent.onWindowInit(windcode, format, formatStr, openerror, winsurfacePoint);
        }
    }

    /**
     * Forwards to the entry with this hash code; with none, only the log line is written.
     */
    public static void onSwapBuffersError(long userId, int hashCode, int errorCount, int drawtime) {
        Log.d(TAG, "onSwapBuffersError:uid=" + userId + ",hashCode=" + hashCode + ",errorCount=" + errorCount + ",drawtime=" + drawtime);
        ArrayList<VideoEvent> arrayList = RtcCutVideo.getInstance().arrayList;
        VideoEvent videoEvent = null;
        for (int i = 0; i < arrayList.size(); i++) {
            VideoEvent event = arrayList.get(i);
            if (event.getHashCode() == hashCode) {
                videoEvent = event;
                break;
            }
        }
        if (videoEvent != null) {
            videoEvent.onSwapBuffersError(userId, hashCode, errorCount, drawtime);
        }
    }
}
