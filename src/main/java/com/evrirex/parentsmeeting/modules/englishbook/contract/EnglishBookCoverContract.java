/*
 * Controls audio playback for a cover screen: the presenter can play a URL and can resume, pause,
 * stop and release, each with a Context, and the view is told which URL completed.
 */
package com.evrirex.parentsmeeting.modules.englishbook.contract;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.englishbook.base.BaseView;

public interface EnglishBookCoverContract {

	interface View extends BaseView {

		void onPlayCompleted(String url);
	}

	interface Presenter {


		void play(Context cotext, String url);


		void resume(Context context);


		void pause(Context context);


		void stop(Context context);

		void release(Context context);

	}
}
