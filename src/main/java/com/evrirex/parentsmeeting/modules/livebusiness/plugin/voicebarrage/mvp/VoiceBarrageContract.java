/*
 * Defines the three roles of the voice barrage. The View calls the Presenter to send a student's
 * barrage and to read class settings. The Presenter drives the View through start, stop and end,
 * and pushes incoming barrages, praise and reminders into it. The Model performs the upload and
 * history requests and reports their results through HttpCallBack.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.mvp;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.entity.DanmakuEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.entity.LiveDanmakuEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * The voice barrage's parts: the driver (presenter), its view and its requests (model).
 */
public interface VoiceBarrageContract {

    interface Presenter {

        /**
         * VoiceBarrageView passes a duration of 0 for typed text.
         */
        void uploadVoiceBarrage(String content, int duration, HttpCallBack callBack);

        boolean useEnglishRecognition();

        String getCourseId();

        String getPid();

        boolean isUseSpeech();
    }

    interface View {

        void setPresenter(Presenter presenter);

        void startVoiceBarrage(String from);

        void stopVoiceBarrage();

        void endVoiceBarrage();

        void receiveTeacherPraise(int showType);

        void receiveDanmakuMsg(LiveDanmakuEntity entity);

        void receiveTeacherRemind();

        void onDestroy();
    }

    interface Model {

        /**
         * Every request field is passed in explicitly, and the result arrives only through the
         * callback.
         */
        void uploadVoiceBarrage(String url, int bizID, int planID, String interactID, String messageKey, String csID,
                                String liveID, String stuID, String remoteHeadPath, String name, int vid,
                                HttpCallBack callback);

        void getHistory(String url, int bizID, int planID, String liveID, HttpCallBack callback);

        /**
         * Turns a history response into lists of barrages grouped under integer keys.
         */
        Map<Integer, ArrayList<DanmakuEntity>> parseHistory(ResponseEntity responseEntity);
    }
}
