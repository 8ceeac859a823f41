/*
 * Reports the student's online time during recorded playback. The constructor reads the report
 * interval and URLs from the module config, builds a UserOnlineBll, and registers as a player-time
 * callback so that onPlaying keeps the latest position. The first changeSections starts
 * reportRunnable on a main-thread handler; each run sends a progress value and a teacher mode,
 * then reschedules itself after interval seconds. Later section changes send an immediate extra
 * report under the previous chapter and section before switching ids. Lifecycle pause and resume
 * suspend the bll, and onDestroy stops the callback and the reports.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.useronline;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.callback.PlayerTimeCallBack;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.ChaptersSectionsData;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.config.BusinessHttpConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.bll.UserOnlineBll;

public class LiveRecordUserOnlineDriver extends BaseLivePluginDriver implements PlayerTimeCallBack {
    private UserOnlineBll mOnlineBll;
    private DLLoggerToDebug mDLLoggerToDebug;
    protected float mPlayVideoTime = 0;
    private float speed = 1.0f;
    private boolean isPlaying = true;

    public LiveRecordUserOnlineDriver(ILiveRoomProvider liveRoomProvider, Bundle initData) {
        super(liveRoomProvider, initData);
        currentPosition = 0;
        isFirstSwitchSection = true;

        liveRoomProvider.getPlaybackProvider().registerPlayerTimeCallback(this);
        mDLLoggerToDebug = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), "UserOnlineBackDriver");
        // The 60 is passed as the fallback interval in seconds when the config value is missing or
        // not a number.
        interval = XesConvertUtils.tryParseInt(LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, BusinessHttpConfig.STUDENT_DURATION_INTERVAL_KEY), 60);
        unitId = liveRoomProvider.getDataStorage().getPlanInfo().getUnitId();
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, BusinessHttpConfig.STUDENT_DURATION_KEY);
        String pushReloadUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, BusinessHttpConfig.PUSH_RELOAD_KEY);
        mOnlineBll = new UserOnlineBll(mLiveRoomProvider.getWeakRefContext().get(), liveRoomProvider.getHttpManager(),
                url, pushReloadUrl, interval, liveRoomProvider.getDataStorage());
        // Marks the bll as reporting for recorded playback of this unit.
        mOnlineBll.setNewRecordInfo(true, unitId);
    }


    @Override
    public void onPlaying(long currentPosition, long duration) {
        this.currentPosition = currentPosition;
    }

    /**
     * Latest position from onPlaying; reports divide it by 1000.
     */
    private long currentPosition = 0;

    @Override
    public void onSeiCurrent(long sei) {

    }

    @Override
    public void onMessage(String mode, String msg) {

    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        // Reporting is suspended while the screen is paused and resumed with it.
        if (mOnlineBll != null)
            mOnlineBll.setSuspend(false);
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        if (mOnlineBll != null)
            mOnlineBll.setSuspend(true);
    }

    @Override
    public void onDestroy() {
        // Stops position updates and removes any pending report, so the cycle ends with the
        // driver.
        mLiveRoomProvider.getPlaybackProvider().unRegisterPlayerTimeCallback(this);
        if (sendPlayVideoHandler != null) {
            sendPlayVideoHandler.removeCallbacks(reportRunnable);
        }
    }

    // set on a section change so the next report uses the previous section's type
    private boolean isSuppReport = false;
    private boolean isFirstSwitchSection = true;

    private String sectionId;
    private int chapterId;
    private int unitId;
    private int interval;

    private int curSectionsType;
    private int oldSectionsType;

    private String playProgress;


    /**
     * Playback video modes "1", "2" and "3" map to teacher modes 1, 3 and 4. Any other mode gives
     * 0 when both before-class and after-class file ids are present, and 2 otherwise.
     */
    private int getCurrentTeacherMode() {
        String playbackVideoMode = mLiveRoomProvider.getDataStorage().getRoomData().getPlaybackVideoMode();
        int teacherMode;
        if ("1".equals(playbackVideoMode)) {
            teacherMode = 1;
        } else if ("2".equals(playbackVideoMode)) {
            teacherMode = 3;
        } else if ("3".equals(playbackVideoMode)) {
            teacherMode = 4;
        } else if (!XesStringUtils.isEmpty(mLiveRoomProvider.getDataStorage().getEnterConfig().getBeforeClassFileId())
                && !XesStringUtils.isEmpty(mLiveRoomProvider.getDataStorage().getEnterConfig().getAfterClassFileId())) {
            teacherMode = 0;
        } else {
            teacherMode = 2;
        }
        return teacherMode;
    }


    @Override
    public void changeSections(int beforHasLive, String beforeTeacherMode, int afterHasLive, String afterTeacherMode) {
        super.changeSections(beforHasLive, beforeTeacherMode, afterHasLive, afterTeacherMode);
        if ((mLiveRoomProvider.getDataStorage() != null && mLiveRoomProvider.getDataStorage().getChaptersSectionsData() != null)) {
            ChaptersSectionsData newChaptersSectionsData = mLiveRoomProvider.getDataStorage().getChaptersSectionsData();
            // Ids exist only after an earlier change, so the first call skips this. Later calls
            // report the outgoing ids at once: the pending delayed run is replaced by an immediate
            // post, which then reschedules the regular cycle.
            if (0 < chapterId && !TextUtils.isEmpty(sectionId)) {
                isSuppReport = true;
                mOnlineBll.setChapterSectionId(chapterId, sectionId);
                sendPlayVideoHandler.removeCallbacks(reportRunnable);
                sendPlayVideoHandler.post(reportRunnable);
            }
            if (newChaptersSectionsData != null) {
                if (null != newChaptersSectionsData.getChaptersEntity()) {
                    chapterId = newChaptersSectionsData.getChaptersEntity().getChapterId();
                }

                if (null != newChaptersSectionsData.getSectionsEntity()) {
                    sectionId = newChaptersSectionsData.getSectionsEntity().getSectionId();
                }
            }
        }

        // oldSectionsType starts at 0, so the first change sets both the old and the current type
        // to the new value.
        if (oldSectionsType <= 0)
            oldSectionsType = afterHasLive;
        curSectionsType = afterHasLive;
        // Only the first change starts the cycle, and it waits a full interval, e.g. 60 * 1000 ms,
        // before the first report.
        if (isFirstSwitchSection) {
            isFirstSwitchSection = false;
            mOnlineBll.setChapterSectionId(chapterId, sectionId);
            sendPlayVideoHandler.postDelayed(reportRunnable, interval * 1000);
        }
    }

    protected Handler sendPlayVideoHandler = LiveMainHandler.createMainHandler();
    private int requestCount = 0;
    Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            // Counts every report, including the extra reports sent on section changes.
            requestCount++;
            if(isSuppReport){
                isSuppReport = false;
                // Section type 1 reports playback seconds, e.g. 125400 ms becomes "125"; any other
                // type reports the running count, e.g. "5" on the fifth report.
                playProgress = oldSectionsType == 1 ? String.valueOf(currentPosition / 1000) : String.valueOf(requestCount);
            }else{
                playProgress = curSectionsType == 1 ? String.valueOf(currentPosition / 1000) : String.valueOf(requestCount);
            }
            mOnlineBll.playBackSendUserOnline(playProgress, getCurrentTeacherMode());
            // Removing before posting leaves exactly one pending run, even when changeSections has
            // just posted another.
            sendPlayVideoHandler.removeCallbacks(reportRunnable);
            sendPlayVideoHandler.postDelayed(reportRunnable, interval * 1000);
            // The old type catches up after each report, so the type stored before a change is
            // used only by the single extra report that follows it.
            oldSectionsType = curSectionsType;
            // For an extra report the bll was given the previous ids; resetting them here sends
            // later reports under the new chapter and section, which changeSections stored before
            // this run executed.
            mOnlineBll.setChapterSectionId(chapterId, sectionId);
        }
    };

}
