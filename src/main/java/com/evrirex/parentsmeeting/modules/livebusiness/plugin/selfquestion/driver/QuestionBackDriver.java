/*
 * Shows self-test questions during playback when a type "1" message arrives. The message's
 * beginTime and endTime bound a window. If the current playback position is inside it, the driver
 * builds a QuestionEntity in playback mode, closes any open view, fetches the test details over
 * HTTP and hands the parsed entity to QuestionLiveBill to load. A position outside the window
 * closes the courseware instead. Seeking out of range closes the view, and destroying the driver
 * destroys the bill.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.driver;

import android.app.Activity;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.KeyboardUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.CommenFunction;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionDestroySelfListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.QuestionBusiness;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.SelfQuestionLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.bill.QuestionLiveBill;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.entity.QuestionEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionBackDriver extends BaseLivePluginDriver {
    private QuestionBusiness mBusiness;
    private String mInteractionId;
    /**
     * Play mode written into each entity built here; the live driver uses 1.
     */
    public int BACK_MODE = 2;
    /**
     * Fixed gold value given to every playback entity.
     */
    public int BACK_GOLD = 1;

    public QuestionBackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        questionLiveBill = new QuestionLiveBill(this, liveRoomProvider, mInitModuleJsonStr);
        // This driver ignores self-destroy requests from the bill, while the live driver removes
        // itself on them.
        questionLiveBill.setQuestionDestroySelfListener(new QuestionDestroySelfListener() {
            @Override
            public void destroySelf(String interactId) {

            }
        });
    }

    private QuestionLiveBill questionLiveBill;

    @Override
    public void onMessage(String ircTypeKey, String message) {
        Loger.d("QuestionBackDriver：ircTypeKey： " + ircTypeKey + " message: " + message);

        JSONObject object = null;
        try {
            object = new JSONObject(message);
            // Only type "1" is handled. Other keys are parsed and dropped, and invalid JSON is
            // only printed.
            switch (ircTypeKey) {
                case "1":
                    // Hides the soft keyboard before the question shows; the weak context is cast
                    // to an Activity.
                    KeyboardUtils.hideSoftInput((Activity) mLiveRoomProvider.getWeakRefContext().get());
                    showQuestion(object);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showQuestion(JSONObject object) {
        try {
            long beginTime = object.optLong("beginTime");
            long endTime = object.optLong("endTime");
            // Play time is divided by 1000 so it is compared with beginTime and endTime in the
            // same units. For example, 125400 gives 125, which is inside a window of 120 to 180.
            // Position 180 itself is outside, because the end is exclusive.
            long coursewareCurrentPosition = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime() / 1000;
            if ((coursewareCurrentPosition >= beginTime && coursewareCurrentPosition < endTime)) {
                JSONObject properties = object.getJSONObject("properties");
                int time = properties.optInt("time");

                int bizid = properties.optInt("bizId");
                String planId = properties.optString("planId");
                JSONArray testIds = properties.optJSONArray("testIds");
                // Only the first test id is used. A missing or empty testIds array throws here,
                // and the catch below leaves the question unshown.
                String testId = testIds.getString(0);
                String interactId = properties.optString("interactionId");
                final QuestionEntity entity = new QuestionEntity();

                entity.setPlayMode(BACK_MODE);
                entity.setTestId(testId);
                entity.setInteractId(interactId);
                entity.setPlanId(planId);
                entity.setBizid(bizid);
                entity.setGold(BACK_GOLD);
                entity.setTime(time);
                // Closes any question already on screen before the new one is requested.
                if (questionLiveBill != null) {
                    questionLiveBill.closeView();
                }
                requestTestInfo(entity);
                SelfQuestionLog.start(mDLLogger, interactId, "",
                        SelfQuestionLog.QUESTIONEVENTTYPE);
                mInteractionId = interactId;
            } else if ((coursewareCurrentPosition < beginTime || coursewareCurrentPosition >= endTime)) {
                if (questionLiveBill != null)
                    questionLiveBill.closeCourseWare("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the HTTP helper lazily, reads the request URL from the module config and asks for
     * the test details of the entity's ids for the current user.
     */
    private void requestTestInfo(final QuestionEntity entity) {
        if (mBusiness == null)
            mBusiness = new QuestionBusiness(mLiveRoomProvider.getHttpManager());
        String userId = mLiveRoomProvider.getDataStorage().getUserInfo().getId();
        String reqUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "suQuestionGetTestInfoURL");
        mBusiness.getQuestionTestInfo(entity.getInteractId(), entity.getPlanId(), entity.getTestId()
                , entity.getBizid(), userId, reqUrl, new HttpCallBack() {
                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        SelfQuestionLog.popup(mDLLogger, entity.getInteractId(), SelfQuestionLog.QUESTIONEVENTTYPE, false, false, msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        SelfQuestionLog.popup(mDLLogger, entity.getInteractId(), SelfQuestionLog.QUESTIONEVENTTYPE, false, false, responseEntity.getErrorMsg());
                    }

                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        // On success the response fills the entity and the bill loads it. Unlike
                        // the live driver, the answered flag is not checked.
                        JSONObject object = (JSONObject) responseEntity.getJsonObject();
                        CommenFunction.parseQuestionJson(entity, object);
                        SelfQuestionLog.popup(mDLLogger, entity.getInteractId(), SelfQuestionLog.QUESTIONEVENTTYPE, false, true, "");
                        questionLiveBill.loadSelfCourse(entity);
                    }
                });
    }

    @Override
    public void onSeekRangeOut() {
        super.onSeekRangeOut();
        Loger.d("QuestionBackDriver onSeekRangeOut");
        if (questionLiveBill != null) {
            questionLiveBill.closeView();
        }
    }

    @Override
    public void onDestroy() {
        if (questionLiveBill != null) {
            questionLiveBill.onDestroy();
        }
    }
}
