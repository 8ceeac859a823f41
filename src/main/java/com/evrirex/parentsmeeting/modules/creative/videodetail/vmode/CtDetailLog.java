/*
 * Collects the page context for the course detail screen and sends it with each analytics event to
 * PlayerLog, CtDetailStrLog, CtPlayerLog or XrsBury. The context comes from the launch parameters,
 * the header data, the current chapter bean, the play id and the player settings. One instance is
 * shared per FragmentActivity through getInstance. setJsonParam must run before most events: many
 * senders record a crash-report breadcrumb and drop the event while jsonParam is null. The others
 * send fallback ids instead, "-1" for the course and "" for the item.
 * setCtLiteracyDetailHeadReturnData must run before setBean whenever a chapter bean that is not
 * free-play can arrive, because setBean reads the header data without a null check. The album-only
 * and broadcast-only senders depend on the video type in jsonParam: 2 for album, 1 for broadcast.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.vmode;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.play.log.PlayerLog;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtDetailTopic;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyChapterDetailEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyChapterInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyCourseInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyJsonParam;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 创新课详细page的埋点ViewModel
 */
public class CtDetailLog extends AndroidViewModel {

    /**
     * Tag used for the XrsCrashReport breadcrumbs written by setJsonParam and by the guarded event
     * senders.
     */
    private String TAG = "CtDetailLog";
    private Logger logger = LoggerFactory.getLogger("CtDetailLog");

    /**
     * Held weakly because the ViewModel outlives the activity across configuration changes.
     * getScreenDirection falls back to portrait once the reference has been cleared.
     */
    private WeakReference<FragmentActivity> fragmentActivity;
    /**
     * Null until setJsonParam runs. Most getters and event guards check this field before they
     * read item id, course id or video type.
     */
    private CtLiteracyJsonParam jsonParam;
    //章节id
    private String planId;
    /**
     * Starts as "" rather than null, so getBroadCastId and the album or broadcast events send an
     * empty id until setPlayId is called.
     */
    private String playId = "";
    /**
     * 视频类型 1试看；2未购买；3已购买
     */

    private String videotype = "";
    /**
     * Set by setCtLiteracyDetailHeadReturnData, which uses "1" when the header has no chapter
     * info. It stays "" before that call.
     */
    private String anthology_type = "";
    /**
     * These defaults are what every event sends until the matching setter is called.
     */
    private String playsource = "1";

    private String duration_type = "";
    private String responsetime = "0";
    private String speed_type = "2";
    private String video_screen = "2";//"1":横;"2"竖

    /**
     * setBean reads this field without a null check for chapter beans that are not free-play, so
     * it must be set first.
     */
    private CtLiteracyDetailHeadReturnData ctLiteracyDetailHeadReturnData;

    /**
     * ViewModelProviders builds the instance through this Application constructor. Method-name
     * logging is turned off for the logger.
     */
    public CtDetailLog(Application application) {
        super(application);
        logger.setLogMethod(false);
    }

    /**
     * The same activity always gets back the same ViewModel. The activity reference is replaced on
     * every call, so after a rotation the new activity is used for the screen direction.
     */
    public static CtDetailLog getInstance(FragmentActivity activity) {
        CtDetailLog ctDetailLog = ViewModelProviders.of(activity).get(CtDetailLog.class);
        ctDetailLog.setFragmentActivity(activity);
        return ctDetailLog;
    }

    public void setFragmentActivity(FragmentActivity activity) {
        this.fragmentActivity = new WeakReference<>(activity);
    }


    /**
     * The parameter must be non-null because it is dereferenced right away. planId is reset from
     * the launch parameter here, and a later setBean overwrites it with the chosen chapter's id.
     */
    public void setJsonParam(CtLiteracyJsonParam jsonParam) {
        this.jsonParam = jsonParam;
        planId = jsonParam.getPlanId();
        XrsCrashReport.d(TAG, "setJsonParam,this=" + this + "," + jsonParam.getItem_id());
    }

    /**
     * Sets videotype to "2" when there is no course info or the course info is not a course.
     * Otherwise videotype is left as it was, which is "" on first use. The argument must be
     * non-null.
     */
    public void setCtLiteracyDetailHeadReturnData(CtLiteracyDetailHeadReturnData ctLiteracyDetailHeadReturnData) {
        this.ctLiteracyDetailHeadReturnData = ctLiteracyDetailHeadReturnData;
        CtLiteracyCourseInfoEntity courseInfo = ctLiteracyDetailHeadReturnData.getCourseInfo();
        if (courseInfo == null) {
            videotype = "2";
        } else {
            if (!courseInfo.isCourse()) {
                videotype = "2";
            }
        }
        CtLiteracyChapterInfoEntity chapterInfo = ctLiteracyDetailHeadReturnData.getChapterInfo();
        if (chapterInfo != null) {
            anthology_type = chapterInfo.getAnthology_type();
        } else {
            anthology_type = "1";
        }
    }

    /**
     * Traced cases: a null bean is ignored. A chapter with the free-play type gives "1". A chapter
     * whose course is a course and was bought (isBuy == 1) gives "3". A non-chapter bean gives
     * "2". Any other chapter keeps the previous videotype. planId is updated before these checks,
     * so it changes even when the method returns early.
     */
    public void setBean(CtLiteracyChapterDetailEntity bean) {
        if (bean != null) {
            planId = bean.getId();
            //章节
            if (bean.isChap()) {
                if (bean.getFreeSectionsType() == CtLiteracyChapterDetailEntity.FREE_TYPE_PLAY) {
                    videotype = "1";
                } else {
                    // This throws a NullPointerException if setCtLiteracyDetailHeadReturnData has
                    // not been called yet.
                    CtLiteracyCourseInfoEntity courseInfo = ctLiteracyDetailHeadReturnData.getCourseInfo();
                    if (courseInfo == null) {
                        // Without course info, videotype stays unchanged, for example the "2" set
                        // from the header.
                        return;
                    }
                    if (courseInfo.isCourse()) {
                        if (courseInfo.getIsBuy() == 1) {
                            videotype = "3";
                        }
                    }
                }
            } else {
                videotype = "2";
            }
        }
    }

    /**
     * Returns the first topic's id, or "" when there is no header, no topic list, an empty list,
     * or an empty first id.
     */
    public String getTopicId() {
        if (ctLiteracyDetailHeadReturnData == null
                || ctLiteracyDetailHeadReturnData.getCtDetailTopics() == null || ctLiteracyDetailHeadReturnData.getCtDetailTopics().size() <= 0
                || TextUtils.isEmpty(ctLiteracyDetailHeadReturnData.getCtDetailTopics().get(0).topicId)) {
            return "";
        }
        return (ctLiteracyDetailHeadReturnData.getCtDetailTopics().get(0)).topicId;
    }

    /**
     * Returns "-1" before setJsonParam, so unguarded events still send a course id. Each call
     * writes a debug log line.
     */
    public String getCourseId() {
        if (jsonParam == null) {
            logger.d("getCourseId:courseId=-1");
            return "-1";
        }
        String courseId = jsonParam.getCourseId();
        logger.d("getCourseId:courseId=" + courseId);
        return courseId;
    }

    /**
     * 当前章节Id
     */
    public String getPlanId() {
        return planId;
    }

    public String getPlayId() {
        return playId;
    }


    /**
     * 广播Id，非专辑时为playId
     */
    public String getBroadCastId() {
        if (!isAlbum()) {
            return playId;
        } else {
            return "";
        }
    }

    /**
     * Both video-type checks return false without jsonParam, so the album-only and broadcast-only
     * events send nothing until it is set.
     */
    public boolean isAlbum() {
        if (jsonParam == null) {
            return false;
        }
        return jsonParam.getVideoType() == 2;
    }

    public boolean isBroadcast() {
        if (jsonParam == null) {
            return false;
        }
        return jsonParam.getVideoType() == 1;
    }

    public String getItemId() {
        if (jsonParam == null) {
            return "";
        }
        return jsonParam.getItem_id();
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public String getVideotype() {
        return videotype;
    }

    public String getAnthology_type() {
        return anthology_type;
    }

    public void setPlaysource(String playsource) {
        this.playsource = playsource;
    }

    public String getPlaysource() {
        return playsource;
    }

    public void setDuration_type(String duration_type) {
        this.duration_type = duration_type;
    }

    public void setResponsetime(String responsetime) {
        this.responsetime = responsetime;
    }

    public void setSpeed_type(String speed_type) {
        this.speed_type = speed_type;
    }

    public void setVideo_screen(String video_screen) {
        this.video_screen = video_screen;
    }

    public String getVideo_screen() {
        return video_screen;
    }

    /**
     * Unlike getItemId, which returns "", this returns null when jsonParam is missing.
     */
    public String getPrePageUid() {
        return jsonParam != null ? jsonParam.getPrePagerUid() : null;
    }


    /**
     * The screen direction is read live from the activity, while video_screen is whatever value
     * was last passed to setVideo_screen. The two can differ.
     */
    public void show_07_01_008(String section_id) {
        PlayerLog.show_07_01_008(getCourseId(), playId, section_id
                , videotype, anthology_type
                , getPlaysource(), speed_type
                , responsetime, video_screen
                , getScreenDirection(), duration_type
                , getItemId(), "1");
    }


    public void show_07_05_003(String expname) {
        PlayerLog.show_07_05_003(getItemId(), getCourseId(), getBroadCastId(), "1", expname);
    }

    public void click_12_03_009(String msect, String exp1, String contype, String videotyp) {
        CtDetailStrLog.click_12_03_009(getItemId(), "1", exp1, msect, contype, videotyp);
    }

    public void click_12_03_001(String exp1, String button, String type) {
        CtDetailStrLog.click_12_03_001(getItemId(), "1", button, exp1);
    }

    /**
     * Guarded pattern: while jsonParam is null, the sender writes a breadcrumb and posts a caught
     * exception to the crash report, then returns without sending. A missing setJsonParam call
     * shows up in crash reports instead of events being sent with "-1" or "" ids.
     */
    public void show_12_03_003(String eles) {
        if (jsonParam == null) {
            XrsCrashReport.d(TAG, "show_12_03_003,this=" + this + "," + eles);
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        CtDetailStrLog.show_12_03_003(getItemId(), "1", getCourseId(), playId, eles);
    }

    /**
     * anthology_type is sent as it stands, so it is "" if the header data has not arrived yet.
     */
    public void show_12_03_011(String exp1, String column, String page) {
        if (jsonParam == null) {
            XrsCrashReport.d(TAG, "show_12_03_011,this=" + this + "," + exp1 + "," + anthology_type);
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        CtDetailStrLog.show_12_03_011(getItemId(), "1", exp1, anthology_type, column, page);

    }

    public void show_07_01_016(String fid) {
        if (jsonParam == null) {
            XrsCrashReport.d(TAG, "show_07_01_016,this=" + this + "," + fid);
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        CtDetailStrLog.show_07_01_016(getItemId(), getCourseId(), getBroadCastId(), fid, "1");
    }

    public void show_12_03_012(String exp1) {
        if (jsonParam == null) {
            XrsCrashReport.d(TAG, "show_12_03_012,this=" + this + "," + exp1);
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        CtDetailStrLog.show_12_03_012(getItemId(), "1", exp1);
    }

    public void click_12_03_010(String exp2, String button) {
        if (jsonParam == null) {
            XrsCrashReport.d(TAG, "click_12_03_010,this=" + this + "," + exp2);
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        CtDetailStrLog.click_12_03_010(getItemId(), "1", getCourseId(), getBroadCastId(), exp2, button);
    }

    public void click_12_03_011(String sheet_id, String column, String page) {
        if (jsonParam == null) {
            XrsCrashReport.d(TAG, "click_12_03_011,this=" + this + "," + sheet_id);
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        CtDetailStrLog.click_12_03_011(getItemId(), "1", sheet_id, anthology_type, column, page);
    }

    public void click_12_03_012(String exp2) {
        if (jsonParam == null) {
            XrsCrashReport.d(TAG, "click_12_03_012,this=" + this + "," + exp2);
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        CtDetailStrLog.click_12_03_012(getItemId(), "1", exp2);
    }

    public void click_12_03_013(String exp2) {
        if (jsonParam == null) {
            XrsCrashReport.d(TAG, "click_12_03_013,this=" + this + "," + exp2);
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        CtDetailStrLog.click_12_03_013(getItemId(), "1", exp2);
    }

    public void click_12_03_014() {
        if (jsonParam == null) {
            XrsCrashReport.d(TAG, "click_12_03_014,this=" + this);
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        CtDetailStrLog.click_12_03_014(getItemId(), "1");
    }

    public void click_12_03_015() {
        if (jsonParam == null) {
            XrsCrashReport.d(TAG, "click_12_03_015,this=" + this);
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        CtDetailStrLog.click_12_03_015(getItemId(), "1");
    }

    public void click_12_03_017() {
        if (jsonParam == null) {
            XrsCrashReport.d(TAG, "click_12_03_017,this=" + this);
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        CtDetailStrLog.click_12_03_017(getItemId(), "1");
    }

    public void click_12_03_018(String exp2) {
        if (jsonParam == null) {
            XrsCrashReport.d(TAG, "click_12_03_018,this=" + this);
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        CtDetailStrLog.click_12_03_018(getItemId(), "1", exp2);
    }

    public void show_12_03_002(String level, String exp1, String pointid, String viewerId) {
        if (jsonParam == null) {
            XrsCrashReport.d(TAG, "show_12_03_002,this=" + this);
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        CtDetailStrLog.show_12_03_002(getItemId(), "1", level, exp1, pointid, viewerId);
    }

    public void click_07_01_018(String exp2, String pointid) {
        if (jsonParam == null) {
            XrsCrashReport.d(TAG, "show_12_03_002,this=" + this);
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        CtDetailStrLog.click_07_01_018(getItemId(), getCourseId(), getBroadCastId(), exp2, "1", pointid);
    }

    public void show_12_03_005() {
        if (jsonParam == null) {
            XrsCrashReport.d(TAG, "show_12_03_005,this=" + this);
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        CtDetailStrLog.show_12_03_005(getItemId(), "1", getCourseId());
    }

    public void show_12_03_004(String exp2) {
        if (jsonParam == null) {
            XrsCrashReport.d(TAG, "show_12_03_004,this=" + this);
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        CtDetailStrLog.show_12_03_004(getItemId(), "1", anthology_type, exp2);
    }

    public void show_12_03_007() {
        if (jsonParam == null) {
            XrsCrashReport.d(TAG, "show_12_03_007,this=" + this);
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        CtDetailStrLog.show_12_03_007(getItemId(), "1");
    }

    public void show_12_03_008() {
        if (jsonParam == null) {
            XrsCrashReport.d(TAG, "show_12_03_008,this=" + this);
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        CtDetailStrLog.show_12_03_008(getItemId(), "1");
    }

    public void show_12_03_025() {
        if (jsonParam == null) {
            XrsCrashReport.d(TAG, "show_12_03_008,this=" + this);
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        CtDetailStrLog.show_12_03_025(getItemId());
    }


    public void show_12_03_010(String exp2) {
        if (jsonParam == null) {
            XrsCrashReport.d(TAG, "show_12_03_010,this=" + this);
            XrsCrashReport.postCatchedException(new Exception());
            return;
        }
        CtDetailStrLog.show_12_03_010(getItemId(), getCourseId(), getBroadCastId(), exp2, "1");
    }

    /**
     * Not guarded, so the item id is sent as "" when jsonParam is missing.
     */
    public void show_12_03_019() {
        CtDetailStrLog.show_12_03_019("1", getItemId());
    }


    /**
     * The duration is turned into a decimal string, for example 15 becomes "15", and sent with the
     * live screen direction.
     */
    public void click_07_14_002(String exp1, String button, int duration) {
        CtPlayerLog.click_07_14_002(getItemId(), getCourseId(), getBroadCastId(), "1", exp1, button, getScreenDirection(), String.valueOf(duration
        ));
    }

    public void click_07_14_003() {
        CtPlayerLog.click_07_14_003(getItemId(), getCourseId(), getBroadCastId(), "1");
    }

    /**
     * The broadcast id comes before the course id in this call, unlike click_07_14_003. Keep the
     * order in step with the CtPlayerLog parameters when editing.
     */
    public void click_07_14_004(String exp1) {
        CtPlayerLog.click_07_14_004(getItemId(), getBroadCastId(), getCourseId(), "1", exp1);
    }

    public void show_07_01_017(String exp1) {
        CtPlayerLog.show_07_01_017(getItemId(), getCourseId(), getBroadCastId(), exp1, "1", anthology_type);
    }

    public void show_07_14_001(String exp1, String exp2) {
        CtPlayerLog.show_07_14_001(getItemId(), getCourseId(), getBroadCastId(), "1", exp1, exp2, getScreenDirection());
    }

    public void show_07_14_002(String exp1, String button, int duration) {
        CtPlayerLog.show_07_14_002(getItemId(), getCourseId(), getBroadCastId(), exp1, "1", button, getScreenDirection(), String.valueOf(duration
        ));
    }

    public void show_07_01_019() {
        CtPlayerLog.show_07_01_019(getItemId(), getCourseId(), getBroadCastId(), "1");
    }

    public void show_07_14_004() {
        CtPlayerLog.show_07_14_004(getItemId(), getBroadCastId(), getCourseId(), "1");
    }

    /**
     * The callers supply the sheet id and broadcast type. Item, broadcast and course ids come from
     * the current state with no jsonParam guard.
     */
    public void click_12_03_023(String sheet_id, String broadcastType, String exp2, String button) {
        CtDetailStrLog.click_12_03_023(getItemId(), getBroadCastId(), getCourseId(), sheet_id, "1", broadcastType, exp2, button);
    }

    public void click_12_03_028(String exp1, String button) {
        CtDetailStrLog.click_12_03_028(getCourseId(), exp1, getBroadCastId(), getItemId(), "1", button);
    }

    public void click_12_03_024(String broadcastType) {
        CtDetailStrLog.click_12_03_024(getItemId(), getBroadCastId(), getCourseId(), "1", broadcastType);
    }

    public void click_12_03_025() {
        CtDetailStrLog.click_12_03_025(getItemId());
    }

    public void show_12_03_020(String sheet_id, String askStatue, String foundVersion) {
        CtDetailStrLog.show_12_03_020(getItemId(), getBroadCastId(), getCourseId(), "1", sheet_id, askStatue, foundVersion);
    }

    public void show_12_03_021(String broadcast_sheet_id, String con_type) {
        CtDetailStrLog.show_12_03_021(getItemId(), getBroadCastId(), getCourseId(), "1", broadcast_sheet_id, con_type);
    }

    /**
     * Builds the event map here and sends it straight through XrsBury under the event id
     * "show_12_03_027". There is no jsonParam guard, so course_id is "-1" and item_id is "" when
     * it is unset. con_type is always "1".
     */
    public void show1203027(String questionId, String type) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("course_id", getCourseId());
        eventMap.put("question_id", questionId);
        eventMap.put("broadcast_sheet_id", getBroadCastId());
        eventMap.put("item_id", getItemId());
        eventMap.put("con_type", "1");
        eventMap.put("trigger_type", type);
        XrsBury.showBury4id("show_12_03_027", eventMap);
    }

    /**
     * The topic id is "" when the header has no usable first topic.
     */
    public void show_12_03_033() {
        CtDetailStrLog.show_12_03_033("1", getItemId(), getTopicId());
    }

    public void click_12_03_033() {
        CtDetailStrLog.click_12_03_033(getItemId(), "1", getTopicId());
    }

    /**
     * Album-only events send playId directly, because getBroadCastId returns "" for albums.
     */
    public void show_07_18_001() {
        if (isAlbum()) {
            CtDetailStrLog.show_07_18_001(getItemId(), "1", getPlayId());
        }
    }

    public void click_07_18_001() {
        if (isAlbum()) {
            CtDetailStrLog.click_07_18_001(getItemId(), "1", getPlayId());
        }
    }

    public void click_07_18_002() {
        if (isAlbum()) {
            CtDetailStrLog.click_07_18_002(getItemId(), getPlayId(), "1");
        }
    }

    public void show_12_03_038() {
        if (isAlbum()) {
            CtDetailStrLog.show_12_03_038(getItemId(), getPlayId(), "1");
        }
    }

    public void show_12_03_040() {
        if (isAlbum()) {
            CtDetailStrLog.show_12_03_040(getItemId(), getPlayId(), "1");
        }
    }

    /**
     * Sent only when the launch video type is 1. Otherwise the call does nothing.
     */
    public void show_12_03_043() {
        if (isBroadcast()) {
            CtDetailStrLog.show_12_03_043(getItemId(), getPlayId(), "1");
        }
    }

    public void click_12_03_036() {
        if (isAlbum()) {
            CtDetailStrLog.click_12_03_036(getItemId(), getPlayId(), "1");
        }
    }

    public void click_12_03_037() {
        if (isAlbum()) {
            CtDetailStrLog.click_12_03_037(getItemId(), getPlayId(), "1");
        }
    }

    public void click_12_03_039() {
        if (isAlbum()) {
            CtDetailStrLog.click_12_03_039(getItemId(), getPlayId(), "1");
        }
    }

    public void click_12_03_040() {
        if (isAlbum()) {
            CtDetailStrLog.click_12_03_040(getItemId(), getPlayId(), "1");
        }
    }

    public void click_12_03_043() {
        if (isBroadcast()) {
            CtDetailStrLog.click_12_03_043(getItemId(), "1", getPlayId());
        }
    }

    public void click_12_03_044() {
        if (isBroadcast()) {
            CtDetailStrLog.click_12_03_044(getItemId(), "1", getPlayId());
        }
    }

    public void click_12_03_045() {
        if (isBroadcast()) {
            CtDetailStrLog.click_12_03_045(getItemId(), "1", getPlayId());
        }
    }

    public void click_12_03_042() {
        if (isAlbum()) {
            CtDetailStrLog.click_12_03_042(getItemId(), getPlayId(), "1");
        }
    }

    /**
     * 屏幕方向 "1"横屏，"2"竖屏
     */
    private String getScreenDirection() {
        // fragmentActivity is set only by getInstance or setFragmentActivity. An instance used
        // before either call throws a NullPointerException here.
        Activity activity = fragmentActivity.get();
        if (activity == null) {
            return "2";
        } else {
            int orientation = activity.getResources().getConfiguration().orientation;
            return orientation == Configuration.ORIENTATION_LANDSCAPE ? "1" : "2";
        }
    }


}
