/*
 * Keeps one unpublished draft per user as a JSON string in ShareDataManager, under a key built
 * from the user id. saveCache serializes the list, title and description together with the current
 * time, and getCache reads the draft back. clearDrafts removes it only once that time is more than
 * a week old, while clearDraftsImmediately removes it regardless of age.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.util;

import android.text.TextUtils;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.DraftsEntity;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ImageBean;

import java.util.List;

/**
 * 未发布的数据以草稿形式缓存到本地
 */
public class ExploreResultDrafts {

    public static final String SP_KEY_EXPLORE_DRAFTS = "SP_KEY_IS_EXPLORE_DRAFTS_%s";
    /**
     * 7 × 24 × 60 × 60 is computed as an int (604,800), and multiplying by 1000L turns it into the
     * long 604,800,000 ms.
     */
    public static final long ONE_WEEK = 7 * 24 * 60 * 60 * 1000L;

    /**
     * 缓存超过一周时把对应的缓存删除
     * @return true：缓存删除成功
     */
    public static boolean clearDrafts(String userId) {

        if (TextUtils.isEmpty(userId)) {
            return false;
        }

        DraftsEntity drafts = getCache(userId);

        if (drafts == null) {
            return false;
        }

        // The age counts from the time saveCache last stamped, so each new save restarts the week.
        long interval = System.currentTimeMillis() - drafts.getTime();

        if (interval > ONE_WEEK) {
            ShareDataManager.getInstance().remove(1,
                                                  getKey(userId));
            return true;
        }

        return false;

    }

    public static boolean clearDraftsImmediately(String userId){

        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        ShareDataManager.getInstance()
                        .remove(1,
                                getKey(userId));
        return false;
    }


    public static void saveCache(String userId,List<ImageBean> list,String title, String des) {

        if (TextUtils.isEmpty(userId)) {
            return;
        }

        DraftsEntity drafts = new DraftsEntity();
        drafts.setTime(System.currentTimeMillis());
        drafts.setList(list);
        drafts.setTitle(title);
        drafts.setDes(des);

        ShareDataManager.getInstance()
                        .put(getKey(userId),
                             GSONUtil.toJson(drafts),
                             1);

    }

    /**
     * For example, user id "42" gives "SP_KEY_IS_EXPLORE_DRAFTS_42", so drafts of different users
     * never overwrite each other.
     */
    private static String getKey(String userId) {
        return String.format(SP_KEY_EXPLORE_DRAFTS, userId);
    }

    public static DraftsEntity getCache(String userId) {

        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        String value = ShareDataManager.getInstance()
                                       .getString(getKey(userId),
                                                  "",
                                                  1);

        DraftsEntity drafts = null;

        // A missing key returns the "" default, which skips parsing and yields null, the same
        // result as an empty user id.
        if (!TextUtils.isEmpty(value)) {

            drafts = GSONUtil.fromJson(value,
                                       DraftsEntity.class);

        }

        return drafts;

    }

}
