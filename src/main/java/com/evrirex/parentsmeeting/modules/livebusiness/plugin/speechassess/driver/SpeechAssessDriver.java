/*
 * Drives a speech-assessment question in the live room from incoming messages. A publish notice
 * fetches the courseware page data over HTTP, and the result is handed to a new SpeechAssessBll. A
 * close notice, or a "mode" message, stops and destroys that Bll. mInteractId is shared state: it
 * drops repeated publish notices for the same interaction and marks whether a question has been
 * started. assessBll holds at most one assessment; any older one is destroyed before a new one is
 * created. Default settings are merged into the module config in the constructor, before any Bll
 * receives that config.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechassess.driver;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.KeyboardUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.CourseWarePageResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechassess.SpeechAssessBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechassess.SpeechAssessConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechassess.SpeechAssessLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechassess.http.SpeechAssessHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.question.QuestionManager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechAssessDriver extends BaseLivePluginDriver {
    /**
     * Messages under both keys are handled the same way, but questionPubEvent and notifyRolePlay
     * always report this key to QuestionActionBridge.
     */
    private static final String TOPIC_KEY_WORD_T = "slide_voice";
    private static final String TOPIC_KEY_WORD_F = "slide_voice_f";

    /**
     * Id of the last interaction requested. It is set before the HTTP call finishes and is cleared
     * only by a "mode" message, so it can stay non-null after questionStop.
     */
    String mInteractId;
    private SpeechAssessHttpManager mSpeechHttpManager;
    SpeechAssessBll assessBll;

    public SpeechAssessDriver(ILiveRoomProvider provider, Bundle mBundle) {
        super(provider, mBundle);
        mSpeechHttpManager = new SpeechAssessHttpManager(provider.getHttpManager());
        // The defaults are merged here so the config later passed into SpeechAssessBll already
        // contains them.
        mInitModuleJsonStr = initDefaultPluginParam(mInitModuleJsonStr);
    }


    /**
     * Parses the config and overwrites four keys with fixed values: line count 10, the normal and
     * disabled record icons, and bottom value 16. It then returns the re-serialized JSON; on a
     * JSONException the input is returned unchanged.
     */
    public static String initDefaultPluginParam(String initModuleJsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(initModuleJsonStr);
            jsonObject.put(SpeechAssessConfig.lineCount, 10);
            jsonObject.put(SpeechAssessConfig.normal, R.drawable.live_business_audio_record_icon_normal);
            jsonObject.put(SpeechAssessConfig.disable, R.drawable.live_business_audio_record_icon_disable);
            jsonObject.put(SpeechAssessConfig.speech_main_bottom, 16);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return initModuleJsonStr;
    }


    private void requestTestInfo(JSONObject object, final String from, String key) {
        final String interactId = object.optString("interactId");
        // A repeated publish for the same interactId returns here. The id is stored before the
        // request, so even after a failed request the same id is ignored until mInteractId
        // changes.
        if ((mInteractId != null) && mInteractId.equals(interactId)) {
            // 这个已经请求过了
            return;
        }
        SpeechAssessLog.start(mDLLogger, interactId, from);
        mInteractId = interactId;
        // The request URL is read from the module config key "getCourseWare".
        String getCourseWareUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "getCourseWare");
        final int coursewareId = object.optInt("coursewareId");
        final int packageId = object.optInt("packageId");
        final String pageIds = object.optString("pageIds");
        final int interactType = object.optInt("interactType");
        // The notice's "time" field is passed through as rightRate to
        // SpeechAssessBll.startRequestAssess.
        final int rightRate = object.optInt("time");
        final String ircTypeKey = key;

        QuestionManager.getInstance().getQuestion(mLiveRoomProvider.getDataStorage().getPlanInfo().getId(),
                String.valueOf(coursewareId), String.valueOf(packageId), pageIds, interactId);
        final String json = "";

        if (!TextUtils.isEmpty(json)) {
            try {
                final JSONObject object2 = new JSONObject(json);
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SpeechAssessLog.popup(mDLLogger, interactId, true, true, "");
                        getQuestionInfoSuccessHandle(object2, interactId, coursewareId, packageId,
                                pageIds, interactType, rightRate, ircTypeKey);
                    }
                });

                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        long requestStartTime = System.currentTimeMillis();
        // planId is passed as a string and converted by the manager. pointIds is null, so that
        // field is left out of the body, and isPlayback and loadType are both sent as 0.
        mSpeechHttpManager.getQuestionInfo(getCourseWareUrl, mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId(),
                mLiveRoomProvider.getDataStorage().getPlanInfo().getId(),
                coursewareId, packageId, pageIds, null, interactId, 0, 0, new HttpCallBack() {
                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        // On failure or error, only a toast and a failed popup log happen; no Bll
                        // is created, and mInteractId keeps the new id.
                        XesToastUtils.showToast(msg);
                        SpeechAssessLog.speechDebug(mDLLogger, interactId, "courseWarePage/get=" + msg);
                        SpeechAssessLog.popup(mDLLogger, interactId, false, false, msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        XesToastUtils.showToast(responseEntity.getErrorMsg());
                        SpeechAssessLog.popup(mDLLogger, interactId, false, false, responseEntity.getErrorMsg());
                    }

                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        JSONObject object2 = (JSONObject) responseEntity.getJsonObject();
                        SpeechAssessLog.popup(mDLLogger, interactId, false, true, "");
                        getQuestionInfoSuccessHandle(object2, interactId, coursewareId, packageId,
                                pageIds, interactType, rightRate, ircTypeKey);
                    }
                });
    }

    /**
     * Parses the response into CourseWarePageResponseEntity with fastjson and stamps the request
     * ids onto it. It starts a fresh Bll only when the first page carries non-empty speech
     * content.
     */
    private void getQuestionInfoSuccessHandle(JSONObject object2, String interactId, int coursewareId, int packageId,
                                              String pageIds, int interactType, int rightRate, String ircTypeKey) {
        CourseWarePageResponseEntity entity = JSON.parseObject(object2.toString(), CourseWarePageResponseEntity.class);
        entity.setPackageId(packageId);
        entity.setCourseWareId(coursewareId);
        entity.setPageIds(pageIds);
        entity.setInteractIds(interactId);
        entity.setInteractType(interactType);
        // An empty page list, or a blank first page, only shows a toast; any Bll already running
        // is left in place.
        if (entity.getPageList().size() > 0) {
            if (TextUtils.isEmpty(entity.getPageList().get(0).getSpeechContent())) {
                XesToastUtils.showToast("服务端返回的测试文本是空");
                return;
            }
            // The previous Bll is destroyed first, so two assessments never run side by side.
            if (assessBll != null) {
                assessBll.onDestroy();
                assessBll = null;
            }
            assessBll = new SpeechAssessBll(this, mLiveRoomProvider, mInitModuleJsonStr, false, ircTypeKey);

            assessBll.startRequestAssess(entity, rightRate);
        } else {
            XesToastUtils.showToast("服务端返回的测试文本是空");
        }
    }

    /**
     * force is forwarded to stopRequestAssess. The end log is written only if a Bll existed, while
     * destroySelf runs in every case.
     */
    private void questionStop(boolean force) {
        if (assessBll != null) {
            assessBll.stopRequestAssess(force);
            assessBll.onDestroy();
            assessBll = null;
            SpeechAssessLog.end(mDLLogger, mInteractId);
        }
        destroySelf();
    }

    @Override
    public void onDestroy() {
        if (assessBll != null) {
            assessBll.onDestroy();
            assessBll = null;
        }
    }

    /**
     * The toast is shown only when the room data is not primary.
     */
    private void showNewToast(String s) {
        if (isPrimary() == false) {
            XesToastUtils.showToast(s);
        }
    }

    private boolean isPrimary() {
        return LiveBussUtil.isPrimary(mLiveRoomProvider.getDataStorage());
    }

    private void notifyRolePlay(String interactId, Boolean voiceAssessType,
                                boolean isNoEvaluatingFlag, boolean initTopic) {
        QuestionActionBridge.questionCloseEvent(getClass(), TOPIC_KEY_WORD_T, interactId, false, initTopic);
    }

    public void questionPubEvent(String interactId, int roundNum, boolean initTopic) {
        QuestionActionBridge.questionPublishEvent(getClass(), TOPIC_KEY_WORD_T, interactId, roundNum, initTopic);
    }

    /**
     * value is JSON that wraps the payload under the same key, e.g.
     * {"slide_voice":{"pub":true,"interactId":"a1","from":"x"},"local_init_topic":false}.
     */
    @Override
    public void onMessage(String key, String value) {
        JSONObject jsonObject = null;
        switch (key) {
            case TOPIC_KEY_WORD_T:
            case TOPIC_KEY_WORD_F:
                boolean initTopic = false;
                try {
                    JSONObject valueJsonObj = new JSONObject(value);
                    jsonObject = valueJsonObj.optJSONObject(key);
                    initTopic = valueJsonObj.optBoolean("local_init_topic");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A parse failure leaves jsonObject null, so the message is ignored.
                if (jsonObject != null) {
                    // noticePermissionCheck
                    if (LiveBussUtil.noticePermissionCheck(mLiveRoomProvider.getDataStorage().getRoomData().getMode(), jsonObject.optString("from"))) {
                        if (jsonObject.optBoolean("pub")) {
                            // The weak context must still be an Activity; the keyboard is hidden
                            // before the question appears.
                            KeyboardUtils.hideSoftInput((Activity) mLiveRoomProvider.getWeakRefContext().get());
                            requestTestInfo(jsonObject, "notice", key);
                            // The publish event fires right after the request is started, before
                            // any response, and also for a repeated interactId.
                            questionPubEvent(jsonObject.optString("interactId"), jsonObject.optInt("roundNum"), initTopic);
                        } else if (!TextUtils.isEmpty(mInteractId)) {
                            showNewToast("老师已结束作答");
                            questionStop(true);
                            notifyRolePlay(mInteractId, false, true, initTopic);
                        }
                    } else {
                        String from = jsonObject.optString("from");
                        mDLLoggerToDebug.d("SpeechAssessDriver_onNotice_permission refuse:from=" + from + ":mode=" + mLiveRoomProvider.getDataStorage().getRoomData().getMode());
                    }

                }
                break;
            case "mode": {
                // A mode change stops without force, then clears the id so the same interaction
                // can be requested again.
                if (mInteractId != null) {
                    questionStop(false);
                }
                mInteractId = null;
            }
            break;
            case "111":
                // Ignored when no assessment is running.
                if (assessBll != null) {
                    assessBll.urge();
                }
                break;

            default:
                break;
        }

    }

}
