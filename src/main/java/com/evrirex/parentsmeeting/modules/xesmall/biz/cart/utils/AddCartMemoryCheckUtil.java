/*
 * Keeps cart ids that should stay selected in a process-wide static set tied to the current
 * student. Each add or read compares the current key with the key stored by the last add and drops
 * the stored ids when they differ. Reads return a copy, or null.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.utils;

import android.text.TextUtils;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 描述：购物车需要选中的课程，需要临时保存一下
 */
public class AddCartMemoryCheckUtil {
    private static HashSet<String> sMemoryCheckCartList = new HashSet<>();
    private static String sLastKey = null;

    private static String getCacheKey() {
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        // Falls back to "global" when there is no user info; for example, student id "123" gives
        // the key "123_cartList".
        String key = myUserInfoEntity != null ? myUserInfoEntity.getStuId() : "global";
        key += "_cartList";
        return key;
    }

    public static void addCartId(String cartId) {
        if (TextUtils.isEmpty(cartId)) {
            return;
        }
        List<String> tempList = new ArrayList<>();
        tempList.add(cartId);
        addCartId(tempList);
    }

    public static void addCartId(List<String> list) {
        if (XesEmptyUtils.isEmpty(list)) {
            return;
        }
        String key = getCacheKey();
        if (!TextUtils.equals(key, sLastKey)) {
            // If the user changed since the last add, the earlier user's ids are discarded before
            // new ones are added. The set also drops duplicate ids.
            sMemoryCheckCartList.clear();
        }
        sMemoryCheckCartList.addAll(list);
        sLastKey = key;
    }

    public static ArrayList<String> getCartList() {
        if (XesEmptyUtils.isEmpty(sMemoryCheckCartList)) {
            // Returns null, not an empty list, when nothing is stored or the user has changed.
            return null;
        }
        String key = getCacheKey();
        if (!TextUtils.equals(key, sLastKey)) {
            sMemoryCheckCartList.clear();
            return null;
        }
        return new ArrayList<>(sMemoryCheckCartList);
    }

    public static ArrayList<String> getAndRemoveCartList() {
        ArrayList<String> list = getCartList();
        // Clears even when getCartList returned null, so stored ids are handed out at most once.
        sMemoryCheckCartList.clear();
        return list;
    }
}
