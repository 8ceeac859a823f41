/*
 * Contract for hand-raise speaking. It covers raising and cancelling hands, RTC status lookup by
 * uid, and muting. It also covers syncing on-stage avatars from JSON, silence detection, and a
 * permission check before startSpeak. Leaving the stage for oneself or another student, sending
 * and receiving praise messages, and the leave-stage dialog and animation are part of it too.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.bll;

import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.entity.MainAnchor;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.GroupClassListener;

import org.json.JSONObject;

/**
 * 举手说话的逻辑
 */
public interface IHandSpeakAction {

    /**
     * raiseStudentSet is an int setting that is passed alongside the source string from.
     */
    void showHand(String from, int raiseStudentSet);

    void cancelHand();

    /**
     * The uid is a long here, while muteSelf takes an int stuId and startSpeak a String stuId.
     */
    GroupClassUserRtcStatus getUserStatus(long uid);

    void test();

    void onResume();

    void onDestroy();

    void stopVideo();

    void muteSelf(int stuId, boolean mute, AbsStudentView absStudentView);

    /**
     * Same parameters as muteSelf, for the variant that leaves the net stream alone.
     */
    void muteSelfExcludeNetStream(int stuId, boolean mute, AbsStudentView absStudentView);

    //更新麦上头像信息
    void syncStatus(JSONObject data);

    //更新麦上头像静音
    void syncAudioState();

    //检测音频静音
    void startSilenceDetection(long silenceDetectionTime, long flowReportInterval);

    //准备开始说话前的权限检测
    void permissionCheck();

    //开始说话
    void startSpeak(String stuId, int opvideo, boolean isFromRecov);

    //关闭连麦
    void closeHandSpeak();

    //关闭主屏
    void closeMainSpeakWindow(MainAnchor mainAnchor);

    //别人说话完毕 下麦
    void pageOtherOver(MainAnchor mainAnchor);

    //自己说完了或者超过了说话时间处理下麦逻辑
    void speakOver();

    //是不是成功说话了
    boolean getStageSpeakSuccess();

    //发送点赞消息给other
    void sendPraiseToOther(int type, int praiseNum);

    //收到点赞消息
    void parseReceivePraiseLabel(String event, JSONObject data, String pageOtherName);

    //收到other点赞消息
    void parseOtherReceivePraiseLabel(String event, JSONObject data, String pageOtherName);

    //某人下麦提示
    void showConfirmDialog(int from, AbsStudentView view, GroupClassListener.IRefreshUICallBack refreshUICallBack);

    //展示下麦彩带欢呼动画
    void showSpeakOverRibbonCheerLottie();

    //下麦即将展示
    void goMountEnd();

    /**
     * Callback hook with no parameters; its trigger is set by the implementations.
     */
    void closeCallback();
}
