/*
 * Keeps one pending upload task in ShareDataManager: the student id under a key in store 2 and the
 * whole parameter object under another key in store 1. updateCache writes both, clearCache removes
 * both, and the query methods read them back. hasUnfinishedTask checks only the stored id, while
 * userHasUnfinishedTask also requires the cached object to belong to the given student.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.utils;

import android.text.TextUtils;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorUploadParam;

/**
 * 口语上传任务缓存
 */
public class OratorUploadCacheUtils {

    /** 更新缓存 */
    public static void updateCache(OratorUploadParam uploadParam) {
        ShareDataManager.getInstance().put("ORATOR_UPLOAD_USER_KEY", uploadParam.getStuId(), 2);
        ShareDataManager.getInstance().saveCacheEntity(uploadParam, "ORATOR_UPLOAD_PARAM_KEY", 1);
    }

    /** 清除缓存 */
    public static void clearCache() {
        ShareDataManager.getInstance().remove(1, "ORATOR_UPLOAD_PARAM_KEY");
        ShareDataManager.getInstance().remove(2, "ORATOR_UPLOAD_USER_KEY");
    }

    /** 获取缓存 */
    public static OratorUploadParam getCache() {
        OratorUploadParam uploadParam = (OratorUploadParam) ShareDataManager.getInstance().getCacheEntity(OratorUploadParam.class, false, "ORATOR_UPLOAD_PARAM_KEY", 1);
        return uploadParam;
    }

    public static String getUploadUserId() {
        String uploadUserId = ShareDataManager.getInstance().getString("ORATOR_UPLOAD_USER_KEY", "", 2);
        return uploadUserId;
    }

    /** 判断用户是否有未完成任务 */
    public static boolean userHasUnfinishedTask(String stuId) {
        if (TextUtils.isEmpty(stuId)) {//未登录
            return false;
        }

        String uploadUserId = getUploadUserId();
        // An empty stored id does not end the check; ownership then rests on the cached object
        // alone.
        if (!TextUtils.isEmpty(uploadUserId) && !stuId.equals(uploadUserId)) {//任务不属于该学生
            return false;
        }

        OratorUploadParam uploadParam = getCache();
        if (uploadParam == null) {//无任务
            return false;
        }

        // For example, stuId "A" with cached stuId "A" gives true, and a cached task from "B"
        // gives false.
        if (stuId.equals(uploadParam.getStuId())) {
            return true;
        }

        return false;
    }

    /** 判断是否有未完成的上传任务 */
    public static boolean hasUnfinishedTask() {
        String uploadUserId = getUploadUserId();
        return !TextUtils.isEmpty(uploadUserId);
    }
}
