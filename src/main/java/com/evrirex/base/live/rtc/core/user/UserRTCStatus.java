/*
 * Wraps a UserRTCStatusAbs and forwards every state getter and setter to it, so several business
 * status types can show one user's shared state. It holds no state of its own: reads and writes go
 * to the wrapped base, and any change events come from the base's setters. Subclasses add business
 * behaviour, such as isSpeak, on top of the shared fields.
 */
package com.evrirex.base.live.rtc.core.user;

/**
 * 用户流 业务对象
 */
public class UserRTCStatus extends UserRTCStatusAbs {

    /**
     * Package-visible, so subclasses in this package can reach the base directly. Every overridden
     * method needs it to be non-null.
     */
    UserRTCStatusAbs userRTCStatusBase;

    /**
     * Gives this instance a private base that no other view shares and that StatusCenter does not
     * track.
     */
    public UserRTCStatus() {
        userRTCStatusBase = new UserRTCStatusImpl();
    }

    /**
     * StatusCenter calls this through reflection. A subclass must declare its own public
     * constructor with this signature before StatusCenter can create it.
     */
    public UserRTCStatus(UserRTCStatusAbs userRTCStatusBase) {
        this.userRTCStatusBase = userRTCStatusBase;
    }

    @Override
    public void setStreamStatus(boolean isPush, boolean isVideo) {
        // isVideo picks the video or the audio push flag; the other flag is left unchanged.
        userRTCStatusBase.setStreamStatus(isPush, isVideo);
    }

    @Override
    public boolean getStreamStatus(boolean isVideo) {
        return userRTCStatusBase.getStreamStatus(isVideo);
    }

    @Override
    public boolean isBackstage() {
        return userRTCStatusBase.isBackstage();
    }

    @Override
    public void setBackstage(boolean isBackstage) {
        userRTCStatusBase.setBackstage(isBackstage);
    }

    @Override
    public boolean hasCamera() {
        return userRTCStatusBase.hasCamera();
    }

    @Override
    public boolean setHasCamera(boolean hasCamera) {
        // Passes on the base's result. For UserRTCStatusImpl that is true only when the value
        // changed and an event was sent.
        return userRTCStatusBase.setHasCamera(hasCamera);
    }

    @Override
    public boolean hasMic() {
        return userRTCStatusBase.hasMic();
    }

    @Override
    public boolean setHasMic(boolean hasMic) {
        return userRTCStatusBase.setHasMic(hasMic);
    }

    @Override
    public boolean isCameraOccupy() {
        return userRTCStatusBase.isCameraOccupy();
    }

    @Override
    public void setCameraOccupy(boolean cameraOccupy) {
        userRTCStatusBase.setCameraOccupy(cameraOccupy);
    }

    @Override
    public int getVolume() {
        return userRTCStatusBase.getVolume();
    }

    @Override
    @Deprecated
    public void setVolume(int volume) {
        userRTCStatusBase.setVolume(volume);
    }

    @Override
    public boolean isVideoPrepared() {
        return userRTCStatusBase.isVideoPrepared();
    }

    @Override
    @Deprecated
    public void setVideoPrepared(boolean videoPrepared) {
        userRTCStatusBase.setVideoPrepared(videoPrepared);
    }

    @Override
    public boolean isAudioPrepared() {
        return userRTCStatusBase.isAudioPrepared();
    }

    @Override
    @Deprecated
    public void setAudioPrepared(boolean audioPrepared) {
        userRTCStatusBase.setAudioPrepared(audioPrepared);
    }

    @Override
    public boolean isChoosed() {
        return userRTCStatusBase.isChoosed();
    }

    @Override
    public void setChoosed(boolean choosed) {
        userRTCStatusBase.setChoosed(choosed);
    }

    @Override
    public boolean isRobot() {
        return userRTCStatusBase.isRobot();
    }

    @Override
    public int getStuId() {
        return userRTCStatusBase.getStuId();
    }

    @Override
    public void setStuId(int stuId) {
        // Writes the shared base, so the id changes for every view of the same user.
        userRTCStatusBase.setStuId(stuId);
    }

    @Override
    public boolean isMonitor() {
        return userRTCStatusBase.isMonitor();
    }

    @Override
    public void setMonitor(boolean monitor) {
        userRTCStatusBase.setMonitor(monitor);
    }

    @Override
    public boolean isJoined() {
        return userRTCStatusBase.isJoined();
    }

    @Override
    @Deprecated
    public void setJoined(boolean joined) {
        userRTCStatusBase.setJoined(joined);
    }

    @Override
    public int getUserAudioState() {
        return userRTCStatusBase.getUserAudioState();
    }

    @Override
    public void setUserAudioState(int userAudioState) {
        // Events raised by the base use the base's class as their key. When StatusCenter created
        // the base, that is UserRTCStatusImpl, not this wrapper's class.
        userRTCStatusBase.setUserAudioState(userAudioState);
    }

    @Override
    public int getUserStickerState() {
        return userRTCStatusBase.getUserStickerState();
    }

    @Override
    public void setUserStickerState(int userStickerState) {
        userRTCStatusBase.setUserStickerState(userStickerState);
    }

    @Override
    public int getUserVideoState() {
        return userRTCStatusBase.getUserVideoState();
    }

    public boolean isVideoOpen() {
        // Compares with 0, the closed value shared by the audio and video codes. So both 1 (open)
        // and -1 (none, the starting value) count as open.
        return getUserVideoState() != AUDIO_STATE_CLOSED;
    }

    public boolean isAudioOpen() {
        // Same rule as isVideoOpen: only state 0 reads as closed.
        return getUserAudioState() != AUDIO_STATE_CLOSED;
    }

    @Override
    public void setUserVideoState(int userVideoState) {
        userRTCStatusBase.setUserVideoState(userVideoState);
    }

    @Override
    public int getTeacherMuteAudio() {
        return userRTCStatusBase.getTeacherMuteAudio();
    }

    @Override
    public void setTeacherMuteAudio(int teacherMuteAudio) {
        userRTCStatusBase.setTeacherMuteAudio(teacherMuteAudio);
    }

    @Override
    public int getTeacherMuteVideo() {
        return userRTCStatusBase.getTeacherMuteVideo();
    }

    @Override
    public void setTeacherMuteVideo(int teacherMuteVideo) {
        userRTCStatusBase.setTeacherMuteVideo(teacherMuteVideo);
    }

    @Override
    public String toString() {
        // Prints the base's fields, so all views of one user log the same text.
        return userRTCStatusBase.toString();
    }

    @Override
    public boolean isSyncStatus() {
        return userRTCStatusBase.isSyncStatus();
    }

    @Override
    public void setSyncStatus(boolean syncStatus) {
        userRTCStatusBase.setSyncStatus(syncStatus);
    }

    @Override
    public void reset() {
        // Resets the shared base, which affects every view of that user.
        userRTCStatusBase.reset();
    }

    /**
     * 是否正在发言。通用的流状态不记录发言，小组课等业务状态（GroupClassUserRtcStatus）覆盖此方法。
     */
    public boolean isSpeak() {
        return false;
    }
}
