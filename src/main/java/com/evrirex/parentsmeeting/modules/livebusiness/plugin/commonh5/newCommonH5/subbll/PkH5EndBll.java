/*
 * Handles the "clickMyClass" action on a PK result page by opening a class-task page and then
 * leaving the live room. The target URL is fetched from the server on the first click and cached
 * in classTaskURL. Later clicks reuse it without another request. Message handling is posted to
 * the main thread before the URL lookup and navigation run.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.subbll;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.log.LightEvaluateSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewCommonH5Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.log.LiveRoomLog;

import org.json.JSONObject;

/**
 * @describe pk结束页点击跳转
 */
public class PkH5EndBll extends NewBaseSubBll {

    /**
     * Cached after the first successful fetch. It stays empty when the response has no
     * classTaskURL field, in which case the next click fetches again.
     */
    private String classTaskURL;

    public PkH5EndBll(Context mContext, NewCommonH5Pager commonH5Pager, ILiveRoomProvider mILiveRoomProvider) {
        super(mContext, commonH5Pager, mILiveRoomProvider);
    }

    @Override
    public void onMessageFromH5(String where, JSONObject message, String origin) {
        super.onMessageFromH5(where, message, origin);
        // The message is read on the main thread, so logging, the request and navigation all start
        // from there.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                String type = message.optString("type");
                if ("clickMyClass".equals(type)) {
                    LightEvaluateSnoLog.snoEvaluteToMyClass(mDlLogger);
                    LiveRoomLog.popupAskToRealclassClickConfirm(mDlLogger);
                    clickToPk();
                }
            }
        });

    }

    private void getClassTaskURL(boolean needJump) {
        // Returns at once if a URL is already cached, so a repeated call sends no second request.
        if(!TextUtils.isEmpty(classTaskURL)){
            return;
        }
        HttpRequestParams requestParams = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("planId", mILiveRoomProvider.getDataStorage().getPlanInfo().getId());
            // bizId and classId are sent as strings through concatenation. classId is left out
            // when there is no course info.
            jsonObject.put("bizId", "" + mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            jsonObject.put("stuId", mILiveRoomProvider.getDataStorage().getUserInfo().getId());
            CourseInfoProxy courseInfo = mILiveRoomProvider.getDataStorage().getCourseInfo();
            if (courseInfo != null) {
                jsonObject.put("classId", "" + courseInfo.getClassId());
            }
            jsonObject.put("sourceId", "2");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        requestParams.setJson(jsonObject.toString());
        mILiveRoomProvider.getHttpManager().sendJsonPostDefault("https://studentlive.example/v1/student/puzzle/getClassTaskURL", requestParams,
                new HttpCallBack() {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        JSONObject jb = (JSONObject) responseEntity.getJsonObject();
                        if (jb != null) {
                            // optString gives an empty string when the field is missing, and
                            // jumpPage then does nothing.
                            classTaskURL = jb.optString("classTaskURL");
                            if(needJump){
                                jumpPage();
                            }
                        }
                    }
                });
    }

    private void clickToPk() {
        // A cached URL jumps straight away. Otherwise the fetch is asked to jump once it succeeds.
        if(!TextUtils.isEmpty(classTaskURL)){
            jumpPage();
        }else{
            getClassTaskURL(true);
        }
    }

    private void jumpPage() {
        if (!TextUtils.isEmpty(classTaskURL)) {
            if (mContext instanceof Activity) {
                // The route is started before backLiveRoom is called. Nothing happens at all
                // unless mContext is an Activity.
                StartPath.start(((Activity) mContext), classTaskURL);
                mILiveRoomProvider.backLiveRoom();
            }
        }
    }
}
