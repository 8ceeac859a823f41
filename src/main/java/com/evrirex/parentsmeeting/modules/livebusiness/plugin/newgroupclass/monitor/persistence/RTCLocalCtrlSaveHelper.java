/*
 * Copies the video and sticker states of one UserRTCStatus into ShareDataManager under two fixed
 * keys, and reads them back into the same object. Every method does nothing when the status passed
 * at construction is null. The "OnlySticker" pair touches only the sticker key and leaves the
 * video value where it is.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.persistence;

import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.common.sharedata.ShareDataManager;

/**
 * 本地RTC控制状态变化保存
 */
public class RTCLocalCtrlSaveHelper {
    /**
     * The save and read methods share these keys, so renaming one orphans values that were saved
     * earlier.
     */
    public static final String GROUP3V3_RTC_LOCAL_CTRL_VIDEO = "group3v3_rtc_local_ctrl_video";
    public static final String GROUP3V3_RTC_LOCAL_CTRL_STICKER = "group3v3_rtc_local_ctrl_sticker";

    /**
     * The reference is held for the helper's lifetime; each save reads its current fields and each
     * read overwrites them.
     */
    private final UserRTCStatus userRTCStatus;

    public RTCLocalCtrlSaveHelper(UserRTCStatus userRTCStatus) {
        this.userRTCStatus = userRTCStatus;
    }

    /**
     * Both keys are written with the same trailing argument 1 that the getters below pass.
     */
    public void saveLocalRtcCtrlStatus() {
        if (userRTCStatus != null) {
            int userVideoState = userRTCStatus.getUserVideoState();
            int userStickerState = userRTCStatus.getUserStickerState();

            ShareDataManager.getInstance().put(GROUP3V3_RTC_LOCAL_CTRL_VIDEO, userVideoState, 1);
            ShareDataManager.getInstance().put(GROUP3V3_RTC_LOCAL_CTRL_STICKER, userStickerState, 1);
        }
    }

    public void saveLocalRtcCtrlStatusOnlySticker() {
        if (userRTCStatus != null) {
            int userStickerState = userRTCStatus.getUserStickerState();

            ShareDataManager.getInstance().put(GROUP3V3_RTC_LOCAL_CTRL_STICKER, userStickerState, 1);
        }
    }

    /**
     * A key that was never saved yields the default -1, so a fresh store sets both states to -1
     * rather than 0.
     */
    public void readLocalRtcCtrlStatus() {
        if (userRTCStatus != null) {
            int videoState = ShareDataManager.getInstance().getInt(GROUP3V3_RTC_LOCAL_CTRL_VIDEO, -1, 1);
            int stickerState = ShareDataManager.getInstance().getInt(GROUP3V3_RTC_LOCAL_CTRL_STICKER, -1, 1);

            userRTCStatus.setUserVideoState(videoState);
            userRTCStatus.setUserStickerState(stickerState);
        }
    }

    /**
     * Leaves the video state untouched, e.g. a saved sticker 0 with video 1 in memory keeps video
     * 1.
     */
    public void readLocalRtcCtrlStatusOnlySticker() {
        if (userRTCStatus != null) {
            int stickerState = ShareDataManager.getInstance().getInt(GROUP3V3_RTC_LOCAL_CTRL_STICKER, -1, 1);

            userRTCStatus.setUserStickerState(stickerState);
        }
    }
}
