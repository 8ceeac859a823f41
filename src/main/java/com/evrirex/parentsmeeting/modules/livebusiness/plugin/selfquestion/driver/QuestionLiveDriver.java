/*
 * Drives live self-test questions from room messages. A published "interact_test" message records
 * its interaction id, skips a repeat of the last id, takes the first test id, announces the
 * publish and builds a live-mode entity from the room's plan info. requestTestInfo then shows the
 * question from cached JSON when it can, falls back to an HTTP request otherwise, and skips
 * questions already submitted or answered. An unpublished message closes the courseware and sends
 * one close event per publish. Subclasses pick the bill through getQuestionBll, and the bill can
 * ask the driver to remove itself through destroySelf.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.driver;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.KeyboardUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.CommenFunction;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionDestroySelfListener;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.QuestionBusiness;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.SelfQuestionLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.bill.QuestionLiveBill;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.entity.QuestionEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.question.AnswerStateEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.question.QuestionManager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播自测试题
 */

public class QuestionLiveDriver extends BaseLivePluginDriver {
    /**
     * Play mode written into each live entity; the playback driver uses 2.
     */
    public int LIVE_MODE = 1;
    /**
     * 互动ID
     */
    String mInteractId;
    /**
     * 试题发布
     */
    private boolean mPub;
    /**
     * Quality flag that setQuality stores and forwards to the bill.
     */
    private boolean isQuality;
    private QuestionBusiness mBusiness;

    public QuestionLiveDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        questionLiveBill = getQuestionBll(liveRoomProvider);
        questionLiveBill.setQuestionDestroySelfListener(new QuestionDestroySelfListener() {
            @Override
            public void destroySelf(String interactId) {
                QuestionLiveDriver.this.destroySelf(interactId);
            }
        });
    }

    /**
     * The bill exists once construction finishes, so a later call updates it at once.
     */
    public void setQuality(boolean quality) {
        isQuality = quality;
        if (questionLiveBill != null) {
            questionLiveBill.setQuality(isQuality);
        }
    }

    protected QuestionLiveBill questionLiveBill;

    /**
     * Called from the constructor, so an override runs before the subclass's own constructor body
     * and can rely only on state the base class set.
     */
    protected QuestionLiveBill getQuestionBll(ILiveRoomProvider liveRoomProvider) {
        return new QuestionLiveBill(this, liveRoomProvider, mInitModuleJsonStr);
    }

    @Override
    public void onMessage(String ircTypeKey, String message) {
        Loger.d("QuestionLiveDriver：ircTypeKey： " + ircTypeKey + " ， message: " + message);
        JSONObject object = null;
        try {
            object = new JSONObject(message);
            // The local-load flag sits on the outer message, so it is read before the inner object
            // is taken out.
            boolean localInitTopic = object.optBoolean("local_init_topic");
            switch (ircTypeKey) {
                case "interact_test":
                    JSONObject interactObject = object.optJSONObject("interact_test");
                    if (interactObject != null) {
                        //添加是否本地加载的标志，如果为true，是本地加载的，为false收到的通道的消息加载的
                        interactObject.put("local_init_topic", localInitTopic);
                        showQuestion(ircTypeKey, interactObject);
                    }
                    break;
                case "mode"://模式变化
                    questionLiveBill.onModeChange();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showQuestion(String ircTypeKey, JSONObject object) {
        // This check runs before the pub branch, so close messages are ignored in training mode as
        // well.
        if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
            Loger.d("QuestionLiveDriver：当前是辅导，不处理主讲消息");
            return;// 辅导阶段不显示导学自测题
        }
        boolean isPub = object.optBoolean("pub");
        boolean isLocalSend = object.optBoolean("local_init_topic");
        if (isPub) {
            // Set before the duplicate and empty checks, so even a dropped publish arms the close
            // event. Example: publish A sets it, and a second publish A returns early. An
            // unpublish then closes the courseware and sends one close event for A. A second
            // unpublish closes it again but sends no event.
            mPub = true;
            KeyboardUtils.hideSoftInput((Activity) mLiveRoomProvider.getWeakRefContext().get());
            String interactId = object.optString("interactId");
            int roundNum = object.optInt("roundNum");
            // A publish with the same id as the last one is ignored. The id is never cleared on
            // close, so republishing that id after a close is ignored too.
            if (mInteractId != null && mInteractId.equals(interactId)) {
                return;
            }
            // Recorded before the test ids are checked, so a publish without test ids still blocks
            // later publishes of that id.
            mInteractId = interactId;
            JSONArray testIds = object.optJSONArray("testIds");
            int num = 0;
            if (testIds != null) {
                num = testIds.length();
            }
            if (num <= 0) {
                SelfQuestionLog.questionDebug(mDLLogger, interactId, "testIds==null");
                return;
            }
            String testId = testIds.optString(0);
            QuestionActionBridge.questionPublishEvent(QuestionLiveDriver.class, ircTypeKey, interactId, roundNum, isLocalSend);
            SelfQuestionLog.start(mDLLogger, mInteractId, "",
                    SelfQuestionLog.QUESTIONEVENTTYPE);
            int gold = object.optInt("gold");
            int time = object.optInt("time");

            final QuestionEntity entity = new QuestionEntity();
            entity.setPlayMode(LIVE_MODE);
            entity.setTestId(testId);
            entity.setInteractId(interactId);
            entity.setGold(gold);
            entity.setTime(time);
            // Plan and biz ids come from the room's plan info, not from the message.
            entity.setPlanId(mLiveRoomProvider.getDataStorage().getPlanInfo().getId());
            entity.setBizid(mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            requestTestInfo(entity);
        } else {
            if (questionLiveBill != null) {
                questionLiveBill.closeCourseWare("onNotice");
            }
            // Only the first unpublish after a publish fires the close event; every unpublish
            // closes the courseware.
            if (mPub) {
                mPub = false;
                QuestionActionBridge.questionCloseEvent(QuestionLiveDriver.class, ircTypeKey, mInteractId, false, isLocalSend);
            }
        }
    }

    /**
     * Looks up the cached question JSON and the answer state first. A submitted answer stops here.
     * Otherwise cached JSON is used if it parses, and the network request is the fallback.
     */
    private void requestTestInfo(final QuestionEntity entity) {
        if (mBusiness == null) {
            mBusiness = new QuestionBusiness(mLiveRoomProvider.getHttpManager());
        }
        // The returned string is question JSON, keyed by plan, test and interaction id; a null or
        // empty result goes straight to the network request.
        String questionId = QuestionManager.getInstance().getSelfCourseWare(entity.getPlanId()
                , entity.getTestId(), mInteractId);
        mDLLoggerToDebug.d("mInteractId = " + mInteractId + "  questionJson =" + questionId);
        // Keyed by mInteractId, which showQuestion has already set to this entity's id.
        AnswerStateEntity answerStateEntity = QuestionManager.getInstance().getAnswerState(mInteractId);
        if (answerStateEntity != null && 1 == answerStateEntity.getIsSubmit()) {
            //如果已提交则不弹出
            return;
        }
        if (!TextUtils.isEmpty(questionId)) {
            try {
                // The string is parsed here on the calling thread; only filling the entity and
                // loading run on the main thread.
                final JSONObject json = new JSONObject(questionId);
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CommenFunction.parseQuestionJson(entity, json);
                            // The first flag is true on this cached path and false on the network
                            // path.
                            SelfQuestionLog.popup(mDLLogger, entity.getInteractId(), SelfQuestionLog.QUESTIONEVENTTYPE,
                                    true, true, "");
                            // A question marked answered is logged as popped up but not loaded.
                            if (entity.getIsAnswerd() == 0) {
                                questionLiveBill.loadSelfCourse(entity);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            LiveCrashReport.postCatchedException(TAG, e1);
                        }
                    }
                });
                // A parsed cache skips the network. Only a parse failure here falls through to the
                // request below; exceptions inside the posted task do not.
                return;
            } catch (Exception e) {
                mDLLoggerToDebug.d("mInteractId = " + mInteractId + "  form_database_error, parser_error =" + e.getMessage());
                e.printStackTrace();
                LiveCrashReport.postCatchedException(TAG, e);
            }
        }
        mDLLoggerToDebug.d("mInteractId = " + mInteractId + "  getQuestionTestInfo");

        String userId = mLiveRoomProvider.getDataStorage().getUserInfo().getId();
        String reqUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "suQuestionGetTestInfoURL");
        mBusiness.getQuestionTestInfo(entity.getInteractId(), entity.getPlanId(), entity.getTestId()
                , entity.getBizid(), userId, reqUrl, new HttpCallBack() {
                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        // A failure shows a toast, is logged for debugging and is recorded as a
                        // failed popup.
                        XesToastUtils.showToast("获取试题信息失败，请重进直播间");
                        mDLLoggerToDebug.d("mInteractId = " + mInteractId + "  getQuestionTestInfo  error= " + msg);
                        SelfQuestionLog.popup(mDLLogger, entity.getInteractId(), SelfQuestionLog.QUESTIONEVENTTYPE,
                                false, false, msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        XesToastUtils.showToast("获取试题信息错误，请重进直播间");
                        mDLLoggerToDebug.d("mInteractId = " + mInteractId + "  getQuestionTestInfo  error= " + responseEntity.getErrorMsg());
                        SelfQuestionLog.popup(mDLLogger, entity.getInteractId(), SelfQuestionLog.QUESTIONEVENTTYPE,
                                false, false, responseEntity.getErrorMsg());
                    }

                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        JSONObject object = (JSONObject) responseEntity.getJsonObject();
                        // The response fills the entity the same way as cached JSON, with the same
                        // answered check before loading.
                        CommenFunction.parseQuestionJson(entity, object);
                        SelfQuestionLog.popup(mDLLogger, entity.getInteractId(), SelfQuestionLog.QUESTIONEVENTTYPE, false,
                                true, "");
                        if (entity.getIsAnswerd() == 0) {
                            mDLLoggerToDebug.d("mInteractId = " + mInteractId + "  showQuestion");
                            questionLiveBill.loadSelfCourse(entity);
                        }
                    }
                });
    }

    /**
     * Acts only when the id matches the current question, so a request for an earlier question is
     * ignored. A match removes the plugin and its observer, then destroys the bill.
     */
    public void destroySelf(String interactId) {
        if (mInteractId != null && mInteractId.equals(interactId)) {
            mLiveRoomProvider.destroyPlugin(this);
            mLiveRoomProvider.removeObserver(this);
            onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        if (questionLiveBill != null) {
            questionLiveBill.onDestroy();
        }
    }
}
