/*
 * Declares the full set of per-user RTC state accessors, implemented by the base state class and
 * by its wrapping views. It also defines the numeric codes for audio and video state: -1 for none,
 * 0 for closed and 1 for open.
 */
package com.evrirex.base.live.rtc.core.user;

public abstract class UserRTCStatusAbs {

    public static final int VIDEO_STATE_NONE = -1;
    public static final int VIDEO_STATE_CLOSED = 0;
    public static final int VIDEO_STATE_OPEN = 1;

    public static final int AUDIO_STATE_NONE = -1;
    public static final int AUDIO_STATE_CLOSED = 0;
    public static final int AUDIO_STATE_OPEN = 1;

    /**
     * Unlike the codes above, these are not final, so an assignment anywhere changes what every
     * reader sees. Teacher mute values in UserRTCStatusImpl start at -1, which matches neither of
     * them.
     */
    public static int TEACHERMUTEAUDIO_ENABLE = 1;// 可以开麦

    public static int TEACHERMUTEAUDIO_DISENABLE = 0;// 禁止开麦

    public abstract boolean isBackstage();

    public abstract void setBackstage(boolean isBackstage);

    public abstract boolean hasCamera();

    /**
     * UserRTCStatusImpl returns true only when the value actually changed; setHasMic follows the
     * same rule.
     */
    public abstract boolean setHasCamera(boolean hasCamera);

    public abstract boolean hasMic();

    public abstract boolean setHasMic(boolean hasMic);

    public abstract boolean isCameraOccupy();

    public abstract void setCameraOccupy(boolean cameraOccupy);

    @Deprecated
    public abstract void setVolume(int volume);

    public abstract int getVolume();

    public abstract boolean isVideoPrepared();

    @Deprecated
    public abstract void setVideoPrepared(boolean videoPrepared);

    public abstract boolean isAudioPrepared();

    @Deprecated
    public abstract void setAudioPrepared(boolean audioPrepared);

    public abstract boolean isChoosed();

    public abstract void setChoosed(boolean choosed);

    public abstract boolean isRobot();

    public abstract int getStuId();

    public abstract void setStuId(int stuId);

    /**
     * isVideo chooses which of the two push flags is written here and read back by
     * getStreamStatus.
     */
    public abstract void setStreamStatus(boolean isPush, boolean isVideo);

    public abstract boolean getStreamStatus(boolean isVideo);

    public abstract boolean isMonitor();

    public abstract void setMonitor(boolean monitor);

    public abstract boolean isJoined();

    @Deprecated
    public abstract void setJoined(boolean joined);

    public abstract int getUserAudioState();

    public abstract void setUserAudioState(int userAudioState);

    public abstract int getUserStickerState();

    public abstract void setUserStickerState(int userStickerState);

    public abstract int getUserVideoState();

    public abstract void setUserVideoState(int userVideoState);

    public abstract int getTeacherMuteAudio();

    public abstract void setTeacherMuteAudio(int teacherMuteAudio);

    public abstract int getTeacherMuteVideo();

    public abstract void setTeacherMuteVideo(int teacherMuteVideo);

    public abstract boolean isSyncStatus();

    public abstract void setSyncStatus(boolean syncStatus);

    /**
     * UserRTCStatusImpl returns most fields to their defaults and fires no change events.
     */
    public abstract void reset();
}
