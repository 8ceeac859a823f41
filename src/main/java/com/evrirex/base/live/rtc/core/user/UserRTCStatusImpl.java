/*
 * Holds one user's RTC state as plain fields, and is the object StatusCenter shares between all
 * business views of that user. The setters for camera, mic, audio state, video state and joined
 * compare with the old value. Only when the value changes do they update the field and then
 * publish the old and new values through UserRtcStatusChEventBridge; the other setters just
 * assign. reset returns a chosen set of fields to their defaults without publishing anything.
 */
package com.evrirex.base.live.rtc.core.user;

/**
 * RTC业务状态对象
 */
public class UserRTCStatusImpl extends UserRTCStatusAbs {

    private boolean isPushV;// 视频是否为推流状态
    private boolean isPushA;// 音频是否为推流状态

    private boolean isBackstage;// 是否处于后台

    /**
     * Stays -1 until StatusCenter stamps the real id, so events sent before then carry -1. isRobot
     * is true only for 0, so the default value is not a robot.
     */
    private int stuId = -1;// 学号  stuid 0为机器人
    private boolean hasCamera = true;// 是否有视频，
    private boolean hasMic = true;// 是否有声音，

    private boolean cameraOccupy = false;// 摄像头是否占用

    /**
     * -1 matches the NONE codes in the base class and means no state reported yet; the same holds
     * for video and sticker.
     */
    private int userAudioState = -1;// 用户麦的状态
    private int userVideoState = -1;// 用户摄像头的状态
    private int userStickerState = -1;// 贴纸状态

    protected int teacherMuteAudio = -1;// 老师控制麦

    protected int teacherMuteVideo = -1;// 老师控制视频

    private boolean videoPrepared = false; // 是否准备好

    private boolean audioPrepared = false;// 是否准备好

    private boolean isJoined = false;// 是否加入

    private boolean choosed = false;

    private boolean isSyncStatus = false;// 是否是状态同步用户

    private boolean isMonitor = false;

    private int volume = 100;// 音量大小

    @Override
    public void setStreamStatus(boolean isPush, boolean isVideo) {
        if (isVideo) {
            this.isPushV = isPush;
        } else {
            this.isPushA = isPush;
        }
    }

    @Override
    public boolean getStreamStatus(boolean isVideo) {
        return isVideo ? isPushV : isPushA;
    }

    @Override
    public boolean isBackstage() {
        return isBackstage;
    }

    @Override
    public void setBackstage(boolean isBackstage) {
        this.isBackstage = isBackstage;
    }

    @Override
    public boolean hasCamera() {
        return hasCamera;
    }

    @Override
    public boolean setHasCamera(boolean hasCamera) {
        // Example: the field is true and setHasCamera(false) is called. The field becomes false,
        // an event with old=true and new=false is sent, and true is returned. A repeat call
        // returns false and sends nothing. The old value is taken as !hasCamera because this
        // branch runs only on a change.
        if (this.hasCamera != hasCamera) {
            this.hasCamera = hasCamera;
            // The field is updated before the event, so listeners that call hasCamera see the new
            // value.
            UserRtcStatusChEventBridge.hasCameraChange(getClass(), stuId, !hasCamera, hasCamera);
            return true;
        }
        return false;
    }

    @Override
    public boolean hasMic() {
        return hasMic;
    }

    @Override
    public boolean setHasMic(boolean hasMic) {
        if (this.hasMic != hasMic) {
            this.hasMic = hasMic;
            // Same pattern as setHasCamera: publish only on a real change, with the old value as
            // the negation of the new one.
            UserRtcStatusChEventBridge.hasMicChange(getClass(), stuId, !hasMic, hasMic);
            return true;
        }
        return false;
    }

    @Override
    public boolean isCameraOccupy() {
        return cameraOccupy;
    }

    @Override
    public void setCameraOccupy(boolean cameraOccupy) {
        this.cameraOccupy = cameraOccupy;
    }

    @Override
    public int getVolume() {
        return volume;
    }

    @Override
    @Deprecated
    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public boolean isVideoPrepared() {
        return videoPrepared;
    }

    @Override
    @Deprecated
    public void setVideoPrepared(boolean videoPrepared) {
        this.videoPrepared = videoPrepared;
    }

    @Override
    public boolean isAudioPrepared() {
        return audioPrepared;
    }

    @Override
    @Deprecated
    public void setAudioPrepared(boolean audioPrepared) {
        this.audioPrepared = audioPrepared;
    }

    @Override
    public boolean isChoosed() {
        return choosed;
    }

    @Override
    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    @Override
    public boolean isRobot() {
        return stuId == 0;
    }

    @Override
    public int getStuId() {
        return stuId;
    }

    @Override
    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    @Override
    public boolean isMonitor() {
        return isMonitor;
    }

    @Override
    public void setMonitor(boolean monitor) {
        isMonitor = monitor;
    }

    @Override
    public boolean isJoined() {
        return isJoined;
    }

    @Override
    @Deprecated
    public void setJoined(boolean joined) {
        // The local variable shadows the field to keep the previous value. The field is written
        // first, so listeners read the new state.
        boolean isJoined = this.isJoined;
        this.isJoined = joined;
        if (isJoined != joined) {
            UserRtcStatusChEventBridge.isJoinedChange(getClass(), stuId, isJoined, joined);
        }
    }

    @Override
    public int getUserAudioState() {
        return userAudioState;
    }

    @Override
    public void setUserAudioState(int userAudioState) {
        // For example, going from -1 to 1 sends old=-1 and new=1; setting 1 again sends nothing.
        int audioState = this.userAudioState;
        this.userAudioState = userAudioState;
        if (audioState != userAudioState) {
            UserRtcStatusChEventBridge.audioChange(getClass(), stuId, audioState, userAudioState);
        }
    }

    @Override
    public int getUserStickerState() {
        return userStickerState;
    }

    @Override
    public void setUserStickerState(int userStickerState) {
        // Sends no event, unlike the audio and video states.
        this.userStickerState = userStickerState;
    }

    @Override
    public int getUserVideoState() {
        return userVideoState;
    }

    @Override
    public void setUserVideoState(int userVideoState) {
        int oldUserVideoState = this.userVideoState;
        this.userVideoState = userVideoState;
        if (oldUserVideoState != userVideoState) {
            UserRtcStatusChEventBridge.videoChange(getClass(), stuId, oldUserVideoState, userVideoState);
        }
    }

    @Override
    public int getTeacherMuteAudio() {
        return teacherMuteAudio;
    }

    @Override
    public void setTeacherMuteAudio(int teacherMuteAudio) {
        // No event is published for teacher mute changes, for audio or for video.
        this.teacherMuteAudio = teacherMuteAudio;
    }

    @Override
    public int getTeacherMuteVideo() {
        return teacherMuteVideo;
    }

    @Override
    public void setTeacherMuteVideo(int teacherMuteVideo) {
        this.teacherMuteVideo = teacherMuteVideo;
    }

    @Override
    public String toString() {
        // Leaves out the push flags, backstage, camera occupancy and sticker state.
        return "UserRTCStatus{" +
            "stuId=" + stuId +
            ", hasCamera=" + hasCamera +
            ", hasMic=" + hasMic +
            ", userAudioState=" + userAudioState +
            ", userVideoState=" + userVideoState +
            ", teacherMuteAudio=" + teacherMuteAudio +
            ", teacherMuteVideo=" + teacherMuteVideo +
            ", videoPrepared=" + videoPrepared +
            ", audioPrepared=" + audioPrepared +
            ", isJoined=" + isJoined +
            ", choosed=" + choosed +
            ", isMonitor=" + isMonitor +
            ", volume=" + volume +
            ", isSyncStatus=" + isSyncStatus +
            '}';
    }

    @Override
    public boolean isSyncStatus() {
        return isSyncStatus;
    }

    @Override
    public void setSyncStatus(boolean syncStatus) {
        isSyncStatus = syncStatus;
    }

    @Override
    public void reset() {
        // These are direct assignments, so no change events fire even when the camera, mic, audio,
        // video or joined values change. The push flags, backstage, stuId, cameraOccupy, sticker
        // state and monitor keep their current values.
        hasCamera = true;
        hasMic = true;
        userAudioState = -1;
        userVideoState = -1;
        teacherMuteAudio = -1;
        teacherMuteVideo = -1;
        videoPrepared = false;
        audioPrepared = false;
        isJoined = false;
        choosed = false;
        isSyncStatus = false;
        volume = 100;
    }

}
