/*
 * Keeps per-user RTC status objects in two nested maps and hands out typed views of them. For each
 * user id it creates one UserRTCStatusImpl as shared base state. For each requested status class
 * it builds one wrapper around that same base by reflection, so every view of a user reads and
 * writes the same fields. getUserStatus is the only method that creates status entries;
 * getUserAllStatus and getAllUserStatus only read them. clearUserAllStatus drops everything, so
 * later lookups start over with fresh objects.
 */
package com.evrirex.base.live.rtc.core.user;

import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StatusCenter {

    String TAG = StatusCenter.class.getSimpleName();

    /** rtc厂商对象-用户维度-业务对象 */
    private Map<String, Map<Long, Map<Class<? extends UserRTCStatus>, UserRTCStatus>>> wholeMap = new ConcurrentHashMap<>();

    /** rtc厂商对象-用户维度-基础对象 */
    private Map<String, Map<Long, UserRTCStatusAbs>> baseMap = new ConcurrentHashMap<>();

    /**
     * 获取某个用户的指定业务状态
     *
     * @param rtcName
     *            厂商名称（当前不区分厂商）
     * @param uid
     *            学号
     * @param tClass
     *            业务状态部分
     */
    public synchronized <T extends UserRTCStatus> T getUserStatus(String rtcName, long uid, Class tClass) {
        // 所有厂商共用同一个集合
        rtcName = "empty";
        // 设计map关联集合
        Map<Long, Map<Class<? extends UserRTCStatus>, UserRTCStatus>> userMap = wholeMap.get(rtcName);
        // Both outer maps are created on demand inside this synchronized method, so concurrent
        // getUserStatus callers cannot each create their own bucket.
        Map<Long, UserRTCStatusAbs> userStatusMap = baseMap.get(rtcName);
        if (userMap == null) {
            userMap = new ConcurrentHashMap<>();
            wholeMap.put(rtcName, userMap);
        }
        if (userStatusMap == null) {
            userStatusMap = new ConcurrentHashMap<>();
            baseMap.put(rtcName, userStatusMap);
        }
        Map<Class<? extends UserRTCStatus>, UserRTCStatus> classMap = userMap.get(uid);
        if (classMap == null) {
            classMap = new ConcurrentHashMap<>();
            userMap.put(uid, classMap);
        }
        UserRTCStatus rtcStatus = classMap.get(tClass);
        // On the first request for a class, the user's base object is looked up or created once
        // and reused for every later class. For example, asking for A and then B for uid 7 gives
        // two wrappers over one UserRTCStatusImpl.
        if (rtcStatus == null) {
            UserRTCStatusAbs userRTCStatusAbs = userStatusMap.get(uid);
            if (userRTCStatusAbs == null) {
                userRTCStatusAbs = new UserRTCStatusImpl();
                Log.d(TAG, "getUserStatus:uid=" + uid + ",u=" + userRTCStatusAbs);
                userStatusMap.put(uid, userRTCStatusAbs);
            }
            // Building a view writes the uid into the shared base through setStuId, so each new
            // view stamps the same id again.
            rtcStatus = getInstanceOfT(uid, tClass, userRTCStatusAbs);
            classMap.put(tClass, rtcStatus);
        }
        // The cast is unchecked, so the caller's T must match tClass or a ClassCastException
        // appears at the call site.
        return (T) rtcStatus;
    }

    /**
     * 获取指定用户的所有状态
     * <p>
     * 返回值List<Pair<UserRTCStatus, String>>,Pair中first代表用户某一个业务状态的对象;<br />
     * second 代表厂商/第三方 的名称
     */
    public List<Pair<UserRTCStatus, String>> getUserAllStatus(long uid) {
        // Gives an empty list when the uid has no entries, and never creates anything. The order
        // of the pairs follows map iteration and is not fixed.
        List<Pair<UserRTCStatus, String>> resultList = new ArrayList<>();
        Set<String> rtcSet = wholeMap.keySet();
        for (String rtcName : rtcSet) {
            Map<Long, Map<Class<? extends UserRTCStatus>, UserRTCStatus>> userMap = wholeMap.get(rtcName);
            if (userMap == null) continue;
            if (!userMap.containsKey(uid)) continue;
            Map<Class<? extends UserRTCStatus>, UserRTCStatus> classMap = userMap.get(uid);
            if (classMap == null) continue;
            Set<Class<? extends UserRTCStatus>> classes = classMap.keySet();
            for (Class<? extends UserRTCStatus> tClass : classes) {
                resultList.add(new Pair<UserRTCStatus, String>(classMap.get(tClass), rtcName));
            }
        }
        return resultList;
    }

    /**
     * 获取某个业务状态的用户集合
     * <p>
     * 返回值为Map<Long, UserRTCStatus>,key代表用户学号;value代表用户业务状态
     *
     * @param rtcName
     *            厂商名称（当前不区分厂商）
     * @param tClass
     *            业务状态部分
     */
    public <T extends UserRTCStatus> Map<Long, T> getAllUserStatus(String rtcName,Class<T> tClass) {
        // The rtcName argument is ignored; the lookup always uses the same shared "empty" bucket
        // that getUserStatus fills.
        Map<Long, Map<Class<? extends UserRTCStatus>, UserRTCStatus>> userMap = wholeMap.get("empty");
        if (userMap == null) {
            userMap = new ConcurrentHashMap<>();
            wholeMap.put("empty", userMap);
        }
        Set<Long> uids = userMap.keySet();
        Map<Long, T> resultMap = new HashMap<>();
        for (long uid : uids) {
            Map<Class<? extends UserRTCStatus>, UserRTCStatus> classMap = userMap.get(uid);
            Set<Class<? extends UserRTCStatus>> classes = classMap.keySet();

            /* 找到相同class */
            for (Class<? extends UserRTCStatus> aClass : classes) {
                // Classes are compared by identity, so only an exact match counts. A subclass
                // stored under its own key is not returned when its parent class is asked for.
                if (aClass == tClass) {
                    resultMap.put(uid, (T)classMap.get(aClass));
                    break;
                }
            }
        }
        return resultMap;
    }

    /**
     * tClass itself must declare a public constructor taking UserRTCStatusAbs, because
     * getConstructor finds only public constructors and constructors are not inherited. Any
     * reflection failure is logged and gives null. The long uid is cast to int for setStuId.
     */
    private <T extends UserRTCStatus> T getInstanceOfT(long uid, Class<T> tClass, UserRTCStatusAbs
        userRTCStatusAbs) {
        try {
            T t = tClass.getConstructor(UserRTCStatusAbs.class).newInstance(userRTCStatusAbs);
            t.setStuId((int) uid);
            Log.d(TAG, "getInstanceOfT:uid=" + uid + ",t=" + t);
            return t;
        } catch (Exception e) {
            Log.e(TAG, "getInstanceOfT:uid=" + uid, e);
        }
        return null;
    }

    /**
     * Callers keep any views they already hold, but this class can no longer reach them. The next
     * getUserStatus builds new base state with default values.
     */
    public void clearUserAllStatus() {
        this.wholeMap.clear();
        this.baseMap.clear();
    }

}
