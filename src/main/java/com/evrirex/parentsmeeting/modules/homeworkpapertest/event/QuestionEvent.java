/*
 * Defines the events of the question-answering, voice playback and homework upload flow as static
 * nested subclasses of one base event, so each concrete class names one kind of event. Most of
 * them only carry data: the constructor stores the payload and the getters return it, with no
 * checks and no state shared between instances. Several have no fields at all, so the class alone
 * is the whole message. The one with logic is the remaining-time progress event, whose constructor
 * works out a 0–1000 progress value and three formatted time strings when it is created.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.event;

import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.framework.entity.BaseEvent;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.dialog.HomeWorkPaperTestUploadingDialog;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.EnglishWordErrorBookEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkPaperTestEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;

import java.util.List;

/**
 * Common parent of every nested event below; it adds nothing to BaseEvent, so it only groups these
 * types under one supertype.
 */
public class QuestionEvent extends BaseEvent {
    /**
     * 回答页 关闭
     */
    public static class OnCloseQuestionPage extends QuestionEvent {
    }

    /**
     * 关闭时， 更新测试页面的数据
     */
    public static class OnCloseQuestionRefreshMyAnswerEvent extends QuestionEvent {

        /**
         * Holds the list reference exactly as the constructor or setter received it; this class
         * makes no copy, so later changes the sender makes to the list are visible to whoever
         * reads it.
         */
        private List<QuestionEntity> mQuestionEntityList;

        public OnCloseQuestionRefreshMyAnswerEvent(List<QuestionEntity> mQuestionEntityList) {
            this.mQuestionEntityList = mQuestionEntityList;
        }

        public List<QuestionEntity> getmQuestionEntityList() {
            return mQuestionEntityList;
        }

        public void setmQuestionEntityList(List<QuestionEntity> mQuestionEntityList) {
            this.mQuestionEntityList = mQuestionEntityList;
        }
    }

    /**
     * 语音 播放的进度
     * <p>
     * 学生 背景音
     */
    public static class OnStudentVoicePlayingCurrentsProgressEvent extends QuestionEvent {
        /**
         * Only reachable through the getter and setter, while audioUrl beside it is a public
         * field, so the two values are accessed in different ways.
         */
        private int mDuration;
        public String audioUrl;

        public int getDuration() {
            return mDuration;
        }

        public void setDuration(int mDuration) {
            this.mDuration = mDuration;
        }

        /**
         * The URL comes first and the duration second, the reverse of the field order above.
         */
        public OnStudentVoicePlayingCurrentsProgressEvent(String audioUrl, int mDuration) {
            this.mDuration = mDuration;
            this.audioUrl = audioUrl;
        }
    }

    /**
     * 语音 播放的进度
     * <p>
     * 老师 背景音
     */
    public static class OnTeacherVoicePlayingCurrentsProgressEvent extends QuestionEvent {
        /**
         * Same shape as the student progress event; only the class tells a subscriber that the
         * progress belongs to the teacher's audio.
         */
        private int mDuration;
        public String audioUrl;

        public int getDuration() {
            return mDuration;
        }

        public void setDuration(int mDuration) {
            this.mDuration = mDuration;
        }

        /**
         * The URL comes first and the duration second, as in the student variant.
         */
        public OnTeacherVoicePlayingCurrentsProgressEvent(String audioUrl, int mDuration) {
            this.mDuration = mDuration;
            this.audioUrl = audioUrl;
        }
    }

    /**
     * 语音 播放的进度
     * <p>
     * 显示 当前进行多少
     */
    public static class OnVoicePlayingCurrentProgressEvent extends QuestionEvent {
        /**
         * Carries only the duration, with no URL, so a subscriber cannot tell from this event
         * which audio it belongs to.
         */
        private int mDuration;

        public int getDuration() {
            return mDuration;
        }

        public void setDuration(int mDuration) {
            this.mDuration = mDuration;
        }

        public OnVoicePlayingCurrentProgressEvent(int mDuration) {
            this.mDuration = mDuration;
        }
    }

    /**
     * 语音播放的进度（显示，剩余时长)
     */
    public static class OnVoicePlayingCurrentsProgressEvent extends QuestionEvent {

        /**
         * Progress on a 0–1000 scale, fixed once in the constructor; it has no setter.
         */
        private int currentProgress = 0;
        /**
         * Public and true by default; this class never changes it, so only a holder of the event
         * can turn it off.
         */
        public boolean isUpdateProgress = true;
        public int currentPosition = 0;//当前多少秒
        /**
         * All three strings are filled once in the constructor by XesTimerUtils.generateTime and
         * have no setters.
         */
        private String playRestTime, playCurrentTime, playTotalTime;//剩余时间/当前播放时间，总时间

        public OnVoicePlayingCurrentsProgressEvent(int currentPosition, int playTotalTime) {
            this.currentPosition = currentPosition;
            // A zero total gives progress 0, which also keeps the division below from dividing by
            // zero.
            if (playTotalTime == 0) {
                currentProgress = 0;
            } else if (playTotalTime - currentPosition < 1000) {
                currentProgress = 1000;
            } else {
                // Integer division truncates: position 30000 of total 120000 gives 1000 * 30000 /
                // 120000 = 250.
                currentProgress = 1000 * currentPosition / playTotalTime;
            }
            // Remaining time is the total minus the position, so position 30000 of 120000 formats
            // 90000.
            playRestTime = XesTimerUtils.generateTime(playTotalTime - currentPosition);
            playCurrentTime = XesTimerUtils.generateTime(currentPosition);
            this.playTotalTime = XesTimerUtils.generateTime(playTotalTime);
        }

        public int getCurrentProgress() {
            return currentProgress;
        }

        public String getPlayRestTime() {
            return playRestTime;
        }

        public String getPlayCurrentTime() {
            return playCurrentTime;
        }

        public String getPlayTotalTime() {
            return playTotalTime;
        }
    }

    /**
     * 语音 播放（状态)
     */
    public static class OnVoicePlayStatusEvent extends QuestionEvent {
        /***
         * 第几个播放
         */
        public int playVoiceIndex;
        /***
         * 是否显示动画
         */
        public boolean isShowPlay;
        /***
         * 是暂停 或播放 标志
         */
        public boolean isPlaying;


        /**
         * This event and the student and teacher status events below have the same three fields;
         * only the class tells a subscriber which player the status comes from.
         */
        public OnVoicePlayStatusEvent(int playVoiceIndex, boolean isShowPlay, boolean isPlaying) {
            this.playVoiceIndex = playVoiceIndex;
            this.isShowPlay = isShowPlay;
            this.isPlaying = isPlaying;
        }
    }


    /**
     * 学生 背景音（状态)
     */
    public static class OnStudentVoicePlayStatusEvent extends QuestionEvent {
        /***
         * 第几个播放
         */
        public int playVoiceIndex;
        /***
         * 是否显示动画
         */
        public boolean isShowPlay;
        /***
         * 是暂停 或播放 标志
         */
        public boolean isPlaying;


        /**
         * Stores the index, the animation flag and the play/pause flag as given, with no checks on
         * the index.
         */
        public OnStudentVoicePlayStatusEvent(int playVoiceIndex, boolean isShowPlay, boolean isPlaying) {
            this.playVoiceIndex = playVoiceIndex;
            this.isShowPlay = isShowPlay;
            this.isPlaying = isPlaying;
        }
    }

    /**
     * 老师 背景音（状态)
     */
    public static class OnTeacherVoicePlayStatusEvent extends QuestionEvent {
        /***
         * 第几个播放
         */
        public int playVoiceIndex;
        /***
         * 是否显示动画
         */
        public boolean isShowPlay;
        /***
         * 是暂停 或播放 标志
         */
        public boolean isPlaying;


        /**
         * Same storage as the student variant, for the teacher's background audio.
         */
        public OnTeacherVoicePlayStatusEvent(int playVoiceIndex, boolean isShowPlay, boolean isPlaying) {
            this.playVoiceIndex = playVoiceIndex;
            this.isShowPlay = isShowPlay;
            this.isPlaying = isPlaying;
        }
    }

    /**
     * 可以提交答案
     */
    public static class OnUploadObjectEnableSubmitEvent extends QuestionEvent {
    }

    /**
     * 上传失败
     */
    public static class OnUploadObjectFailEvent extends QuestionEvent {
        /**
         * Message text of the failure, set only through the constructor.
         */
        private String mMessage;
        /**
         * The uploading dialog travels with the failure, so the receiver gets the same dialog
         * instance that was shown during the upload.
         */
        private HomeWorkPaperTestUploadingDialog mUpLoadingDialog;


        public HomeWorkPaperTestUploadingDialog getmUpLoadingDialog() {
            return mUpLoadingDialog;
        }

        public void setmUpLoadingDialog(HomeWorkPaperTestUploadingDialog mUpLoadingDialog) {
            this.mUpLoadingDialog = mUpLoadingDialog;
        }

        public String getmMessage() {
            return mMessage;
        }

        public OnUploadObjectFailEvent(String mMessage, HomeWorkPaperTestUploadingDialog mUpLoadingDialog) {
            this.mMessage = mMessage;
            this.mUpLoadingDialog = mUpLoadingDialog;
        }
    }

    /**
     * 上传答案（状态)
     */
    public static class OnUploadObjectHomeWorkEvent extends QuestionEvent {
        /**
         * Response of the upload request, handed to the receiver together with the dialog.
         */
        private ResponseEntity responseEntity;
        private HomeWorkPaperTestUploadingDialog mUpLoadingDialog;

        public HomeWorkPaperTestUploadingDialog getmUpLoadingDialog() {
            return mUpLoadingDialog;
        }

        public void setmUpLoadingDialog(HomeWorkPaperTestUploadingDialog mUpLoadingDialog) {
            this.mUpLoadingDialog = mUpLoadingDialog;
        }

        public ResponseEntity getResponseEntity() {
            return responseEntity;
        }

        public OnUploadObjectHomeWorkEvent(ResponseEntity responseEntity, HomeWorkPaperTestUploadingDialog mUpLoadingDialog) {
            this.responseEntity = responseEntity;
            this.mUpLoadingDialog = mUpLoadingDialog;
        }
    }

    /**
     * 上传测评（状态、进度)
     */
    public static class OnUploadPagerTestEvaluationEvent extends QuestionEvent {
        /**
         * Status code whose meaning is set by whoever posts the event; this class only stores it.
         */
        private int state;
        private long total;
        private long current;
        private String errorMsg;

        public String getErrorMsg() {
            return errorMsg;
        }

        public long getTotal() {
            return total;
        }

        public long getCurrent() {
            return current;
        }

        public int getState() {
            return state;
        }

        /**
         * The parameters come in the order state, total, current, error message, which differs
         * from the order in which the fields are assigned; callers must follow the parameter
         * order.
         */
        public OnUploadPagerTestEvaluationEvent(int state, long total, long current, String errorMsg) {
            this.total = total;
            this.current = current;
            this.state = state;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * 拍照完成
     */
    public static class OnQuestionTakePhotoFinishEvent extends QuestionEvent {
        /**
         * Path of the captured image, paired with the id of the question it answers.
         */
        private String mImagePath;
        private String mQuestionId;

        public OnQuestionTakePhotoFinishEvent(String mImagePath, String mQuestionId) {
            this.mImagePath = mImagePath;
            this.mQuestionId = mQuestionId;
        }

        public String getmQuestionId() {
            return mQuestionId;
        }

        public void setmQuestionId(String mQuestionId) {
            this.mQuestionId = mQuestionId;
        }

        public String getImagePath() {
            return mImagePath;
        }

        public void setImagePath(String mImagePath) {
            this.mImagePath = mImagePath;
        }
    }


    /**
     * 重新拍照
     */
    public static class OnQuestionReTakePhotoEvent extends QuestionEvent {
    }

    /**
     * Delivers a fetched question list together with the raw response, so a receiver can check the
     * response when the list is null or empty.
     */
    public static class OnGetQuestionListEvent extends QuestionEvent {

        private ResponseEntity responseEntity;

        private List<QuestionEntity> data;

        public ResponseEntity getResponseEntity() {
            return responseEntity;
        }

        public List<QuestionEntity> getData() {
            return data;
        }

        public OnGetQuestionListEvent(List<QuestionEntity> data, ResponseEntity responseEntity) {
            this.data = data;
            this.responseEntity = responseEntity;
        }
    }


    /**
     * Like the question-list event, but its payload is one corrected-homework entity instead of a
     * list.
     */
    public static class OnGetHomeWorkCorrectedQuestionListEvent extends QuestionEvent {

        private ResponseEntity responseEntity;

        private HomeWorkPaperTestEntity data;

        public ResponseEntity getResponseEntity() {
            return responseEntity;
        }

        public HomeWorkPaperTestEntity getData() {
            return data;
        }

        public OnGetHomeWorkCorrectedQuestionListEvent(HomeWorkPaperTestEntity data, ResponseEntity responseEntity) {
            this.data = data;
            this.responseEntity = responseEntity;
        }
    }

    /**
     * Carries the word error-book list with its response; the data field is declared after the
     * getter, which Java allows.
     */
    public static class OnGetEnglishWordErrorBookListEvent extends QuestionEvent {

        private ResponseEntity responseEntity;

        public ResponseEntity getResponseEntity() {
            return responseEntity;
        }

        public List<EnglishWordErrorBookEntity> getData() {
            return data;
        }

        private List<EnglishWordErrorBookEntity> data;

        public OnGetEnglishWordErrorBookListEvent(List<EnglishWordErrorBookEntity> data, ResponseEntity responseEntity) {
            this.data = data;
            this.responseEntity = responseEntity;
        }
    }


    /**
     * 打开英文单词测试页
     */
    public static class OnOpenEnglishWordPageEvent extends QuestionEvent {
    }

    /**
     * Marker event with no payload, the closing counterpart of the open-word-page event above.
     */
    public static class OnCloseEnglishWordPageEvent extends QuestionEvent {
    }

    /**
     * Same shape as the upload failure event, a message plus the uploading dialog, for a failed
     * upload of the word pass-test record.
     */
    public static class OnUploadEnglishWordPassTestRecordFailEvent extends QuestionEvent {
        private String mMessage;
        private HomeWorkPaperTestUploadingDialog mUpLoadingDialog;


        public HomeWorkPaperTestUploadingDialog getmUpLoadingDialog() {
            return mUpLoadingDialog;
        }

        public void setmUpLoadingDialog(HomeWorkPaperTestUploadingDialog mUpLoadingDialog) {
            this.mUpLoadingDialog = mUpLoadingDialog;
        }

        public String getmMessage() {
            return mMessage;
        }

        public OnUploadEnglishWordPassTestRecordFailEvent(String mMessage, HomeWorkPaperTestUploadingDialog mUpLoadingDialog) {
            this.mMessage = mMessage;
            this.mUpLoadingDialog = mUpLoadingDialog;
        }
    }
}
