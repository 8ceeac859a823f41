/*
 * Gives the app static calls for analytics. Each call picks a type string and hands it to
 * UmsAgent: onEvent with level 0 for a text message, onOtherBusiness for a parameter map, or
 * record for JSON built here. Warnings and exceptions also go to XesLog first, and overloads
 * without a Context use ContextManager.getContext(). Whether a record is kept is decided by
 * UmsAgent's privacy check, not here.
 */
package com.evrirex.lib.analytics.umsagent;

import android.content.Context;
import android.util.Log;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.XesLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The app's entry to the analytics records: debug, system, warning, exception and business
 * events, each recorded by {@link UmsAgent} under its event id.
 */
public class UmsAgentManager {

    private static final String TAG = "UmsAgentManager";

    private static final String TYPE_DEBUG = "DEBUG";
    private static final String TYPE_SYSTEM = "SYSTEM";
    private static final String TYPE_WARNING = "WARNING";
    private static final String TYPE_EXCEPTION = "EXCEPTION";
    private static final String TYPE_BUSINESS = "BUSINESS";
    private static final String TYPE_STATISTICS = "STATISTICS";

    /**
     * Pictures larger than this many bytes are reported.
     */
    private static final long BIG_IMAGE_BYTES = 500 * 1024;

    public static void umsAgentDebug(Context context, String eventId, String msg) {
        UmsAgent.onEvent(context, eventId, TYPE_DEBUG, 0, msg);
    }

    /**
     * UmsAgent.onOtherBusiness turns map keys and values into strings, so numbers arrive as text.
     */
    public static void umsAgentDebug(Context context, String eventId, Map<String, ?> params) {
        UmsAgent.onOtherBusiness(context, eventId, TYPE_DEBUG, params);
    }

    public static void systemLog(Context context, String eventId, String msg) {
        UmsAgent.onEvent(context, eventId, TYPE_SYSTEM, 0, msg);
    }

    public static void systemLog(Context context, String eventId, Map<String, ?> params) {
        UmsAgent.onOtherBusiness(context, eventId, TYPE_SYSTEM, params);
    }

    public static void warningLog(String eventId, String msg) {
        XesLog.wt(TAG, eventId, msg);
        UmsAgent.onEvent(ContextManager.getContext(), eventId, TYPE_WARNING, 0, msg);
    }

    public static void warningLog(String eventId, String msg, String extra) {
        // extra is joined after a space, e.g. "load failed" and "404" record "load failed 404". A
        // null extra becomes the text null.
        warningLog(eventId, msg + " " + extra);
    }

    /**
     * Reports a picture whose download is larger than it should be.
     */
    public static void bigImgWarningLog(String eventId, String url, long length, Context context) {
        // 500 * 1024 is 512000 bytes, so a length of exactly 512000 is reported and 511999 is not.
        if (length < BIG_IMAGE_BYTES) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("url", url);
            data.put("length", length);
        } catch (JSONException e) {
            // the keys are not null
        }
        UmsAgent.record(context, eventId, TYPE_WARNING, 0, data);
    }

    public static void umsAgentException(Context context, Throwable e) {
        // TAG is used as the message, so the record text starts with "UmsAgentManager" before the
        // stack trace.
        umsAgentException(context, TAG, e);
    }

    public static void umsAgentException(String msg, Throwable e) {
        umsAgentException(ContextManager.getContext(), msg, e);
    }

    public static void umsAgentException(Context context, String msg, Throwable e) {
        XesLog.et(TAG, msg, e);
        // Every exception shares the event id "exception". msg and the stack trace are joined by a
        // newline.
        UmsAgent.onEvent(context, "exception", TYPE_EXCEPTION, 0, msg + "\n" + Log.getStackTraceString(e));
    }

    /**
     * Records a business event with its parameters in order.
     */
    public static void umsAgentCustomerBusiness(Context context, String eventId, Object... params) {
        JSONObject data = new JSONObject();
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                try {
                    // Keys follow the argument position, e.g. ("a", 3) gives param0 "a" and param1
                    // "3". A null element becomes "null", and a null array leaves data empty.
                    data.put("param" + i, String.valueOf(params[i]));
                } catch (JSONException e) {
                    // the key is not null
                }
            }
        }
        UmsAgent.record(context, eventId, TYPE_BUSINESS, 0, data);
    }

    public static void umsAgentOtherBusiness(Context context, String eventId, String type, String msg) {
        UmsAgent.onEvent(context, eventId, type, 0, msg);
    }

    public static void umsAgentOtherBusiness(Context context, String eventId, String type, Map<String, ?> params) {
        UmsAgent.onOtherBusiness(context, eventId, type, params);
    }

    /**
     * This makes the same call as the map overload of umsAgentOtherBusiness.
     */
    public static void umsAgentEvent(Context context, String eventId, String type, Map<String, ?> params) {
        UmsAgent.onOtherBusiness(context, eventId, type, params);
    }

    public static void umsAgentStatistics(Context context, String eventId, String msg) {
        UmsAgent.onEvent(context, eventId, TYPE_STATISTICS, 0, msg);
    }

    public static void umsAgentStatistics(Context context, String eventId, Map<String, ?> params) {
        UmsAgent.onOtherBusiness(context, eventId, TYPE_STATISTICS, params);
    }
}
