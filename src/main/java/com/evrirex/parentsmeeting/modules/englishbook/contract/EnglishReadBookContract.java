/*
 * Couples a speech evaluation submission, which takes a parameter map and a free flag, with book
 * page setup. The view's other callbacks follow an audio player through prepared, progress,
 * paused, stopped, error and complete.
 */
package com.evrirex.parentsmeeting.modules.englishbook.contract;

import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;

import java.util.Map;

public interface EnglishReadBookContract {
    interface View {
        void icSpeechEvaluationSuccess();

        void icSpeechEvaluationFailure(String errMsg);

        void playPrepared();

        void updatePlayProgress(long progress, long maxDuration);

        void playPaused();

        void playStoped();

        void playError();

        void playComplete();
    }

    interface Presenter {
        void icSpeechEvaluation(Map<String, Object> map, boolean isFree);
        void initEnglishBookPageData(EnglishBookListEntity entity);
    }
}
