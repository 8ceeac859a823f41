/*
 * Declares audio playback for an evaluation fragment, reported to a BaseView through progress,
 * playing, paused, stopped, completed and error callbacks. Despite its name, getMaxDuration is a
 * void callback that delivers the length rather than fetching it.
 */
package com.evrirex.parentsmeeting.modules.englishbook.contract;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.englishbook.base.BaseView;

public interface EvaluationFragmentContract {

	interface View extends BaseView {

		void onPlayProgress(int progress);

		void onPlayCompleted();

		void onPlayError();

		void onPlaying();

		void onPlayPause();

		void onPlayStop();

		void getMaxDuration(int maxDuration);


	}

	interface Presenter {


		void playAudio(Context cotext, String url);


		void stop(Context context);

		void release(Context context);

	}
}
