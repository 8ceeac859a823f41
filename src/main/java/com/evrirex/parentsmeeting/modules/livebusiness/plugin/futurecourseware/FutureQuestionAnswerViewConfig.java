/*
 * Builds ViewSizeEntity presets for two layouts, a default one and a 1V6 one. The voice-answer
 * presets set the speech line count, record icons and hand-button placement. The course-ware
 * presets set option, content, answer-board and submit spacing. Each call returns a new entity, so
 * a caller can change its copy without affecting later calls.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.ViewSizeEntity;

/**
 * description：生成配置的工厂方法
 */
public class FutureQuestionAnswerViewConfig {
    /**
     * Default voice-answer preset: 10 speech lines, a 44-wide hand button, a bottom margin of 16
     * under the speech view and 70 under the tip image.
     */
    public static ViewSizeEntity getDefaultVoiceAnswerViewSize() {
        ViewSizeEntity viewSizeEntity = new ViewSizeEntity();
        viewSizeEntity.setVoiceSpeechViewLineCount(10);
        viewSizeEntity.setVoiceSpeechViewResNormal(R.drawable.live_business_audio_record_icon_normal);
        viewSizeEntity.setVoiceSpeechViewResDisable(R.drawable.live_business_audio_record_icon_disable);
        viewSizeEntity.setVoiceSpeechViewMarginBottom(16);
        viewSizeEntity.setManualAnswerImageViewRes(R.drawable.live_business_voice_answer_hand_icon);
        viewSizeEntity.setManualAnswerImageViewWidth(44);
        viewSizeEntity.setManualAnswerImageViewMarginLeft(12);
        viewSizeEntity.setManualAnswerImageViewMarginBottom(24);
        viewSizeEntity.setManualAnswerTipImageViewMarginBottom(70);
        return viewSizeEntity;
    }

    /**
     * 1V6 voice-answer preset with tighter spacing than the default: 7 lines, 8 instead of 16
     * under the speech view, 45 instead of 70 under the tip, and the 3v3 icon set. The hand-button
     * width is -2 here, not 44.
     */
    public static ViewSizeEntity get1V6VoiceAnswerViewSize() {
        ViewSizeEntity viewSizeEntity = new ViewSizeEntity();
        viewSizeEntity.setVoiceSpeechViewLineCount(7);
        viewSizeEntity.setVoiceSpeechViewResNormal(R.drawable.live_business_audio_record_icon_normal_3v3);
        viewSizeEntity.setVoiceSpeechViewResDisable(R.drawable.live_business_audio_record_icon_disable_3v3);
        viewSizeEntity.setVoiceSpeechViewMarginBottom(8);
        viewSizeEntity.setManualAnswerImageViewRes(R.drawable.live_business_voice_answer_hand_icon_3v3);
        viewSizeEntity.setManualAnswerImageViewWidth(-2);
        viewSizeEntity.setManualAnswerImageViewMarginLeft(8);
        viewSizeEntity.setManualAnswerImageViewMarginBottom(8);
        viewSizeEntity.setManualAnswerTipImageViewMarginBottom(45);
        return viewSizeEntity;
    }

    /**
     * Base course-ware preset that getQualityFutureCourseWareSize builds on.
     */
    public static ViewSizeEntity getDefaultFutureCourseWareSize() {
        ViewSizeEntity viewSizeEntity = new ViewSizeEntity();
        viewSizeEntity.setOptionMargin(8);
        viewSizeEntity.setContentMargin(16);
        viewSizeEntity.setAnswerBoardHeight(110);
        viewSizeEntity.setAnswerBoardHeightMargin(8);
        viewSizeEntity.setSubmitMargin(12);
        viewSizeEntity.setAnswerBoardMargin(16);
        viewSizeEntity.setSingleSubmitMargin(16);
        return viewSizeEntity;
    }

    /**
     * The same as the default preset except that chooseType is set to 1, so any change to the
     * default values carries over here.
     */
    public static ViewSizeEntity getQualityFutureCourseWareSize() {
        ViewSizeEntity futureCourseWareSize =  getDefaultFutureCourseWareSize();
        futureCourseWareSize.setChooseType(1);
        return futureCourseWareSize;
    }

    /**
     * Matches the default except for option margin 24 instead of 8, answer-board margin 5 instead
     * of 16 and single-submit margin 8 instead of 16.
     */
    public static ViewSizeEntity get1V6FutureCourseWareSize() {
        ViewSizeEntity viewSizeEntity = new ViewSizeEntity();
        viewSizeEntity.setOptionMargin(24);
        viewSizeEntity.setContentMargin(16);
        viewSizeEntity.setAnswerBoardHeight(110);
        viewSizeEntity.setAnswerBoardHeightMargin(8);
        viewSizeEntity.setSubmitMargin(12);
        viewSizeEntity.setAnswerBoardMargin(5);
        viewSizeEntity.setSingleSubmitMargin(8);
        return viewSizeEntity;
    }

}
