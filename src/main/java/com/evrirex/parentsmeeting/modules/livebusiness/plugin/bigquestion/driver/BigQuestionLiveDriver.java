/*
 * Drives a live-room "big question": incoming messages publish or close a question, and the driver
 * loads the question data and hands it to BigQuestionLiveBill to show or close. onMessage drops
 * messages that do not match the room's current mode. showQuestion(String, ...) splits publish
 * from close. requestTestInfo tries question JSON stored in QuestionManager first and falls back
 * to a network request; both paths meet in getQuestionInfoSuccessHandle and then
 * showQuestion(CourseWarePageEntity). mInteractId is the shared state: it skips repeated
 * publishes, is cleared on a mode change and gates destroySelf. The constructor subscribes to the
 * "question_control" bus and onDestroy unsubscribes.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.bigquestion.driver;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.KeyboardUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.util.BusinessCourseUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.InteractionNoticeBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.bigquestion.BigQuestionLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.bigquestion.bill.BigQuestionLiveBill;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.QuestionBusiness;
import com.evrirex.parentsmeeting.modules.livebusiness.question.QuestionManager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import org.json.JSONObject;

public class BigQuestionLiveDriver extends BaseLivePluginDriver {

    /**
     * Created lazily on the first fetch that has to go to the network.
     */
    private QuestionBusiness mBusiness;

    /**
     * Room mode cached at construction and replaced by "mode" messages; used only to detect a
     * change, while the publish filters read the mode from room data each time.
     */
    private String mode;
    private BigQuestionLiveBill bigQuestionLiveBill;
    /**
     * True between a publish and the next close, so a question close event goes out once per
     * published question and never for a close with no publish before it.
     */
    private boolean mPub;
    /**
     * Id of the question currently fetched or shown; empty after a mode change and null before the
     * first publish.
     */
    String mInteractId;
    private QusControl qusControl;
    private boolean isQuality;
    /**
     * 发题时间
     */
    private long sendQuestionTime;
    /**
     * Set whenever a close message arrives.
     */
    private long closeQuestionTime;

    /**
     * Stores the flag and forwards it to the bill; the bill exists from the constructor on, so a
     * call made after construction always reaches it.
     */
    public void setQuality(boolean isQuality) {
        this.isQuality = isQuality;
        if (bigQuestionLiveBill != null) {
            bigQuestionLiveBill.setQuality(isQuality);
        }
    }

    /**
     * The bill gets this driver's destroySelf so it can ask for teardown by interact id; the bus
     * observer is registered last and removed in onDestroy.
     */
    public BigQuestionLiveDriver(ILiveRoomProvider iLiveRoomProvider, Bundle param) {
        super(iLiveRoomProvider, param);
        mode = iLiveRoomProvider.getDataStorage().getRoomData().getMode();
        bigQuestionLiveBill = new BigQuestionLiveBill(this, iLiveRoomProvider, mInitModuleJsonStr);
        bigQuestionLiveBill.setQuestionDestroySelfListener(this::destroySelf);

        qusControl = new QusControl();
        PluginEventBus.register(this, "question_control", qusControl);
    }

    /**
     * Reacts only to a "question_public" operation whose ircTypeKey is "slide_test", closing and
     * destroying the current courseware; every other event is ignored.
     */
    private class QusControl implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData o) {
            if ("question_public".equals(o.getOperation())) {
                String ircTypeKey = o.getString("ircTypeKey");
                XesLog.dt(TAG, "onChanged(question_public):ircType=" + ircTypeKey);
                if ("slide_test".equals(ircTypeKey)) {
                    if (bigQuestionLiveBill != null) {
                        bigQuestionLiveBill.closeCourseWareAndDestory();
                    }
                }
            }
        }
    }


    /**
     * Also reached from destroySelf; unregistering here stops a destroyed driver from receiving
     * more "question_control" events.
     */
    @Override
    public void onDestroy() {
        mDLLoggerToDebug.d("BigQuestionLiveDriver：插件销毁了");
        if (bigQuestionLiveBill != null) {
            bigQuestionLiveBill.onDestroy();
        }
        PluginEventBus.unregister("question_control", qusControl);
    }

    /**
     * Keys other than the three handled ones are ignored; malformed JSON, or a "mode" message
     * without "mode", throws inside the try and is only printed.
     */
    @Override
    public void onMessage(String ircTypeKey, String message) {
        Loger.d("BigQuestionLiveDriver：ircTypeKey： " + ircTypeKey + " ， message: " + message);
        mDLLoggerToDebug.d("BigQuestionLiveDriver：ircTypeKey： " + ircTypeKey + " ， message: " + message);
        try {
            JSONObject jsonObject = new JSONObject(message);
            switch (ircTypeKey) {
                case "slide_bigtest":
                    // Main-lecture questions are dropped in tutoring mode and tutoring questions
                    // (below) in class mode, both judged on the room's live mode.
                    if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
                        Loger.d("BigQuestionLiveDriver：当前是辅导，不处理主讲消息");
                        mDLLoggerToDebug.d("BigQuestionLiveDriver：当前是辅导，不处理主讲消息");
                        return;
                    }

                    // The payload sits under a key equal to ircTypeKey; if it is missing, the
                    // message does nothing.
                    JSONObject slide_test = jsonObject.optJSONObject("slide_bigtest");
                    if (slide_test != null) {
                        showQuestion(ircTypeKey, jsonObject.optBoolean("local_init_topic"), slide_test);
                    }
                    break;
                case "slide_bigtest_f":
                    if (LiveBussUtil.isInClassMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
                        Loger.d("BigQuestionLiveDriver：当前是主讲，不处理辅导消息");
                        return;
                    }
                    JSONObject slide_test_f = jsonObject.optJSONObject("slide_bigtest_f");

                    if (slide_test_f != null) {
                        showQuestion(ircTypeKey, jsonObject.optBoolean("local_init_topic"), slide_test_f);
                    }
                    break;
                case "mode":
                    String modetmp = jsonObject.getString("mode");
                    // Appending "" turns a null cached mode into the string "null", so the
                    // comparison cannot throw and any real mode counts as a change.
                    if (!(mode + "").equals(modetmp)) {
                        mode = modetmp;
                        if (bigQuestionLiveBill != null) {
                            bigQuestionLiveBill.onModeChange();
                        }
                        // requestTestInfo skips an id equal to mInteractId, so clearing it lets
                        // the same question be fetched again in the new mode.
                        mInteractId = "";// 模式切换的时候，清空掉上一次的答题对象
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A payload with "pub" true publishes; false or missing "pub" closes the current question.
     */
    private void showQuestion(String ircTypeKey, boolean localInitTopic, JSONObject question) {
        if (question.optBoolean("pub")) {
            mPub = true;
            sendQuestionTime = System.currentTimeMillis();

            KeyboardUtils.hideSoftInput((Activity) mLiveRoomProvider.getWeakRefContext().get());
            // The publish event is sent before the fetch, so it goes out even when requestTestInfo
            // then skips a repeated id.
            QuestionActionBridge.questionPublishEvent(BigQuestionLiveDriver.class, ircTypeKey, question.optString("interactId"), question.optInt("roundNum"), localInitTopic);
            requestTestInfo(question, "notice");// 获取题目
        } else {
            closeQuestionTime = System.currentTimeMillis();

            mDLLoggerToDebug.d("BigQuestionLiveDriver：收到收题指令" + (bigQuestionLiveBill != null));
            if (bigQuestionLiveBill != null) {
                bigQuestionLiveBill.closeCourseWare("showQuestion");// 收题
            }
            // The close event carries mInteractId, the id of the last fetched question, not an id
            // from the close payload.
            if (mPub) {
                mPub = false;
                QuestionActionBridge.questionCloseEvent(BigQuestionLiveDriver.class, ircTypeKey, mInteractId, false, localInitTopic);
            }
        }
    }

    /**
     * Dedup, cache or network fetch, then display. mInteractId is set before the fetch starts, so
     * a later publish with the same id is skipped even if this fetch fails.
     */
    private void requestTestInfo(JSONObject data, String from) {
        String curInteractId = data.optString("interactId");
        mDLLoggerToDebug.addCommon("interactId", curInteractId);
        // Example: after a mode change mInteractId is "", and a payload without "interactId" gives
        // "" from optString, so it is skipped here.
        if (mInteractId != null && mInteractId.equals(curInteractId)) {
            return;
        }
        // Missing numeric fields become 0 through optInt.
        final int loadType = data.optInt("loadType");
        BigQuestionLog.start(mDLLogger, curInteractId, from, BigQuestionLog.BIGQUESTIONEVENTTYPE);

        mInteractId = curInteractId;
        final String interactId = curInteractId;
        if (mBusiness == null) {
            mBusiness = new QuestionBusiness(mLiveRoomProvider.getHttpManager());
        }
        // Network endpoint read from the plugin's init config under "getCourseWare".
        String getwareurl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "getCourseWare");
        final int courseWareId = data.optInt("coursewareId");
        final int packageId = data.optInt("packageId");

        final String pageIdStr = getPageIdStr(data);

        final int dotId = data.optInt("dotId");
        final int time = data.optInt("time");

        // Lookup keyed by plan id, courseware id, package id, page id and interact id; an empty
        // result goes to the network.
        String getCourseWarePageEntity = QuestionManager.getInstance().getQuestion(mLiveRoomProvider.getDataStorage().getPlanInfo().getId(), String.valueOf(courseWareId), String.valueOf(packageId), String.valueOf(pageIdStr), curInteractId);

        mDLLoggerToDebug.d("mInteractId = " + mInteractId + "  questionJson =" + getCourseWarePageEntity);
        if (!TextUtils.isEmpty(getCourseWarePageEntity)) {
            try {
                final JSONObject questionInfo = new JSONObject(getCourseWarePageEntity);

                // The cached question is shown on the main thread and the network request is
                // skipped; a JSON parse failure is reported and falls through to the network path.
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BigQuestionLog.popup(mDLLogger, interactId, BigQuestionLog.BIGQUESTIONEVENTTYPE, true, true, "");
                        getQuestionInfoSuccessHandle(questionInfo, courseWareId, packageId, pageIdStr, interactId, dotId, loadType, time);// 拉题显示
                    }
                });
                return;
            } catch (Exception e) {
                mDLLoggerToDebug.d("mInteractId = " + mInteractId + "  form_database_error, parser_error =" + e.getMessage());
                LiveCrashReport.postCatchedException(TAG, e);
            }
        }

        mDLLoggerToDebug.d("mInteractId = " + mInteractId + "  getBigQuestionTestInfo");
        // On failure or error the toast and logs are the only effect: nothing is shown, and
        // mInteractId keeps the failed id.
        mBusiness.getBigQuestionTestInfo(getwareurl, 0, mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId(),
                mLiveRoomProvider.getDataStorage().getPlanInfo().getId(), courseWareId, packageId,
                pageIdStr, String.valueOf(dotId), curInteractId, loadType,
                new HttpCallBack() {
                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        XesToastUtils.showToast(msg);
                        mDLLoggerToDebug.d("mInteractId = " + mInteractId + "  getBigQuestionTestInfo  error= " + msg);
                        BigQuestionLog.bigQuestionDebug(mDLLogger, interactId, "courseWarePage/get=" + msg);
                        BigQuestionLog.popup(mDLLogger, interactId, BigQuestionLog.BIGQUESTIONEVENTTYPE, false, false, msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        XesToastUtils.showToast(responseEntity.getErrorMsg());
                        mDLLoggerToDebug.d("mInteractId = " + mInteractId + "  getBigQuestionTestInfo  error2= " + responseEntity.getErrorMsg());
                        BigQuestionLog.popup(mDLLogger, interactId, BigQuestionLog.BIGQUESTIONEVENTTYPE, false, false, responseEntity.getErrorMsg());
                    }

                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        mDLLoggerToDebug.d("网络拉题数据  " + responseEntity.toString());
                        BigQuestionLog.popup(mDLLogger, interactId, BigQuestionLog.BIGQUESTIONEVENTTYPE, false, true, "");
                        // A success response without a JSON object ends here with nothing shown.
                        JSONObject questionInfo = (JSONObject) responseEntity.getJsonObject();
                        if (questionInfo != null) {
                            getQuestionInfoSuccessHandle(questionInfo, courseWareId, packageId, pageIdStr, interactId, dotId, loadType, time);
                        }
                    }
                });
    }

    /**
     * 获取 题目多数据时用到的 pageIds的key 不一致
     */
    private String getPageIdStr(JSONObject data) {
        // Prefers a non-empty "pageId", then "pageIds", else "". Example:
        // {"pageId":"","pageIds":"3,4"} returns "3,4".
        String curPageId = "";
        if (data.has("pageId")) {
            curPageId = data.optString("pageId");
            if (!TextUtils.isEmpty(curPageId)) {
                return curPageId;
            }
        }
        if (data.has("pageIds")) {
            curPageId = data.optString("pageIds");
        }
        return curPageId;
    }


    /**
     * A question with a nonzero isAnswer is treated as already answered and only shows a toast; in
     * a recorded live it is shown anyway.
     */
    private void getQuestionInfoSuccessHandle(JSONObject questionInfo, int courseWareId, int packageId, String pageIdStr,
                                              String eventId, int dotid, int loadType, int time) {
        Log.e("BigTrac", "======>getQuestionInfoSuccessHandle_00000");
        mDLLoggerToDebug.d("mInteractId = " + eventId + " getQuestionInfoSuccessHandle");
        int isAnswer = questionInfo.optInt("isAnswer");
        if (isAnswer == 0 || isRecordedLive()) {
            // The response is parsed again with fastjson, and the ids taken from the message then
            // overwrite whatever the response held.
            CourseWarePageEntity questionLogicEntity = JSON.parseObject(questionInfo.toString(), CourseWarePageEntity.class);
            questionLogicEntity.setPackageId(packageId);
            questionLogicEntity.setCourseWareId(courseWareId);
            questionLogicEntity.setPageIds(pageIdStr);
            questionLogicEntity.setInteractIds(eventId);
            questionLogicEntity.setDotId(dotid);
            Log.e("BigTrac", "======>getQuestionInfoSuccessHandle_1111:dotId=" + dotid);
            showQuestion(questionLogicEntity);
        } else {
            // Same "already answered" text in both cases; only the flag passed to BigLiveToast
            // depends on isPrimary.
            if (LiveBussUtil.isPrimary(mLiveRoomProvider.getDataStorage())) {
                BigLiveToast.showToast("本题已作答", true);
            } else {
                BigLiveToast.showToast("本题已作答", false);
            }
        }
    }

    /**
     * Protected so subclasses can change when answered questions are shown again.
     */
    protected boolean isRecordedLive() {
        return mLiveRoomProvider.getDataStorage().isRecordLive();
    }

    /**
     * Stops with a toast when BusinessCourseUtil says the app must be upgraded, and stops silently
     * when the adjusted entity has no pages; only then are the notice and the courseware load
     * sent.
     */
    private void showQuestion(CourseWarePageEntity questionLogicEntity) {
        mDLLoggerToDebug.d("mInteractId = " + mInteractId + "  showQuestion");
        if (BusinessCourseUtil.isShowUpdateApp(questionLogicEntity)) {
            XesToastUtils.showToast("该app不支持该互动，需要升级");
            mDLLoggerToDebug.d("app 需要升级, mInteractId: " + mInteractId);
            return;
        }
        // The returned entity replaces the input, and its page list is checked rather than the
        // original's.
        questionLogicEntity = BusinessCourseUtil.getBusinessQuestionAnswer(questionLogicEntity);
        if (questionLogicEntity.getPageList().isEmpty()) {
            mDLLoggerToDebug.d("互动题数据异常无法加载试题, mInteractId: " + mInteractId);
            return;
        }
        InteractionNoticeBridge
                .sendInteractionNotice(getClass(), 1, 0, 62, mInteractId, "", "");
        bigQuestionLiveBill.loadCourseWare2(0, 0, questionLogicEntity, 0);
    }


    /**
     * Destroys only when eventId is the current question, so a call for an older question does
     * nothing; onDestroy then closes the bill and unregisters the bus observer.
     */
    public void destroySelf(String eventId) {
        if (mInteractId != null && mInteractId.equals(eventId)) {
            mLiveRoomProvider.destroyPlugin(this);
            mLiveRoomProvider.removeObserver(this);
            onDestroy();
        }
    }
}
