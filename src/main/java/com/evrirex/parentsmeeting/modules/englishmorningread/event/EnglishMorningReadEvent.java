/*
 * Defines the event types for the English morning-read module, each as a nested subclass, so a
 * listener picks the kind it wants by its class. The list, task detail and result events pair the
 * loaded data with the ResponseEntity of the request. Other events carry an upload's sign count
 * and share fields, one int progress value, a play status for an indexed word, material or own
 * recording, or the ExoPlayer to continue recording with. One event has no fields at all and
 * signals only by its type.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.event;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.entity.BaseEvent;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadListEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadPagerInfoEntity;

/**
 * Common parent of nearly every nested event; it adds nothing to BaseEvent and serves only as a
 * shared type.
 */
public class EnglishMorningReadEvent extends BaseEvent {


    public static class OnGetEnglishMorningReadListEvent extends EnglishMorningReadEvent {
        private EnglishReadListEntity data;
        private ResponseEntity responseEntity;

        public ResponseEntity getResponseEntity() {
            return responseEntity;
        }

        public EnglishReadListEntity getData() {
            return data;
        }

        /**
         * Stores both references as given, with no null checks, so a receiver should check
         * getData() before using it.
         */
        public OnGetEnglishMorningReadListEvent(EnglishReadListEntity data, ResponseEntity responseEntity) {
            this.data = data;
            this.responseEntity = responseEntity;
        }

    }


    public static class OnGetEnglishMorningReadTaskDeatilEvent extends EnglishMorningReadEvent {
        private EnglishReadPagerInfoEntity data;
        private ResponseEntity responseEntity;

        public ResponseEntity getResponseEntity() {
            return responseEntity;
        }

        public EnglishReadPagerInfoEntity getData() {
            return data;
        }

        /**
         * Carries the same entity type as the result event; only the event class, not the payload,
         * tells detail data from result data.
         */
        public OnGetEnglishMorningReadTaskDeatilEvent(EnglishReadPagerInfoEntity data, ResponseEntity responseEntity) {
            this.data = data;
            this.responseEntity = responseEntity;
        }

    }

    public static class OnGetEnglishMorningReadResultEvent extends EnglishMorningReadEvent {
        private EnglishReadPagerInfoEntity data;
        private ResponseEntity responseEntity;

        public ResponseEntity getResponseEntity() {
            return responseEntity;
        }

        public EnglishReadPagerInfoEntity getData() {
            return data;
        }

        /**
         * Same shape as the detail event, so listeners must subscribe to this class in particular
         * to receive result data.
         */
        public OnGetEnglishMorningReadResultEvent(EnglishReadPagerInfoEntity data, ResponseEntity responseEntity) {
            this.data = data;
            this.responseEntity = responseEntity;
        }

    }

    /**
     * Reports an upload with a sign count and three share fields; unlike the load events it
     * carries no ResponseEntity, and its setters let these values be changed on the event object.
     */
    public static class OnUploadEnglishMorningReadEvent extends EnglishMorningReadEvent {

        private int mSignCount;
        private String mShareTitle;
        private String mShareDescribe;
        private String mShareUrl;

        public int getmSignCount() {
            return mSignCount;
        }

        public void setmSignCount(int mSignCount) {
            this.mSignCount = mSignCount;
        }

        public String getmShareTitle() {
            return mShareTitle;
        }

        public void setmShareTitle(String mShareTitle) {
            this.mShareTitle = mShareTitle;
        }

        public String getmShareDescribe() {
            return mShareDescribe;
        }

        public void setmShareDescribe(String mShareDescribe) {
            this.mShareDescribe = mShareDescribe;
        }

        public String getmShareUrl() {
            return mShareUrl;
        }

        public void setmShareUrl(String mShareUrl) {
            this.mShareUrl = mShareUrl;
        }

        public OnUploadEnglishMorningReadEvent(int count, String title, String describe, String url) {
            mSignCount = count;
            mShareTitle = title;
            mShareDescribe = describe;
            mShareUrl = url;
        }

    }


    /**
     * Carries no data, so its type is its whole message.
     */
    public static class OnFreshEnglishMorningReadListEvent extends EnglishMorningReadEvent {


        public OnFreshEnglishMorningReadListEvent() {

        }
    }


    /**
     * Holds a single int called duration; its value is whatever the sender passes, with no unit or
     * range check here.
     */
    public static class OnVoicePlayingCurrentProgressEvent extends EnglishMorningReadEvent {
        private int mDuration;

        public int getDuration() {
            return mDuration;
        }

        public void setDuration(int duration) {
            this.mDuration = duration;
        }

        public OnVoicePlayingCurrentProgressEvent(int duration) {
            this.mDuration = duration;
        }
    }


    /**
     * The fields are package-private with no getters, so only code in this package can read the
     * index and the two flags.
     */
    public static class OnWordVoicePlayStatusEvent extends EnglishMorningReadEvent {
        int playVoiceIndex;
        boolean isShowPlay;
        boolean isPlaying;//播放状态

        /**
         * The index picks the item, and the two flags are set independently, so all four flag
         * combinations can be sent.
         */
        public OnWordVoicePlayStatusEvent(int playVoiceIndex, boolean isShowPlay, boolean isPlaying) {
            this.playVoiceIndex = playVoiceIndex;
            this.isShowPlay = isShowPlay;
            this.isPlaying = isPlaying;
        }
    }


    /**
     * Same three package-private fields as the word status event; only the class says which list
     * the index refers to.
     */
    public static class OnMaterialVoicePlayStatusEvent extends EnglishMorningReadEvent {
        int playVoiceIndex;
        boolean isShowPlay;
        boolean isPlaying;//播放状态

        public OnMaterialVoicePlayStatusEvent(int playVoiceIndex, boolean isShowPlay, boolean isPlaying) {
            this.playVoiceIndex = playVoiceIndex;
            this.isShowPlay = isShowPlay;
            this.isPlaying = isPlaying;
        }
    }


    /**
     * Same fields again, used for the user's own recordings; no getters are provided here either.
     */
    public static class OnMyRecordVoicePlayStatusEvent extends EnglishMorningReadEvent {
        int playVoiceIndex;
        boolean isShowPlay;
        boolean isPlaying;//播放状态

        public OnMyRecordVoicePlayStatusEvent(int playVoiceIndex, boolean isShowPlay, boolean isPlaying) {
            this.playVoiceIndex = playVoiceIndex;
            this.isShowPlay = isShowPlay;
            this.isPlaying = isPlaying;
        }
    }


    public static class OnContinueSpeechRecordEvent extends EnglishMorningReadEvent {
        /**
         * Holds the sender's player reference, not a copy, so the receiver acts on the live
         * instance.
         */
        SimpleExoPlayer mSimpleExoPlayer;

        public OnContinueSpeechRecordEvent(SimpleExoPlayer simpleExoPlayer) {
            this.mSimpleExoPlayer = simpleExoPlayer;
        }

        public SimpleExoPlayer getSimpleExoPlayer() {
            return mSimpleExoPlayer;
        }
    }

    /**
     * Extends BaseEvent directly, so despite being nested here it is not an
     * EnglishMorningReadEvent.
     */
    public static class OnYuanyinPlayingEvent extends BaseEvent {
        /**
         * The type field is meant to hold one of these two constants, but the constructor stores
         * any int unchanged.
         */
        public static final int TYPE_VEDIO_START_PLAY = 1;//视频开始播放
        public static final int TYPE_VEDIO_AUTO_PLAY_COMPLETE = 2;//播放结束自动播放
        private int type;

        public OnYuanyinPlayingEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
