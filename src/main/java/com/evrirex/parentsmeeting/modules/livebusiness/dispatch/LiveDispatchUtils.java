/*
 * Maps live type codes to business ids and checks persisted state to tell whether a live room is
 * being reopened after a crash.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.dispatch;

import android.text.TextUtils;

import com.evrirex.base.live.framework.utils.LiveFrameworkLog;
import com.evrirex.common.sharedata.ShareDataManager;

public class LiveDispatchUtils {
    public static final int TYPE_LIVE = 1; //直播
    public static final int TYPE_RECORD = 2; //录播
    public static final int TYPE_LECTURE = 3; //听课
    public static final int TYPE_EXP = 4; //体验课录播
    public static final int TYPE_AUDIT = 5; //旁听、资源库回看、长视频播放 类型
    public static final int TYPE_HEART = 6; //心跳单页
    public static final int TYPE_EXAM = 7; //考试

    public static final boolean ONLY_RESTRUCTURE = true;
    public static final String bizIdLecture = "2";
    public static final int bizIdLectureInt = 2;
    public static final String bizIdOther = "3";
    public static final int bizIdOtherInt = 3;

    /**
     * 根据课程类型获取业务id
     */
    public static String getBizIdByType(int liveType) {
        // Only TYPE_LECTURE maps to "2"; every other value, including unknown codes, falls to "3".
        switch (liveType) {
            case TYPE_LECTURE:
                return bizIdLecture;
            default:
                return bizIdOther;
        }
    }


    /**
     * 通过直播间id判断该直播间是否为崩溃后恢复
     *
     * @param liveId
     */
    public static boolean checkLiveIsCrashBack(String liveId, boolean judgeLiveBackUp) {

        // An empty or null id cannot form a storage key, so it is never treated as a crash
        // restore.
        if (TextUtils.isEmpty(liveId)) {
            return false;
        }

        if (!judgeLiveBackUp) {
            return false;
        }

        // 默认值 0，存储模式 1；记录值为 2 时表示崩溃后恢复
        int anInt = ShareDataManager.getInstance().getInt("livebackupkey_" + liveId, 0, 1);
        LiveFrameworkLog.log("LiveDispatch :", "checkLiveIsCrashBack :" + anInt);
        // A stored 1, or any value other than 2, yields false.
        return anInt == 2;
    }

    private static boolean matchingParent(int diffIntType) {
        // Returns true only for the eight listed codes; any other int yields false.
        if (diffIntType == 1
                || diffIntType == 14
                || diffIntType == 6
                || diffIntType == 11
                || diffIntType == 13
                || diffIntType == 53
                || diffIntType == 54
                || diffIntType == 32
                ) {

            return true;
        }
        return false;

    }


    public static boolean checkUserNewLive(String userID, int liveType) {

        // Both arguments are ignored; every call returns true.
        return true;
    }


}
