/*
 * Builds and sends the class PK HTTP requests: fetching group info, getting and opening the PK
 * box, loading the class's student list, and fetching round results and the round list. Each
 * method reads at least the plan and class ids from the room's DataStorage and puts them, with its
 * own arguments, into a JSON body. It posts that body through LiveHttpAction and leaves the
 * response to the given HttpCallBack. Four endpoint URLs and the pkType value come from getValue,
 * while getRoundResult and roundListGet take the URL from the caller. The constructor reads the
 * provider's data storage immediately, so it must already be available.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.http;

import com.garrora.speech.aiteacher.Logger;
import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.utils.ClassPkUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.utils.RoundType;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *    描述:实体课 班级PK 请求网络
 */
public class EntityClassPKHttpManager{

    private static final String TAG = "EntityClassPKHttpManager";
    private final LiveHttpAction mLiveHttpManager;
    private final DataStorage mDataStorage;
    /**
     * Used only for getValue lookups.
     */
    private ILiveRoomProvider mRoomProvider;

    /**
     * The storage reference is captured once here; this manager keeps using that same reference
     * afterwards.
     */
    public EntityClassPKHttpManager(LiveHttpAction liveHttpManager, ILiveRoomProvider liveRoomProvider) {
        mLiveHttpManager = liveHttpManager;
        this.mDataStorage = liveRoomProvider.getDataStorage();
        mDataStorage.getEnterJson();
        this.mRoomProvider = liveRoomProvider;
    }


    /**
     * 获取活动信息
     */
    public void getClassPkInfo(HttpCallBack httpCallBack) {
        // Does nothing unless both storage and the HTTP action are present, and in that case the
        // callback is never called.
        if (mDataStorage != null && mLiveHttpManager != null) {
            String url = getValue("pkGetGroup");
            HttpRequestParams httpRequestParams = new HttpRequestParams();
            // Timeout value 12, the same as the other PK requests; the student list uses 10.
            httpRequestParams.setWriteAndreadTimeOut(12);
            JSONObject jsonObject = new JSONObject();
            try {
                // Integer.valueOf on text ids such as the plan id throws NumberFormatException on
                // non-numeric text, which the JSONException handler below does not catch.
                jsonObject.put("planId", Integer.valueOf(mDataStorage.getPlanInfo().getId()));
                jsonObject.put("bizid", mDataStorage.getPlanInfo().getBizId());
                jsonObject.put("classId", Integer.valueOf(mDataStorage.getCourseInfo().getClassId()));
                jsonObject.put("courseId", Integer.valueOf(mDataStorage.getCourseInfo().getCourseId()));
                jsonObject.put("groupType", 6);
                XesLog.dt("SignInDriver -ClassPk ", jsonObject.toString());
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
                LiveCrashReport.postCatchedException(TAG, e);
            }
            httpRequestParams.setJson(jsonObject.toString());
            mLiveHttpManager.sendJsonPostDefault(url, httpRequestParams, httpCallBack);
        }
    }



    /**
     * 获取箱子信息
     */
    public void getPkBox(int winStat, long groupId, long rivalGroupId,long pkId, HttpCallBack httpCallBack) {
        // Skipped entirely, with no callback, when storage is null.
        if (mDataStorage != null) {
            String url = getValue("getPkBox");
            HttpRequestParams httpRequestParams = new HttpRequestParams();
            httpRequestParams.setWriteAndreadTimeOut(12);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sourceId", 1);
                jsonObject.put("planId", Integer.valueOf(mDataStorage.getPlanInfo().getId()));
                jsonObject.put("bizid", mDataStorage.getPlanInfo().getBizId());
                // stuId is sent as the user id text here, while getRoundResult and roundListGet
                // parse it to an int.
                jsonObject.put("stuId", mDataStorage.getUserInfo().getId());
                jsonObject.put("classId", Integer.valueOf(mDataStorage.getCourseInfo().getClassId()));
                jsonObject.put("courseId", Integer.valueOf(mDataStorage.getCourseInfo().getCourseId()));
                jsonObject.put("groupId", groupId);

                jsonObject.put("rivalGroupId", rivalGroupId);
                jsonObject.put("pkId", pkId);
                jsonObject.put("winStat", winStat);
                // pkType comes from getValue as text and is parsed with Integer.parseInt, so a
                // non-numeric value, null included, throws NumberFormatException before the
                // request is sent.
                jsonObject.put("pkType", Integer.parseInt(getValue("pkType")));
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
                LiveCrashReport.postCatchedException(TAG, e);
            }
            httpRequestParams.setJson(jsonObject.toString());
            mLiveHttpManager.sendJsonPostDefault(url, httpRequestParams, httpCallBack);
        }
    }

    /**
     * Resolves a keyed value, either an endpoint URL or pkType, through ClassPkUtils with this
     * room provider; each request method calls it once per key while building its body.
     */
    private String getValue(String eventId) {
        return ClassPkUtils.getValue(eventId, mRoomProvider);
    }

    /**
     * 开箱子信息
     */
    public void openPkBox(long titleType, long titleStyle, HttpCallBack httpCallBack) {
        if (mDataStorage != null) {
            String url = getValue("openPkBox");
            HttpRequestParams httpRequestParams = new HttpRequestParams();
            httpRequestParams.setWriteAndreadTimeOut(12);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sourceId", 1);
                jsonObject.put("planId", Integer.valueOf(mDataStorage.getPlanInfo().getId()));
                jsonObject.put("bizid", mDataStorage.getPlanInfo().getBizId());
                // Unlike getPkBox, this body carries no stuId, courseId, group ids, pkId or
                // winStat, and carries titleType and titleStyle instead.
                jsonObject.put("classId", Integer.valueOf(mDataStorage.getCourseInfo().getClassId()));

                jsonObject.put("titleType", titleType);
                jsonObject.put("titleStyle", titleStyle);
                jsonObject.put("pkType", Integer.parseInt(getValue("pkType")));
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
                LiveCrashReport.postCatchedException(TAG, e);
            }
            httpRequestParams.setJson(jsonObject.toString());
            mLiveHttpManager.sendJsonPostDefault(url, httpRequestParams, httpCallBack);
        }
    }

    /**
     * 获取教学班的学生列表
     */
    public void getStudentListData(HttpCallBack httpCallBack) {
        // Builds the body from bizId, plan id and class id only. The key here is bizId, while the
        // other requests send bizid, and JSON keys are case-sensitive.
        String url = getValue("classpkGetList");
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.setWriteAndreadTimeOut(10);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bizId", mDataStorage.getPlanInfo().getBizId());
            jsonObject.put("planId", Integer.valueOf(mDataStorage.getPlanInfo().getId()));
            jsonObject.put("classId", Integer.valueOf(mDataStorage.getCourseInfo().getClassId()));
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
            LiveCrashReport.postCatchedException(TAG, e);
        }
        httpRequestParams.setJson(jsonObject.toString());
        // Sent with sendJsonPostDefaultWithAutoRetry, unlike the other requests, which use
        // sendJsonPostDefault.
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(url, httpRequestParams, httpCallBack);
    }

    /**
     * 获取轮次结果
     */
    public void getRoundResult(String url, HttpCallBack httpCallBack) {
        // The URL is supplied by the caller rather than looked up with getValue.
        if (mDataStorage != null) {
            HttpRequestParams httpRequestParams = new HttpRequestParams();
            httpRequestParams.setWriteAndreadTimeOut(12);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sourceId", 1);
                // Plan and student ids are parsed with Integer.parseInt, so both must be decimal
                // integer text; classId is put unconverted here and in roundListGet.
                jsonObject.put("planId", Integer.parseInt(mDataStorage.getPlanInfo().getId()));
                jsonObject.put("bizid", mDataStorage.getPlanInfo().getBizId());
                jsonObject.put("stuId", Integer.parseInt(mDataStorage.getUserInfo().getId()));
                jsonObject.put("classId", mDataStorage.getCourseInfo().getClassId());
                jsonObject.put("courseId", Integer.valueOf(mDataStorage.getCourseInfo().getCourseId()));
                // This method always sends roundType as RoundType.RoundTypeSign.
                jsonObject.put("roundType", RoundType.RoundTypeSign);

            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
                LiveCrashReport.postCatchedException(TAG, e);
            }
            httpRequestParams.setJson(jsonObject.toString());
            mLiveHttpManager.sendJsonPostDefault(url, httpRequestParams, httpCallBack);
        }
    }


    /**
     * Posts the round list request for one interaction to the caller's URL. pkType arrives as text
     * and is converted with Integer.valueOf, so it must be decimal integer text.
     */
    public void roundListGet(String url, String interactId, long groupId, long rivalGroupId,
                             long pkId, String pkType, HttpCallBack httpCallBack) {
        if (mDataStorage != null) {
            HttpRequestParams httpRequestParams = new HttpRequestParams();
            httpRequestParams.setWriteAndreadTimeOut(12);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sourceId", 1);
                jsonObject.put("planId", Integer.valueOf(mDataStorage.getPlanInfo().getId()));
                jsonObject.put("bizid", mDataStorage.getPlanInfo().getBizId());
                jsonObject.put("stuId", Integer.valueOf(mDataStorage.getUserInfo().getId()));
                jsonObject.put("classId", mDataStorage.getCourseInfo().getClassId());
                jsonObject.put("courseId", Integer.valueOf(mDataStorage.getCourseInfo().getCourseId()));
                // groupId, rivalGroupId and pkId are sent as the longs passed in, with no checks.
                jsonObject.put("groupId", groupId);

                jsonObject.put("rivalGroupId", rivalGroupId);
                jsonObject.put("pkId", pkId);
                jsonObject.put("interactId", interactId);
                jsonObject.put("pkType", Integer.valueOf(pkType));


            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
                LiveCrashReport.postCatchedException(TAG, e);
            }
            httpRequestParams.setJson(jsonObject.toString());
            mLiveHttpManager.sendJsonPostDefault(url, httpRequestParams, httpCallBack);
        }
    }
}
