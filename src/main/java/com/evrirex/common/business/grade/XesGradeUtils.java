/*
 * Works out which grade is current and saves it with ShareDataManager, keeping separate keys for
 * logged-in users and tourists. getSelectGradeId walks a fallback chain of stored ids: the newest
 * id, an older history id, the grade code from the user profile, and the network default entity
 * stored as JSON. When all of these are empty it falls back to a fixed id that depends on the app
 * type. getSelectGradeEntity follows a similar chain over stored JSON, moving data from the old
 * key to the new one along the way. Every accessor returns early with null, "" or the built
 * default entity when ShareDataManager.getInstance() is null.
 */
package com.evrirex.common.business.grade;

import android.text.TextUtils;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.TouristUserBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.utils.JsonUtil;

public class XesGradeUtils {

    /**
     * 获取首页初始化年级Id
     */
    public static String getHomePageInitGradleId() {
        // Passes the call straight to TouristUserBll. Nothing is read or saved here.
        return TouristUserBll.getHomePageInitGradleId();
    }

    /**
     * 获取选择的年级
     * 优先取本地保存的指定年级
     * 没有则取之前选择的年级
     * 没有则取用户资料中的年级
     * 没有则取网络返回的默认年级
     * 最后拿不到就返回默认年级（中学：高中；小学：12岁）
     */
    public static String getSelectGradeId() {
        String gradeId;
        // Reads the logged-in key or the tourist key, depending on the current login state.
        gradeId = getMostNewGradeId();
        if (TextUtils.isEmpty(gradeId)) {
            // Only when the new key is empty does it read the older history key. If a value is
            // found there, it is copied into the new key so the next call finds it in the first
            // step.
            gradeId = getHistoryGradeId();
            if (!TextUtils.isEmpty(gradeId)) {
                saveXesSelectGradId(gradeId);
            }
        }
        // "0" is treated the same as empty from here on. A stored "0" therefore falls through to
        // the grade code from the user profile.
        if (TextUtils.isEmpty(gradeId) || TextUtils.equals("0", gradeId)) {
            gradeId = UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
            // The profile value is written to the logged-in key whatever the login state, even
            // when it is empty or "0".
            saveLoginGradeId(gradeId);
        }
        if (TextUtils.isEmpty(gradeId) || TextUtils.equals("0", gradeId)) {
            gradeId = getNetDefaultGradeId();
        }
        // Example: with nothing stored and no profile or network grade, a high-school app gets
        // "11" and any other app gets "8". These are the same ids that getDefaultGradeEntity uses.
        if (TextUtils.isEmpty(gradeId) || TextUtils.equals("0", gradeId)) {
            //网络没有默认设置
            if (AppBaseInfo.isHighSchoolApp()) {
                //判断中学默认也是高中
                gradeId = "11";
            } else {
                //判断小学默认为12岁
                gradeId = "8";
            }
        }
        return gradeId;
    }


    /**
     * 保存年级信息
     * 如果已登录保存到用户下
     * 未登录保存到游客下
     *
     * @param gradeId
     */
    public static void saveXesSelectGradId(String gradeId) {
        // Nothing is saved when storage is unavailable.
        if (ShareDataManager.getInstance() == null) {
            return;
        }
        //判断是未登录 还是已登录
        if (AppBll.getInstance().isAlreadyLogin()) {
            saveLoginGradeId(gradeId);
        } else {
            saveTouristGradeId(gradeId);
        }
    }

    /**
     * 保存登录状态下用户选择的年级
     *
     * @param gradeId
     */
    public static void saveLoginGradeId(String gradeId) {
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        if (shareDataManager == null) {
            return;
        }
        // The key and the mode number 1 must match what getLoginGradeId reads. The tourist key
        // uses mode 3 on both the write and the read.
        shareDataManager.put("sp_xes_user_select_grade_sift_id_v910", gradeId, 1, true);
    }

    /**
     * 保存游客状态下用户选择的年级
     *
     * @param gradeId
     */
    public static void saveTouristGradeId(String gradeId) {
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        if (shareDataManager == null) {
            return;
        }
        shareDataManager.put("sp_xes_tourist_select_grade_sift_id_v910", gradeId, 3, true);
    }

    /**
     * 清除登录用户选择的年级，不会清除游客选择的年级
     */
    public static void clearXesSelectGradeId() {
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        if (shareDataManager == null) {
            return;
        }
        // Writes "" instead of removing the key. Because getSelectGradeId treats "" as missing,
        // its next call can fill the key again from the history key.
        shareDataManager.put("sp_xes_user_select_grade_sift_id_v910", "", 1, true);
    }

    /**
     * 获取最新选择的年级Id
     * 游客获取游客下保存的年级
     * 已登录获取用户下保存的年级
     */
    private static String getMostNewGradeId() {
        if (ShareDataManager.getInstance() == null) {
            // Returning null makes getSelectGradeId fall through to the history key.
            return null;
        }
        //判断是未登录 还是已登录
        if (AppBll.getInstance().isAlreadyLogin()) {
            return getLoginGradeId();
        }
        return getTouristGradeId();
    }

    /**
     * 获取登录状态下用户选择的年级
     */
    public static String getLoginGradeId() {
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        if (shareDataManager == null) {
            return null;
        }
        String gradeId = shareDataManager.getString("sp_xes_user_select_grade_sift_id_v910", "", 1);
        return gradeId;
    }

    /**
     * 获取游客状态下用户选择的年级
     */
    public static String getTouristGradeId() {
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        if (shareDataManager == null) {
            return null;
        }
        return shareDataManager.getString("sp_xes_tourist_select_grade_sift_id_v910", "", 3);
    }

    /**
     * 获取之前选择的年级Id
     * 已登录取用户下的Id
     * 未登录取游客下的Id
     */
    private static String getHistoryGradeId() {
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        if (shareDataManager == null) {
            return null;
        }
        if (AppBll.getInstance().isAlreadyLogin()) {
            // The history keys differ from the current keys but use the same mode numbers, 1 for
            // logged-in users and 3 for tourists.
            return shareDataManager.getString("course_select_grade_sift_select_name_new_630", "", 1);
        }
        return shareDataManager.getString("course_select_grade_sift_select_name_tourist", "", 3);
    }

    /**
     * 获取相似年级的Id
     */
    public static String getSelectGradleSimilarId() {
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        if (shareDataManager == null) {
            // Without storage, the similar id comes from the built default entity, so it is "11"
            // or "8".
            return getDefaultGradeEntity().getSimilarId();
        }
        // The similar id is read from its own key with mode 1, whatever the login state. When that
        // key is empty, the similarId of the selected entity is used, which can still be null if
        // the stored JSON has no such field.
        String similarId = shareDataManager.getString("course_select_grade_sift_select_similarid_632", "", 1);
        if (TextUtils.isEmpty(similarId)) {
            XesGradeEntity selectGradeEntity = getSelectGradeEntity();
            if (selectGradeEntity != null) {
                similarId = selectGradeEntity.getSimilarId();
            }
        }
        return similarId;
    }

    /**
     * 获取选中的年级Entity
     * 优先获取指定的保存的年级
     * 没有则查看是否之前选择的年级
     * 没有则取网络默认年级
     */
    public static XesGradeEntity getSelectGradeEntity() {
        String gradeJson = null;
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        if (shareDataManager == null) {
            return getDefaultGradeEntity();
        }
        // Every entity JSON key here is read and written with mode 2.
        gradeJson = shareDataManager.getString("sp_xes_grade_sift_entity_v910", null, 2);
        if (TextUtils.isEmpty(gradeJson)) {
            // When the new key is empty, the old key is read. Its value is copied to the new key,
            // so the old key is consulted only until that copy is made.
            gradeJson = shareDataManager.getString("course_select_grade_sift_entity_632", null, 2);
            if (!TextUtils.isEmpty(gradeJson)) {
                //取不到新Key时降级获取旧Key中的数据，并保存到新Key
                saveSelectGradeEntity(gradeJson);
            }
        }
        if (TextUtils.isEmpty(gradeJson)) {
            //判断网络默认
            gradeJson = shareDataManager.getString("sp_xes_grade_net_default_grade_entity_v915", null, 2);
        }
        if (TextUtils.isEmpty(gradeJson)) {
            return getDefaultGradeEntity();
        }
        XesGradeEntity gradeEntity = JsonUtil.getEntityFromJson(gradeJson, XesGradeEntity.class);
        // JSON that cannot be parsed into an entity gives the built default entity rather than
        // null.
        if (gradeEntity == null) {
            return getDefaultGradeEntity();
        }
        return gradeEntity;
    }

    /**
     * 保存选择的年级
     *
     * @param gradeJson
     */
    public static void saveSelectGradeEntity(String gradeJson) {
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        if (shareDataManager == null) {
            return;
        }
        shareDataManager.put("sp_xes_grade_sift_entity_v910", gradeJson, 2, true);
    }

    /**
     * 保存网络默认返回的年级
     *
     * @param gradeJson XesGradeEntity.class
     */
    public static void saveNetDefaultGradeEntity(String gradeJson) {
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        if (shareDataManager == null) {
            return;
        }
        shareDataManager.put("sp_xes_grade_net_default_grade_entity_v915", gradeJson, 2, true);
    }

    /**
     * 获取网络默认返回的年级
     */
    private static String getNetDefaultGradeId() {
        // Starts as "" so the caller's empty check works both when storage is missing and when
        // parsing fails.
        String gradeId = "";
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        if (shareDataManager == null) {
            return gradeId;
        }
        String gradeJson = shareDataManager.getString("sp_xes_grade_net_default_grade_entity_v915", null, 2);
        if (!TextUtils.isEmpty(gradeJson)) {
            XesGradeEntity gradeEntity = JsonUtil.getEntityFromJson(gradeJson, XesGradeEntity.class);
            if (null != gradeEntity) {
                gradeId = gradeEntity.getGradeId();
            }
        }
        return gradeId;
    }

    /**
     * 获取默认的年级，中学：高中；小学：12岁
     */
    public static XesGradeEntity getDefaultGradeEntity() {
        XesGradeEntity gradeEntity = new XesGradeEntity();
        // The similar id and the grade id get the same value. The name matches that value: "高中"
        // for "11" and "12岁" for "8".
        gradeEntity.setSimilarId(AppBaseInfo.isHighSchoolApp() ? "11" : "8");
        gradeEntity.setGradeId(AppBaseInfo.isHighSchoolApp() ? "11" : "8");
        gradeEntity.setName(AppBaseInfo.isHighSchoolApp() ? "高中" : "12岁");
        return gradeEntity;
    }
}
