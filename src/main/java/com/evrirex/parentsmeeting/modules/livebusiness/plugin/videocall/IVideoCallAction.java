package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall;

import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.entity.StudentEntity;

import java.util.List;

/**
 * What the video-call driver asks of the business that runs a video call.
 */
public interface IVideoCallAction {

    void onResume();

    void onPause();

    void onDestroy();

    /**
     * The room switched between class and training; an open call ends.
     */
    void onModeChange();

    /**
     * The teacher opened a video call.
     */
    void videoCallOn(String interactId, String from);

    /**
     * The call ended.
     */
    void videoCallOff(String state);

    /**
     * The teacher picked who is on the mic (mode 1: picked at random); isChoose: this student is
     * one of them.
     */
    void videoCallChoose(String interactId, int mode, List<StudentEntity> students, boolean isChoose);

    /**
     * How many hands are up.
     */
    void videoCallHandNum(int handNum);

    /**
     * The teacher left the room.
     */
    void teacherQuit();

    /** The RTC room was joined; a pick that came first is acted on now. */
    default void rtcJoinRoom() {
    }

    /** The RTC room the call runs in. */
    default void attachRTCRoom(IRtcRoom rtcRoom) {
    }
}
