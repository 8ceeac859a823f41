package com.evrirex.lib.unifylog;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.evrirex.lib.cache.sharePrefrence.SharePrefrenceCache;
import com.evrirex.lib.framework.are.ContextManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts the unified log's records of all processes in one place: each process reports through
 * this provider (authority "app id.unifylog.provider"), which keeps the counts of the session.
 * When enough records are waiting, the processes are told to write them out.
 */
public class UnifyLogProvider extends ContentProvider {

    private static final String METHOD_RECORD = "record";
    private static final String STORE = "unifylog";
    /**
     * Actions of {@link #record}: 1 written, 2 sent, 3 sent and accepted, 4 failed.
     */
    private static final int ACTION_WRITE = 1;
    private static final int ACTION_UPLOAD = 2;
    private static final int ACTION_UPLOAD_SUCCESS = 3;

    private static int sUnflushed;

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Counts records of a channel.
     *
     * @param type   the channel ({@link UnifyLogConstants#APPID_TYPE_MONITOR} or another)
     * @param action what happened to them
     * @param num    how many
     */
    static void record(int type, int action, int num) {
        Context context = ContextManager.getContext();
        if (context == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putInt("type", type);
        extras.putInt("action", action);
        extras.putInt("num", num);
        try {
            context.getContentResolver().call(UnifyLogConstants.getUnifyUri(), METHOD_RECORD, null, extras);
        } catch (Exception e) {
            // no provider in this process set-up: count here
            count(context, type, action, num);
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (METHOD_RECORD.equals(method) && extras != null && getContext() != null) {
            count(getContext(), extras.getInt("type"), extras.getInt("action"), extras.getInt("num"));
        }
        return null;
    }

    private static synchronized void count(Context context, int type, int action, int num) {
        SharePrefrenceCache cache = new SharePrefrenceCache(context, STORE, Context.MODE_PRIVATE);
        boolean monitor = type == UnifyLogConstants.APPID_TYPE_MONITOR;
        String key;
        switch (action) {
            case ACTION_WRITE:
                key = monitor ? UnifyLogConstants.SP_LAST_SESSION_LOG_COUNT_MONITOR : UnifyLogConstants.SP_LAST_SESSION_LOG_COUNT_OTHER;
                sUnflushed += num;
                break;
            case ACTION_UPLOAD:
                key = monitor ? UnifyLogConstants.SP_LAST_SESSION_LOG_UPLOAD_COUNT_MONITOR : UnifyLogConstants.SP_LAST_SESSION_LOG_UPLOAD_COUNT_OTHER;
                break;
            case ACTION_UPLOAD_SUCCESS:
                key = UnifyLogConstants.SP_LAST_SESSION_LOG_UPSUCCESS_OTHER;
                break;
            default:
                key = UnifyLogConstants.SP_LAST_SESSION_LOG_ERROR_COUNT;
                break;
        }
        cache.putInt(key, cache.getInt(key, 0) + num);
    }

    /**
     * Tells every process to write out its waiting records once a package of them is full.
     */
    static synchronized void checkWrite() {
        if (sUnflushed < UnifyLogConstants.LOG_PACKAGE_COUNT) {
            return;
        }
        sUnflushed = 0;
        Context context = ContextManager.getContext();
        if (context != null) {
            context.sendBroadcast(new Intent(UnifyLog.broadFilterFlush).setPackage(context.getPackageName()));
        }
    }

    /**
     * @return the counts of the last session, which are cleared for the new one
     */
    static synchronized Map<String, String> takeSessionCounts(SharePrefrenceCache cache) {
        Map<String, String> counts = new LinkedHashMap<>();
        String[] keys = {UnifyLogConstants.SP_LAST_SESSION_LOG_COUNT_OTHER, UnifyLogConstants.SP_LAST_SESSION_LOG_COUNT_MONITOR,
                UnifyLogConstants.SP_LAST_SESSION_LOG_UPLOAD_COUNT_OTHER, UnifyLogConstants.SP_LAST_SESSION_LOG_UPLOAD_COUNT_MONITOR,
                UnifyLogConstants.SP_LAST_SESSION_LOG_UPSUCCESS_OTHER, UnifyLogConstants.SP_LAST_SESSION_LOG_ERROR_COUNT};
        for (String key : keys) {
            int value = cache.getInt(key, 0);
            if (value != 0) {
                counts.put(key, String.valueOf(value));
            }
            cache.putInt(key, 0);
        }
        return counts;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
