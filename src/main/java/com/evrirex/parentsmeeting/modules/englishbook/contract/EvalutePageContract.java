/*
 * Declares speech evaluation of a page: the presenter starts and stops scoring through a
 * SpeechManagerDelegate passed in by the caller, and it exposes the evaluated text and the final
 * audio path. The view follows the session through begin, end, success with a voice time, error
 * and refuse, then word coloring and a score.
 */
package com.evrirex.parentsmeeting.modules.englishbook.contract;

import com.garrora.speech.delegate.ResultEntityDelegate;
import com.garrora.speech.delegate.SpeechManagerDelegate;
import com.evrirex.parentsmeeting.modules.englishbook.base.BaseView;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;

public interface EvalutePageContract {
	interface View extends BaseView {

		void speechBegin();

		void speechEnd();

		void speechSuccess(int voicesTime);

		void speechError();

		void speechRefuse();

		void wordChangeColor(int blueCount, ResultEntityDelegate resultEntity);

		void showScore(int score);
	}

	interface Presenter {

		void evalute(SpeechManagerDelegate mSpeechManager, EnglishBookListEntity bookListEntity, String revertString, int letterMaxNum);

		void stopEvalute(SpeechManagerDelegate mSpeechManager);

		String getEvaText();

		String getFinalAudioPath();

	}
}
