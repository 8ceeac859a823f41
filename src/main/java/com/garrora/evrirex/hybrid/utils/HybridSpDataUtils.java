/*
 * Keeps three key-value stores obtained from CacheManager and routes every typed read, write,
 * presence check and removal to one of them by an int flag: a per-user store, a store that is
 * never cleared, and a tourist store. The single instance is built lazily through a holder class,
 * using the context from ContextManager. The never-cleared store opens in the constructor and the
 * tourist store on its first request. The user store opens only after initUserSP, so user-flag
 * calls made before that, or after clearUser_sharedata, return defaults or do nothing.
 */
package com.garrora.evrirex.hybrid.utils;

import android.content.Context;

import com.evrirex.lib.cache.impl.CacheManager;
import com.evrirex.lib.cache.sharePrefrence.SharePrefrenceCache;
import com.evrirex.lib.framework.are.ContextManager;

import java.io.File;

public class HybridSpDataUtils {
    /**
     * Flag values accepted by getSelectSP and every accessor below; any other int is treated like
     * SHAREDATA_USER.
     */
    public static final int SHAREDATA_USER=1;
    public static final int SHAREDATA_NOT_CLEAR=2;
    public static final int SHAREDATA_TOURIST=3;
    public static final String SPNAME_USER = "xes_user_sp";//按userid区分存储
    public static final String SPNAME_NOT_CLEAR = "xes_notclear_sp";//单一存储，不允许清除
    public static final String SPNAME_TOURIST = "xes_tourist_sp";//游客存储
    /**
     * Opened lazily by getSelectSP, so it stays null until the tourist flag is first used.
     */
    private SharePrefrenceCache tourist_sharedata;
    private SharePrefrenceCache user_sharedata;//用户状态下
    private SharePrefrenceCache notclear_sharedata;//不会清除的存储信息

    public static HybridSpDataUtils getInstance() {
        return HybridSpDataUtils.InstanceHolder.mInstance;
    }

    private Context mContext;
    /**
     * Id the current user store was opened for; initUserSP compares it to decide whether to
     * reopen.
     */
    private String mUserId;
    private HybridSpDataUtils(Context context){
        mContext = context;
        //加载不会被清除的信息，单一存储
        notclear_sharedata =CacheManager.getSharePrefrenceCache(SPNAME_NOT_CLEAR,Context.MODE_MULTI_PROCESS);
    }
    /**
     * 存储名为 xes_user_sp_userid （用户状态下）
     * @param userId 用户id
     */
    public void initUserSP(String userId){
        // Reopens when no id was set yet, the id changed, or clearUser_sharedata dropped the
        // store; the same id again keeps the open store. Example: initUserSP("42") opens
        // "xes_user_sp_42", and a later initUserSP("7") switches to "xes_user_sp_7". A null id
        // concatenates to "xes_user_sp_null", and because mUserId stays null it reopens on every
        // call.
        if(mUserId==null||!mUserId.equals(userId)||user_sharedata==null){
            String MMKV_DIR = mContext.getFilesDir().getAbsolutePath() + "/mmkv";
            File file = new File(MMKV_DIR);
            mUserId=userId;
            user_sharedata=CacheManager.getSharePrefrenceCache(SPNAME_USER+"_"+mUserId,Context.MODE_MULTI_PROCESS);
        }
    }


    /**
     * Null until initUserSP runs, and null again after clearUser_sharedata.
     */
    public SharePrefrenceCache getUser_sharedata() {
        return user_sharedata;
    }
    /**
     * Only drops the reference and keeps mUserId; it touches no stored entries, and the next
     * initUserSP reopens the store even for the same id.
     */
    public void clearUser_sharedata(){
        user_sharedata=null;
    }

    /**
     * 获取单一SP
     */
    public SharePrefrenceCache getSelectSP(int flag) {
        // The user store is returned as it is and may be null; the other two are created on demand
        // and cached in their fields.
        if(flag==SHAREDATA_USER){
            return getUser_sharedata();
        }else if(flag==SHAREDATA_NOT_CLEAR){
            if(notclear_sharedata==null) {
                notclear_sharedata = CacheManager.getSharePrefrenceCache(SPNAME_NOT_CLEAR, Context.MODE_MULTI_PROCESS);
            }
            return notclear_sharedata;
        }else if(flag==SHAREDATA_TOURIST){
            if(tourist_sharedata==null) {
                tourist_sharedata = CacheManager.getSharePrefrenceCache(SPNAME_TOURIST, Context.MODE_MULTI_PROCESS);
            }
            return tourist_sharedata;
        }
        return getUser_sharedata();//错误其他参数，返回user_sharedata
    }

    public String getString(String key, String defaultvalue,int flag) {
        // Each getter returns the caller's default when no store is selected, e.g. getInt("k", 5,
        // SHAREDATA_USER) gives 5 before initUserSP.
        return getSelectSP(flag)!=null?getSelectSP(flag).getString(key, defaultvalue):defaultvalue;
    }
    public String getString(String key, String defaultvalue,int flag,boolean isCommit) {
        return getSelectSP(flag)!=null?getSelectSP(flag).getString(key, defaultvalue,isCommit):defaultvalue;
    }

    public long getLong(String key, long defaultvalue,int flag) {
        return getSelectSP(flag)!=null?getSelectSP(flag).getLong(key, defaultvalue):defaultvalue;
    }

    public float getFloat(String key, float defaultvalue,int flag) {
        return getSelectSP(flag)!=null?getSelectSP(flag).getFloat(key, defaultvalue):defaultvalue;
    }

    public int getInt(String key, int defaultvalue,int flag) {
        return getSelectSP(flag)!=null?getSelectSP(flag).getInt(key, defaultvalue):defaultvalue;
    }
    public int getInt(String key, int defaultvalue,int flag,boolean isCommit) {
        return getSelectSP(flag)!=null?getSelectSP(flag).getInt(key, defaultvalue,isCommit):defaultvalue;
    }

    public boolean getBoolean(String key, boolean defaultvalue,int flag) {
        return getSelectSP(flag)!=null?getSelectSP(flag).getBoolean(key, defaultvalue):defaultvalue;
    }

    public void put(String key, String value,int flag) {
        put(key, value, flag,false);
    }
    /**
     * Like every put here, it skips the write silently when the selected store is null.
     */
    public void put(String key, String value,int flag,boolean isCommit) {
        SharePrefrenceCache sharePrefrenceCache = getSelectSP(flag);
        if(sharePrefrenceCache!=null) {
            sharePrefrenceCache.putString(key, value, isCommit);
        }
    }

    /**
     * Unlike the String variant, which passes isCommit false, the no-commit int, float, long and
     * boolean puts call the cache's two-argument method and leave the write mode to the cache.
     */
    public void put(String key, int value,int flag) {
        SharePrefrenceCache sharePrefrenceCache =  getSelectSP(flag);
        if(sharePrefrenceCache!=null) {
            sharePrefrenceCache.putInt(key, value);
        }
    }
    public void put(String key, int value,int flag,boolean isCommit) {
        SharePrefrenceCache sharePrefrenceCache =  getSelectSP(flag);
        if(sharePrefrenceCache!=null) {
            sharePrefrenceCache.putInt(key, value, isCommit);
        }
    }

    public void put(String key, float value,int flag) {
        SharePrefrenceCache sharePrefrenceCache = getSelectSP(flag);
        if(sharePrefrenceCache!=null) {
            sharePrefrenceCache.putFloat(key, value);
        }
    }
    public void put(String key, float value,int flag,boolean isCommit) {
        SharePrefrenceCache sharePrefrenceCache = getSelectSP(flag);
        if(sharePrefrenceCache!=null) {
            sharePrefrenceCache.putFloat(key, value, isCommit);
        }
    }

    public void put(String key, long value,int flag) {
        SharePrefrenceCache sharePrefrenceCache = getSelectSP(flag);
        if(sharePrefrenceCache!=null) {
            sharePrefrenceCache.putLong(key, value);
        }
    }
    public void put(String key, long value,int flag,boolean isCommit) {
        SharePrefrenceCache sharePrefrenceCache = getSelectSP(flag);
        if(sharePrefrenceCache!=null) {
            sharePrefrenceCache.putLong(key, value, isCommit);
        }
    }

    public void put(String key, boolean value,int flag) {
        SharePrefrenceCache sharePrefrenceCache = getSelectSP(flag);
        if(sharePrefrenceCache!=null) {
            sharePrefrenceCache.putBoolean(key, value);
        }
    }
    public void put(String key, boolean value,int flag,boolean isCommit) {
        SharePrefrenceCache sharePrefrenceCache = getSelectSP(flag);
        if(sharePrefrenceCache!=null) {
            sharePrefrenceCache.putBoolean(key, value, isCommit);
        }
    }
    /**
     * Returns false both when the key is absent and when no store is selected.
     */
    public boolean hasKey(String key,int flag) {
        SharePrefrenceCache sharePrefrenceCache = getSelectSP(flag);
        if(sharePrefrenceCache==null) {
            return false;
        }
        boolean skin_switch = sharePrefrenceCache.contains(key);
        return skin_switch;
    }

    /**
     * A null varargs array is ignored. Any exception, including one from a null selected store, is
     * caught and dropped. Because the try covers the whole loop, keys after a failing one are not
     * removed.
     */
    public void remove(int flag,String... key) {
        if (key != null) {
            try {
                SharePrefrenceCache user_sharedataCache = getSelectSP(flag);
                for (String s : key) {
                    user_sharedataCache.remove(s);
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Holder idiom: the JVM initializes this class once, on the first getInstance call, so
     * ContextManager must already have a context at that point.
     */
    private static final class InstanceHolder {
        private static final HybridSpDataUtils mInstance = new HybridSpDataUtils(ContextManager.getContext());
    }
}
