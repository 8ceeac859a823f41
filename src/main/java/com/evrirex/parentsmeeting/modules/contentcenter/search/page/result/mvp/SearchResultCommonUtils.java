/*
 * Static helpers for search result pages: one joins an entity's two exposure tags into one string,
 * the other two read grade ids from the selected grade and from the user profile.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp;

import android.text.TextUtils;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultMergeEntity;

public class SearchResultCommonUtils {
    public static String getMergeEntityExpTag(SearchResultMergeEntity searchResultMergeEntity) {
        // A null entity yields an empty string. Otherwise the comma is always written, so expTag
        // "a" with no content tag gives "a,", and two empty tags give ",".
        String expTags = "";
        if (searchResultMergeEntity != null) {
            if (!TextUtils.isEmpty(searchResultMergeEntity.getExpTag())) {
                expTags += (searchResultMergeEntity.getExpTag());
            }
            expTags += ",";
            if (!TextUtils.isEmpty(searchResultMergeEntity.getContentExpTag())) {
                expTags += (searchResultMergeEntity.getContentExpTag());
            }
        }
        return expTags;
    }

    /**
     * 获取当前年级id
     */
    public static String getCurGradeId() {
        return XesGradeUtils.getSelectGradeId();
    }

    /**
     * 获取设置的年级id
     */
    public static String getSetGradeId() {
        return UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
    }
}
