/*
 * Keeps per-session room state taken from the enter response and later updates: stream mode,
 * classroom status, IRC ids, gold count, accompany flag, a server clock and device layout flags.
 * updateWithEnter fills the stream, status, id and gold fields and re-anchors the server clock.
 * init classifies the screen as pad or phone from the activity's display size, and callers set the
 * remaining fields through setters. setMode keeps the previous mode in oldMode.
 */
package com.evrirex.base.live.framework.live.datastorage;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.evrirex.base.live.framework.http.bean.LiveStatus;
import com.evrirex.base.live.framework.http.response.EnterEntity;
import com.evrirex.base.live.framework.live.constant.LiveConfiguration;
import com.evrirex.base.live.framework.live.entity.MedalEntity;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;

/**
 * 直播间信息
 */
public class RoomData {
    /**
     * Set to "in-class" or "in-training" by updateWithEnter; null until set.
     */
    private String mode;
    /**
     * Starts as an empty string, but setMode can overwrite it, including with null.
     */
    private String oldMode="";
    private String playbackVideoMode;
    private int classroomStatus;
    private int streamMode;
    private boolean isFullScreen = false;
    private boolean mIsPlayback;
    /**
     * Null until updateWithEnter runs; until then the time getters fall back to the device clock
     * and a zero offset.
     */
    private ServeTime serveTime;
    private String teacherIrcId;
    private String counselorIrcId;
    private String classMode;
    private boolean isAccompany;
    private int goldCount;
    /**
     * 平板/非平板模式。
     * pad是平板，phone是非平板
     */
    private String padMode;

    private MedalEntity medal;

    private boolean fluentMode = false;

    public RoomData(boolean isPlayback) {
        this.mIsPlayback = isPlayback;
    }

    /**
     * Reads the activity's view tree, so the content view must already be attached. A
     * width-to-height ratio under 1.5 selects pad mode. For example, 2048x1536 gives about 1.33,
     * which is pad, while 2400x1080 gives about 2.22, which leaves the mode untouched unless the
     * debug flag forces pad. When nothing is chosen, padMode stays null and isPadMode reports
     * false.
     */
    public void init(Activity activity) {
        View contentView = (View) activity.findViewById(android.R.id.content)
                .getParent();
        Rect rect0 = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect0);
        Rect rect01 = new Rect();
        getDisplaySize(activity, rect01);


        float screenRate = (float) rect01.width() / rect01.height();
        if (screenRate < 1.5f) {
            setPadMode(true);
        } else if (AppConfig.DEBUG) {
            // Debug builds only: a stored value of 1 under the force-pad key switches a wide
            // screen to pad mode.
            if (ShareDataManager.getInstance().getInt(LiveConfiguration.DEBUG_FORCE_PAD_SP, 0, 2) == 1) {
                setPadMode(true);
            }
        }
    }



    /**
     * Writes into activityRect instead of returning a value, and does nothing when either argument
     * is null. The result is anchored at 0,0, so only its width and height carry information.
     */
    public static void getDisplaySize(Activity mActivity, Rect activityRect) {
        if (activityRect == null || mActivity == null) {
            return;
        }
        View contentView = mActivity.findViewById(android.R.id.content);

        ((View) contentView.getParent()).getWindowVisibleDisplayFrame(activityRect);
        int width = 0;
        // Above Android 10 the content view's own width is preferred, falling back to the visible
        // frame width while the view still reports 0. Older versions use the frame width directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            width = contentView.getWidth();
            if (width == 0) {
                width = activityRect.right - activityRect.left;
            }
        } else {
            width = activityRect.right - activityRect.left;
        }
        int height = contentView.getHeight();
        // A height of 0, meaning the view has not been measured yet, is replaced by the full
        // screen height.
        activityRect.set(0, 0, width, height == 0 ? XesScreenUtils.getScreenHeight() : height);
    }

    public String getMode() {
        return mode;
    }

    /**
     * Does nothing when the mode is unchanged; TextUtils.equals compares nulls safely. oldMode is
     * recorded only for a non-empty new mode. Going from "in-class" to "in-training" sets oldMode
     * to "in-class". The first change from null sets oldMode to null. Clearing the mode to an
     * empty value leaves oldMode as it was.
     */
    public void setMode(String mode) {
        if(TextUtils.equals(this.mode,mode)){
            return;
        }
        if(!TextUtils.isEmpty(mode)){
            oldMode = this.mode;
        }
        this.mode = mode;
    }


    public int getClassroomStatus() {
        return classroomStatus;
    }

    public void setClassroomStatus(int classroomStatus) {
        this.classroomStatus = classroomStatus;
    }

    public int getStreamMode() {
        return streamMode;
    }

    public void setStreamMode(int streamMode) {
        this.streamMode = streamMode;
    }

    public boolean isPlayback() {
        return mIsPlayback;
    }

    public void setIsPlayback(boolean isPlayback) {
        this.mIsPlayback = isPlayback;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public void updateWithEnter(EnterEntity enterEntity, long requestTimeOffset) {
        if (enterEntity == null) {
            return;
        }
        // A new ServeTime is created on each call, so the clock follows the latest response's
        // server time plus half its request duration.
        serveTime = new ServeTime(enterEntity.nowTime);
        serveTime.setRequestTimeOffset(requestTimeOffset);
        LiveStatus liveStatus = enterEntity.getLiveStatus();
        if (liveStatus != null) {
            // Stream mode 1 maps to "in-class" and any other value to "in-training". Going through
            // setMode keeps oldMode current.
            setMode(liveStatus.getStreamMode() == 1 ? "in-class" : "in-training");
            setClassroomStatus(liveStatus.getClassroomStatus());
            setAccompany(liveStatus.isAccompany());
            setStreamMode(liveStatus.getStreamMode());
        }
        if (enterEntity.getConfigs() != null) {
            setTeacherIrcId(enterEntity.getConfigs().getTeacherIrcId());
            setCounselorIrcId(enterEntity.getConfigs().getCounselorIrcId());
        }

        if (enterEntity.getStuInfo() != null) {
            goldCount = enterEntity.getStuInfo().getGoldNum();
        }

        if(enterEntity.getLiveStatus() != null){
            isAccompany = enterEntity.getLiveStatus().isAccompany();
        }

    }

    /**
     * 服务器当前时间，单位秒
     */
    public long getServeNowTime() {
        if (serveTime != null) {
            return serveTime.getServeNowTime();
        }
        // Falls back to the device's wall clock in seconds, so callers get a usable value before
        // any enter response arrives.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 请求耗时的一半，作为与服务器的时间偏移
     */
    public long getTimeOffset() {
        if (serveTime != null) {
            return serveTime.getTimeOffset();
        }
        return 0;
    }

    public String getPlaybackVideoMode() {
        return playbackVideoMode;
    }

    public void setPlaybackVideoMode(String playbackVideoMode) {
        this.playbackVideoMode = playbackVideoMode;
    }

    public String getOldMode() {
        return oldMode;
    }

    public void setOldMode(String oldMode) {
        this.oldMode = oldMode;
    }

    public boolean isAccompany() {
        return isAccompany;
    }

    public void setAccompany(boolean accompany) {
        isAccompany = accompany;
    }

    public int getGoldCount() {
        return goldCount;
    }

    public void setGoldCount(int goldCount) {
        this.goldCount = goldCount;
    }

    public boolean isPadMode() {
        // Only the exact string "pad" counts; both null, when init never chose, and "phone" read
        // as false.
        return !TextUtils.isEmpty(padMode) && padMode.equals("pad");
    }

    public void setPadMode(boolean padMode) {
        this.padMode = padMode ? "pad" : "phone";
    }

    public boolean isFluentMode() {
        return this.fluentMode;
    }

    public void setFluentMode(boolean fluentMode) {
        this.fluentMode = fluentMode;
    }

    public String getTeacherIrcId() {
        return teacherIrcId;
    }

    public void setTeacherIrcId(String teacherIrcId) {
        this.teacherIrcId = teacherIrcId;
    }

    public String getCounselorIrcId() {
        return counselorIrcId;
    }

    public void setCounselorIrcId(String counselorIrcId) {
        this.counselorIrcId = counselorIrcId;
    }

    public String getClassMode() {
        return classMode;
    }

    public void setClassMode(String classMode) {
        this.classMode = classMode;
    }

    public MedalEntity getMedal() {
        return medal;
    }

    public void setMedal(MedalEntity medal) {
        this.medal = medal;
    }
}
