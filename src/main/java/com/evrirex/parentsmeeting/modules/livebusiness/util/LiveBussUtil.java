/*
 * Static helpers that read room state from a live room provider or its data storage. They cover
 * room mode checks against "in-training" and "in-class", skin, pad and subject checks, the current
 * user's id, module presence, and the anchor rectangle named "ppt". The class also has an
 * ARGB_4444 background loader that closes its own resource stream. Only isPad, isEnglish,
 * getMyUid(DataStorage) and hasClassPk check their argument for null; the others dereference it
 * directly.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.common.business.UserBll;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;

public class LiveBussUtil {

    /**
     * 是否为主流皮肤
     */
    public static boolean isPrimary(DataStorage dataStorage) {
        // Skin type 1 counts as primary, the same test as isPrimary(int).
        return dataStorage.getEnterConfig().getSkinType() == 1;
    }

    /**
     * Screen size is read once when the class loads and is not refreshed afterwards.
     */
    private static int screenWidth = XesScreenUtils.getScreenWidth();
    private static int screenHeight = XesScreenUtils.getScreenHeight();
    public static boolean isInTraningMode(String roomMode) {
        return "in-training".equals(roomMode);
    }

    public static boolean isInTraningMode(ILiveRoomProvider liveRoomProvider) {
        return "in-training".equals(liveRoomProvider.getDataStorage().getRoomData().getMode());
    }

    /**
     * With a non-empty pres, training mode passes only when pres starts with "f", and any other
     * mode passes only when it does not; with null or empty pres, every mode except training
     * passes. For example, "in-training" with "f1" gives true, and "in-class" with "f1" gives
     * false.
     */
    public static boolean noticePermissionCheck(String mode, String pres) {
        if (!TextUtils.isEmpty(pres)) {
            return isInTraningMode(mode) ? pres.startsWith("f") : !pres.startsWith("f");
        }

        return !isInTraningMode(mode) ? true : false;
    }

    public static boolean isInClassMode(String roomMode) {
        return "in-class".equals(roomMode);
    }

    public static boolean isNewRecordAndMain(ILiveRoomProvider liveRoomProvider) {
        // True only in class mode when the plan is a new recorded live; plan info must be present.
        return isInClassMode(liveRoomProvider) && liveRoomProvider.getDataStorage().getPlanInfo().isNewRecordLive();
    }

    public static boolean isInClassMode(ILiveRoomProvider liveRoomProvider) {
        return "in-class".equals(liveRoomProvider.getDataStorage().getRoomData().getMode());
    }
    /**
     * Decodes like ImageBitmapUtils.setBackground4444, but closes the stream here in the outer
     * finally before applying the bitmap, so the stream is released even after an
     * OutOfMemoryError.
     */
    public static void setBackground4444(Resources resources, View view, int resId) {
        Bitmap iconBmp = null;
        InputStream inputStream = null;
        try {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();

                options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                inputStream = resources.openRawResource(resId);
                iconBmp = BitmapFactory.decodeStream(
                        inputStream, null, options);
            } catch (OutOfMemoryError e) {
                System.gc();
                System.runFinalization();
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignore close failure
                }
            }
            if (iconBmp != null && !iconBmp.isRecycled()) {
                view.setBackground(XesImageUtils.bitmap2Drawable(resources, iconBmp));
            }
        }
    }

    public static Rect getPPTRect(ILiveRoomProvider liveRoomProvider) {
        return liveRoomProvider.getAnchorPointViewRect("ppt");
    }


    public static boolean isPad(DataStorage dataStorage) {
        // Only a null storage is guarded; a storage without room data still throws.
        return dataStorage != null
                ? dataStorage.getRoomData().isPadMode()
                : false;
    }

    public static boolean isEnglish(ILiveRoomProvider liveRoomProvider) {
        if (liveRoomProvider == null || liveRoomProvider.getDataStorage() == null)
            return false;
        // Plan info must be present, and only the first subject id is compared, so a plan whose
        // later ids match still returns false.
        String[] strings = liveRoomProvider.getDataStorage().getPlanInfo().getSubjectIds();
        return strings != null && strings.length > 0 && ("3".equals(strings[0]) || "24".equals(strings[0]))
                ? true : false;
    }

    public static String getMyUid() {
        // Reads the id from the global user info, while the DataStorage overload reads the room's
        // user info and returns null when storage or user info is missing.
        return UserBll.getInstance().getMyUserInfoEntity().getStuId();
    }
    public static String getMyUid(DataStorage dataStorage) {
        if(dataStorage == null) {
            return null;
        }
        UserInfoProxy userInfo = dataStorage.getUserInfo();
        if(userInfo == null) {
            return null;
        }
        return userInfo.getId();
    }

    public static boolean hasClassPk(ILiveRoomProvider liveRoomProvider) {
        if(liveRoomProvider == null){
            return false;
        }
        // True when a module is registered under the key "119".
        return liveRoomProvider.getModule("119") != null;
    }


    public static boolean isPrimary(int skinType) {
        return skinType == 1;
    }
}
