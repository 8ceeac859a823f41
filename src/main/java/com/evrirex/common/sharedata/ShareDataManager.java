package com.evrirex.common.sharedata;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evrirex.lib.framework.are.ContextManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * The app's stored settings, in three stores chosen by the mode argument of each call:
 * <ul>
 * <li>1: the logged-in user's store (one file per user id, see {@link #initUserSP}); emptied by
 * {@link #clearUser_sharedata()}</li>
 * <li>2 ({@link #SHAREDATA_NOT_CLEAR}): app-wide values that are never cleared</li>
 * <li>3: the values of the not-logged-in (tourist) user</li>
 * </ul>
 * A put writes in the background; the put forms with a trailing true write synchronously.
 */
public class ShareDataManager {

    /** The logged-in user's store. */
    private static final int SHAREDATA_USER = 1;

    /** The app-wide store that is never cleared. */
    public static final int SHAREDATA_NOT_CLEAR = 2;

    /** The tourist's store. */
    private static final int SHAREDATA_TOURIST = 3;

    private static final String SP_NOT_CLEAR = "xes_sharedata_not_clear";

    private static final String SP_USER = "xes_sharedata_user_";

    private static final String SP_TOURIST = "xes_sharedata_tourist";

    /** Key (in the app-wide store) of the id of the user who is logged in. */
    private static final String KEY_LOGIN_ID = "user_login_id";

    private static volatile ShareDataManager mInstance;

    private final Context mContext;

    private final Gson mGson = new Gson();

    private SharedPreferences mUserSp;

    private ShareDataManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String uid = getSp(SHAREDATA_NOT_CLEAR).getString(KEY_LOGIN_ID, "");
        mUserSp = mContext.getSharedPreferences(SP_USER + uid, Context.MODE_PRIVATE);
    }

    public static ShareDataManager getInstance() {
        if (mInstance == null) {
            synchronized (ShareDataManager.class) {
                if (mInstance == null) {
                    mInstance = new ShareDataManager(ContextManager.getContext());
                }
            }
        }
        return mInstance;
    }

    /** Switches the user store to the one of the given user. */
    public synchronized void initUserSP(String uid) {
        mUserSp = mContext.getSharedPreferences(SP_USER + (uid == null ? "" : uid), Context.MODE_PRIVATE);
    }

    /** Empties the current user's store. */
    public synchronized void clearUser_sharedata() {
        mUserSp.edit().clear().apply();
    }

    private synchronized SharedPreferences getSp(int mode) {
        switch (mode) {
            case SHAREDATA_USER:
                return mUserSp;
            case SHAREDATA_TOURIST:
                return mContext.getSharedPreferences(SP_TOURIST, Context.MODE_PRIVATE);
            default:
                return mContext.getSharedPreferences(SP_NOT_CLEAR, Context.MODE_PRIVATE);
        }
    }

    private static void save(SharedPreferences.Editor editor, boolean sync) {
        if (sync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public void put(String key, String value, int mode) {
        put(key, value, mode, false);
    }

    public void put(String key, String value, int mode, boolean sync) {
        save(getSp(mode).edit().putString(key, value), sync);
    }

    public void put(String key, boolean value, int mode) {
        put(key, value, mode, false);
    }

    public void put(String key, boolean value, int mode, boolean sync) {
        save(getSp(mode).edit().putBoolean(key, value), sync);
    }

    public void put(String key, int value, int mode) {
        put(key, value, mode, false);
    }

    public void put(String key, int value, int mode, boolean sync) {
        save(getSp(mode).edit().putInt(key, value), sync);
    }

    public void put(String key, long value, int mode) {
        put(key, value, mode, false);
    }

    public void put(String key, long value, int mode, boolean sync) {
        save(getSp(mode).edit().putLong(key, value), sync);
    }

    public String getString(String key, String defValue, int mode) {
        return getSp(mode).getString(key, defValue);
    }

    /**
     * Same as {@link #getString(String, String, int)}; an empty stored value gives defValue when
     * emptyAsDefault is true.
     */
    public String getString(String key, String defValue, int mode, boolean emptyAsDefault) {
        String value = getSp(mode).getString(key, defValue);
        if (emptyAsDefault && TextUtils.isEmpty(value)) {
            return defValue;
        }
        return value;
    }

    public boolean getBoolean(String key, boolean defValue, int mode) {
        return getSp(mode).getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue, int mode) {
        return getSp(mode).getInt(key, defValue);
    }

    public long getLong(String key, long defValue, int mode) {
        return getSp(mode).getLong(key, defValue);
    }

    public void remove(int mode, String key) {
        getSp(mode).edit().remove(key).apply();
    }

    /** Stores an object (or a list of objects) as JSON. */
    public void saveCacheEntity(Object entity, String key, int mode) {
        put(key, entity == null ? "" : mGson.toJson(entity), mode);
    }

    /**
     * Reads back what {@link #saveCacheEntity} stored: an object of the class, or, with isList, a
     * List of such objects. Null when nothing (or nothing readable) is stored.
     */
    public Object getCacheEntity(Class<?> clazz, boolean isList, String key, int mode) {
        String json = getString(key, "", mode);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            if (isList) {
                return mGson.fromJson(json, com.google.gson.reflect.TypeToken.getParameterized(List.class, clazz).getType());
            }
            return mGson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
