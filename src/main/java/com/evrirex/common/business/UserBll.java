/*
 * Keeps one MyUserInfoEntity for the logged-in user in memory and mirrors its fields, key by key,
 * in the user's store. getMyUserInfoEntity loads it on the first call through readUserInfo;
 * saveMyUserInfoEntity replaces it and writes every field back through writeUserInfo. The
 * single-field setters change the in-memory entity and one stored key together, so both views stay
 * alike. The grade list and the English name recording live in the store only and never pass
 * through the entity. clearUserInfo swaps in an empty entity, and later reads return it without
 * going back to the store.
 */
package com.evrirex.common.business;

import android.text.TextUtils;

import com.evrirex.common.entity.GradeEntity;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's information. It lives in the user's store (mode 1 of ShareDataManager)
 * under the LoginRegistersConfig keys and is read from there once, then kept in memory.
 */
public class UserBll {

    /**
     * Store mode passed to every ShareDataManager call here, so all user data sits in one store.
     */
    private static final int SP_MODE = 1;

    /**
     * Local keys for the two fields that have no LoginRegistersConfig key.
     */
    private static final String SP_USER_TAL_TOKEN = "user_tal_token";

    private static final String SP_STU_ID_LOGIN = "stu_id_login";

    /**
     * volatile so the double-checked creation below hands other threads a fully built instance.
     */
    private static volatile UserBll mInstance;

    private final ShareDataManager mShareDataManager = ShareDataManager.getInstance();

    /**
     * Null only until the first read or save; after that it holds the current user.
     */
    private MyUserInfoEntity mMyUserInfoEntity;

    private UserBll() {
    }

    public static UserBll getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the first check from creating two.
        if (mInstance == null) {
            synchronized (UserBll.class) {
                if (mInstance == null) {
                    mInstance = new UserBll();
                }
            }
        }
        return mInstance;
    }

    /**
     * The user, read from the store the first time; never null (an empty entity when nobody is
     * logged in).
     */
    public synchronized MyUserInfoEntity getMyUserInfoEntity() {
        // Loads the store at most once; afterwards edits to the store by other code are not seen
        // here unless they go through this class.
        if (mMyUserInfoEntity == null) {
            mMyUserInfoEntity = readUserInfo();
        }
        return mMyUserInfoEntity;
    }

    /**
     * The user as held in memory, without reading the store; an empty entity when it was not read
     * yet.
     */
    public synchronized MyUserInfoEntity onlyGetMyUserInfoEntity() {
        // The empty entity returned here is not kept, so changes made to it are lost and a later
        // getMyUserInfoEntity still reads the store.
        return mMyUserInfoEntity != null ? mMyUserInfoEntity : new MyUserInfoEntity();
    }

    /** Keeps the given user as the logged-in one and writes it to the store. */
    public synchronized void saveMyUserInfoEntity(MyUserInfoEntity entity) {
        // Set before writing, so readers see the new user at once; entity must be non-null, since
        // writeUserInfo calls its getters.
        mMyUserInfoEntity = entity;
        writeUserInfo(entity);
    }

    public String getTalToken() {
        // Goes through getMyUserInfoEntity, so the first call may read the whole store.
        return getMyUserInfoEntity().getTalToken();
    }

    public void saveUserRole(int role) {
        // Memory first, then the one stored key, so a later full read gives the same role.
        getMyUserInfoEntity().setRole(role);
        mShareDataManager.put(LoginRegistersConfig.SP_USER_ROLER, role, SP_MODE);
    }

    public void saveUserInfoExt(String userTypeExt) {
        getMyUserInfoEntity().setUserTypeExt(userTypeExt);
        mShareDataManager.put(LoginRegistersConfig.SP_USER_TYPE_EX, userTypeExt, SP_MODE);
    }

    /** Stores the path of the recording of the user's English name. */
    public void saveUserNameAudio(String audioPath) {
        // Only the store holds this path; the in-memory entity is not changed.
        mShareDataManager.put(LoginRegistersConfig.SP_USER_ENGLISH_NAME_AUDIO_PATH, audioPath, SP_MODE);
    }

    public void saveGradeList(List<GradeEntity> gradeList) {
        // Stored as one JSON string under a single key; getGradeList reads it back.
        mShareDataManager.put(LoginRegistersConfig.SP_GRADER_LIST_KEY, new Gson().toJson(gradeList), SP_MODE);
    }

    /** The stored grade list; empty when none was stored. */
    public List<GradeEntity> getGradeList() {
        String json = mShareDataManager.getString(LoginRegistersConfig.SP_GRADER_LIST_KEY, "", SP_MODE);
        // An empty or unparsable value, or JSON null, all give a new empty list, so callers never
        // get null.
        if (!TextUtils.isEmpty(json)) {
            try {
                List<GradeEntity> list = new Gson().fromJson(json, new TypeToken<List<GradeEntity>>() {
                }.getType());
                if (list != null) {
                    return list;
                }
            } catch (JsonSyntaxException ignored) {
            }
        }
        return new ArrayList<>();
    }

    /** Forgets the user (on logout); the store itself is emptied by AppBll. */
    public synchronized void clearUserInfo() {
        // Only the token key is removed here; the other keys stay until the store is emptied.
        mShareDataManager.remove(SP_MODE, SP_USER_TAL_TOKEN);
        // After this the field is non-null, so getMyUserInfoEntity returns the empty entity and
        // does not read the store again.
        mMyUserInfoEntity = new MyUserInfoEntity();
    }

    /**
     * Builds a fresh entity from the store; missing keys give "", 0 or false, except sex, which
     * defaults to 1.
     */
    private MyUserInfoEntity readUserInfo() {
        ShareDataManager sp = mShareDataManager;
        MyUserInfoEntity entity = new MyUserInfoEntity();
        entity.setStuId(sp.getString(LoginRegistersConfig.SP_STU_ID, "", SP_MODE));
        entity.setStuIdLogin(sp.getString(SP_STU_ID_LOGIN, "", SP_MODE));
        entity.setEnstuId(sp.getString(LoginRegistersConfig.SP_USER_ENSTUID, "", SP_MODE));
        entity.setSessionId(sp.getString(LoginRegistersConfig.SP_USER_SESSION_ID, "", SP_MODE));
        entity.setTalToken(sp.getString(SP_USER_TAL_TOKEN, "", SP_MODE));
        entity.setUserName(sp.getString(LoginRegistersConfig.SP_USER_CHILD_NAME, "", SP_MODE));
        entity.setNickName(sp.getString(LoginRegistersConfig.SP_USER_NICKNAME, "", SP_MODE));
        entity.setRealName(sp.getString(LoginRegistersConfig.SP_USER_REAL_NAME, "", SP_MODE));
        entity.setEnglishName(sp.getString(LoginRegistersConfig.SP_USER_ENGLISH_NAME, "", SP_MODE));
        entity.setHeadImg(sp.getString(LoginRegistersConfig.SP_HEAD_IMG_URL, "", SP_MODE));
        entity.setMobile(sp.getString(LoginRegistersConfig.SP_USER_MOBILE_PHONE, "", SP_MODE));
        entity.setSex(sp.getInt(LoginRegistersConfig.SP_USER_SEX, 1, SP_MODE));
        entity.setUserType(sp.getInt(LoginRegistersConfig.SP_USER_TYPE, 0, SP_MODE));
        entity.setUserTypeExt(sp.getString(LoginRegistersConfig.SP_USER_TYPE_EX, "", SP_MODE));
        entity.setRole(sp.getInt(LoginRegistersConfig.SP_USER_ROLER, 0, SP_MODE));
        entity.setGradeCode(sp.getString(LoginRegistersConfig.SP_USER_GRADE_CODE, "", SP_MODE));
        entity.setGradeName(sp.getString(LoginRegistersConfig.SP_USER_GRADE_NAME, "", SP_MODE));
        entity.setAreaCode(sp.getString(LoginRegistersConfig.SP_USER_AREA_CODE, "", SP_MODE));
        entity.setAreaName(sp.getString(LoginRegistersConfig.SP_USER_AREA_NAME, "", SP_MODE));
        entity.setCityCode(sp.getString(LoginRegistersConfig.SP_USER_CITY_CODE, "", SP_MODE));
        entity.setCityName(sp.getString(LoginRegistersConfig.SP_USER_CITY_NAME, "", SP_MODE));
        entity.setIsReading(sp.getInt(LoginRegistersConfig.SP_USER_READING_STATUS, 0, SP_MODE));
        entity.setIsAnsweringQuestion(sp.getString(LoginRegistersConfig.SP_USER_IS_ANSWER, "", SP_MODE));
        entity.setLimitChat(sp.getInt(LoginRegistersConfig.SP_LIMIT_IM, 0, SP_MODE));
        entity.setChildAccountType(sp.getInt(LoginRegistersConfig.SP_USER_ACCOUNT_TYPE, 0, SP_MODE));
        entity.setVersionNumber(sp.getLong(LoginRegistersConfig.SP_USER_VERSION_NUMBER, 0L, SP_MODE));
        entity.setCode_type(sp.getInt(LoginRegistersConfig.SP_USER_CODE_TYPE, 0, SP_MODE));
        entity.setTalName(sp.getString(LoginRegistersConfig.SP_USER_TAL_NAME, "", SP_MODE));
        entity.setTalStuNo(sp.getString(LoginRegistersConfig.SP_USER_TAL_ID, "", SP_MODE));
        entity.setTalNameEditAble(sp.getBoolean(LoginRegistersConfig.SP_USER_TAL_NAME_ISMOD, false, SP_MODE));
        entity.setPsimId(sp.getString(LoginRegistersConfig.SP_USER_PS_ID, "", SP_MODE));
        entity.setPsimPwd(sp.getString(LoginRegistersConfig.SP_USER_PS_PWD, "", SP_MODE));
        entity.setPsAppId(sp.getString(LoginRegistersConfig.SP_USER_PS_APP_ID, "", SP_MODE));
        entity.setPsAppClientKey(sp.getString(LoginRegistersConfig.SP_USER_PS_APP_CLIENTKEY, "", SP_MODE));
        entity.setPsAppTime(sp.getString(LoginRegistersConfig.SP_USER_PS_APP_TIME, "", SP_MODE));
        return entity;
    }

    /**
     * Mirrors readUserInfo key for key; a new field has to be added to both, or it will not
     * survive a restart.
     */
    private void writeUserInfo(MyUserInfoEntity entity) {
        ShareDataManager sp = mShareDataManager;
        sp.put(LoginRegistersConfig.SP_STU_ID, entity.getStuId(), SP_MODE);
        sp.put(SP_STU_ID_LOGIN, entity.getStuIdLogin(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_ENSTUID, entity.getEnstuId(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_SESSION_ID, entity.getSessionId(), SP_MODE);
        sp.put(SP_USER_TAL_TOKEN, entity.getTalToken(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_CHILD_NAME, entity.getUserName(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_NICKNAME, entity.getNickName(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_REAL_NAME, entity.getRealName(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_ENGLISH_NAME, entity.getEnglishName(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_HEAD_IMG_URL, entity.getHeadImg(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_MOBILE_PHONE, entity.getMobile(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_SEX, entity.getSex(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_TYPE, entity.getUserType(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_TYPE_EX, entity.getUserTypeExt(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_ROLER, entity.getRole(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_GRADE_CODE, entity.getGradeCode(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_GRADE_NAME, entity.getGradeName(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_AREA_CODE, entity.getAreaCode(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_AREA_NAME, entity.getAreaName(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_CITY_CODE, entity.getCityCode(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_CITY_NAME, entity.getCityName(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_READING_STATUS, entity.getIsReading(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_IS_ANSWER, entity.getIsAnsweringQuestion(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_LIMIT_IM, entity.getLimitChat(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_ACCOUNT_TYPE, entity.getChildAccountType(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_VERSION_NUMBER, entity.getVersionNumber(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_CODE_TYPE, entity.getCode_type(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_TAL_NAME, entity.getTalName(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_TAL_ID, entity.getTalStuNo(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_TAL_NAME_ISMOD, entity.isTalNameEditAble(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_PS_ID, entity.getPsimId(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_PS_PWD, entity.getPsimPwd(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_PS_APP_ID, entity.getPsAppId(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_PS_APP_CLIENTKEY, entity.getPsAppClientKey(), SP_MODE);
        sp.put(LoginRegistersConfig.SP_USER_PS_APP_TIME, entity.getPsAppTime(), SP_MODE);
    }
}
