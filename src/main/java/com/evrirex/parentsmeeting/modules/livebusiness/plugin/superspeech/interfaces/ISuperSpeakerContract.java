package com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.interfaces;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;

/**
 * The super-speaker show's parts: the presenter (the live room's side: player, RTC, the teacher's
 * answers), the camera view (the recording page) and the bridge between them.
 */
public interface ISuperSpeakerContract {

    interface ICameraPresenter {
        /** The half-body window animation while the speaker is on. */
        void showAnim();

        void stopLiveVideo();

        void startLiveVideo();

        /** Tells the teacher whether the camera is on. */
        void sendSuperSpeakerCameraStatus();

        void submitSpeechShow(String isForce, String videoDuration);

        @Deprecated
        void uploadSucess(String elapsedTime, String path, String byteLength);

        void stopRecord();
    }

    interface ICameraView {
        BaseLivePluginView getView();

        void pauseVideo();

        void resumeVideo();

        /** The answer time is up: the recording ends and is submitted. */
        void timeUp();

        void stopRecordVideo();
    }

    interface ISuperSpeakerBridge {
        void submitSpeechShow(String isForce);

        void sendSuperSpeakerCameraStatus();

        void destroyDriver();

        void removeView(BaseLivePluginView view);

        void pauseVideo();

        void updateNum(String updateNum);

        void timeUp();

        void resumeVideo();

        boolean containsView();
    }
}
