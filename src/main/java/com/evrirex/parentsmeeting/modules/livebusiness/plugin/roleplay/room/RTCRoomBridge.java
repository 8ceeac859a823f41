/*
 * Declares what a role-play RTC room offers its callers: joining and leaving a room, toggling
 * questions and volume, and marking who is speaking. It also covers ending the session and a
 * pre-grouping request whose outcome returns asynchronously through the nested callback.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.room;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.RolePlayRequesEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.http.LiveBusinessRolePlayerHttpManager;

public interface RTCRoomBridge {
    /**
     * 进入RTC房间
     */
    void addRoom(String roomId);


    /**
     * 离开房间
     */
    void leaveChannel();

    /**
     * 关闭flash
     */
    void closedQuestions();

    /**
     * 打开flash
     */
    void openQuestion();

    /**
     * 打开音量
     */
    void openVolume();

    /**
     * The outcome arrives later through callBack, either as getDataSuccess with the data or as
     * pmDataError.
     */
    void preGrouping(LiveBusinessRolePlayerHttpManager httpManager, RolePlayRequesEntity entity, CallBack callBack);

    int getRtcType();

    void selfSpeak();

    void robotSpeak();

    /**
     * 进入语音题进行中
     */
    void startSpeech();

    void otherSpeak(String teamName);

    void rolePlayEnd(Context context, int module);


    interface CallBack<T> {
        void getDataSuccess(T o);

        void pmDataError();
    }

}
