/*
 * Holds one render session's type, uid, hash code, rect and start status, and turns its lifecycle
 * points into analytics maps under event id "video_event_v5". onStart stamps starttime, which the
 * other reports subtract to give elapsed milliseconds. onWindowInit stores windcode, which onStop
 * reports later. Records without errors go to UmsAgentManager debug; records with errors go to
 * UnifyLog with the eventid added. Values are turned into strings with "" +, so a null becomes
 * "null".
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.graphics.RectF;
import android.os.SystemClock;
import android.util.Log;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.unifylog.UnifyLog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    private long uid;

    public int getHashCode() {
        return hashCode;
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    private int hashCode;

    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    private RectF rect;
    private String TAG = "VideoEvent";

    /**
     * The analytics event id shared by every record this class writes.
     */
    private String eventid = "video_event_v5";

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private int status;

    /**
     * Saves the status so onStop can report it as last_status.
     */
    public void onStart(int status, int hashCode, String tag) {
        this.status = status;
        starttime = SystemClock.elapsedRealtime();
        XesLog.dt(TAG, "onStart:uid=" + uid + ",status=" + status);
        HashMap<String, String> umsAgent = new HashMap<>();
        umsAgent.put("logtype", "start");
        umsAgent.put("tag", "" + tag);
        umsAgent.put("type", "" + type);
        umsAgent.put("uid", "" + uid);
        umsAgent.put("rect", "" + rect);
        umsAgent.put("status", "" + status);
        umsAgent.put("hashCode", "" + hashCode);
        // A negative status adds a stack trace of the current call, taken from a new Exception.
        if (status < 0) {
            umsAgent.put("stackTrace", "" + Log.getStackTraceString(new Exception()));
        }

        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), eventid, umsAgent);
    }


    /**
     * Reports both the status saved at start and this stop's status, plus the counters read from
     * the AtomicIntegers. An errorCount above 0 sends the record to UnifyLog; otherwise it goes to
     * debug analytics.
     */
    public void onStop(int status, int hashCode, AtomicInteger drawTime, AtomicInteger errorCount, String tag) {
        XesLog.dt(TAG, "onStop:uid=" + uid + ",status=" + this.status + ",thisStatus=" + status);
        HashMap<String, String> umsAgent = new HashMap<>();
        umsAgent.put("logtype", "stop");
        // The tag is stored as is, unlike onStart, which wraps it with "" +.
        umsAgent.put("tag", tag);
        umsAgent.put("type", "" + type);
        umsAgent.put("uid", "" + uid);
        umsAgent.put("rect", "" + rect);
        umsAgent.put("last_status", "" + this.status);
        umsAgent.put("this_status", "" + status);
        umsAgent.put("windcode", "" + windcode);
        umsAgent.put("hashCode", "" + hashCode);
        umsAgent.put("drawTime", "" + drawTime.get());
        umsAgent.put("errorCount", "" + errorCount.get());
        // Elapsed time since onStart; for example, a start at 10000 ms and a stop at 13500 ms
        // gives "3500". If onStart never ran, starttime is 0 and this is the full uptime.
        umsAgent.put("time", "" + (SystemClock.elapsedRealtime() - starttime));
        if (errorCount.get() > 0) {
            umsAgent.put("eventid", eventid);
            UnifyLog.writeLiveBusLog(-1, umsAgent, "1001829", true);
        } else {
            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), eventid, umsAgent);
        }
    }

    /**
     * Only logs; nothing in this document calls it.
     */
    public void onPlaying(int code) {
        XesLog.dt(TAG, "onPlaying:code=" + code);

    }

    private long starttime;
    /**
     * Stays 0 until onWindowInit runs, and onStop reports it either way.
     */
    private int windcode;

    public void onWindowInit(int code, int format, String formatStr, int openerror, long winsurfacePoint) {
        this.windcode = code;
        HashMap<String, String> umsAgent = new HashMap<>();
        umsAgent.put("logtype", "onWindowInit");
        umsAgent.put("type", "" + type);
        umsAgent.put("uid", "" + uid);
        umsAgent.put("rect", "" + rect);
        umsAgent.put("status", "" + status);
        umsAgent.put("windcode", "" + code);
        // Hex without padding, so 255 gives "0xff" and -1 gives "0xffffffff".
        umsAgent.put("openerror", "0x" + Integer.toHexString(openerror));
        umsAgent.put("format", "" + format);
        umsAgent.put("formatStr", "" + formatStr);
        umsAgent.put("winsurfacePoint", "" + winsurfacePoint);
        umsAgent.put("time", "" + (SystemClock.elapsedRealtime() - starttime));
        // Only code 1 goes to debug analytics; any other code is written as an error record.
        if (code == 1) {
            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), eventid, umsAgent);
        } else {
            umsAgent.put("eventid", eventid);
            UnifyLog.writeLiveBusLog(-1, umsAgent, "1001829", true);
        }
    }

    /**
     * Uses the uid argument rather than the stored field, and always writes an error record.
     */
    public void onSwapBuffersError(long uid, int hashCode, int errorCount, int drawtime) {
        HashMap<String, String> umsAgent = new HashMap<>();
        umsAgent.put("logtype", "onSwapBuffersError");
        umsAgent.put("type", "" + type);
        umsAgent.put("uid", "" + uid);
        umsAgent.put("hashCode", "" + hashCode);
        umsAgent.put("errorCount", "" + errorCount);
        umsAgent.put("drawtime", "" + drawtime);
        umsAgent.put("time", "" + (SystemClock.elapsedRealtime() - starttime));
        umsAgent.put("eventid", eventid);
        UnifyLog.writeLiveBusLog(-1, umsAgent, "1001829", true);
    }
}
