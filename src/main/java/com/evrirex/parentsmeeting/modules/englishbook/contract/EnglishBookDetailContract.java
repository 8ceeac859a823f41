/*
 * Covers loading a book by id, checking for its resource at a local path, downloading it, and
 * fetching submit status. The view side has a callback for each step: isResourceExist with the
 * path, then progress, then success or failure for the download.
 */
package com.evrirex.parentsmeeting.modules.englishbook.contract;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.parentsmeeting.modules.englishbook.base.BaseView;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.SubmitStatusEntity;

public interface EnglishBookDetailContract {
	interface View extends BaseView {
		void requestEnglishBookFailure(String errorMsg);

		void requestEnglishBookSuccess(EnglishBookListEntity result);

		void isResourceExist(boolean isExist, String localFilePath);

		void downSuccess();

		/**
		 * A receiver that turns these into a percentage as current * 100 / total gets 25 for 512
		 * of 2048, and it must handle a total of zero before dividing.
		 */
		void downProgress(long current, long total);

		void downFailure();

		void getSubmitStatusSuccess(SubmitStatusEntity result);
	}

	interface Presenter {

		void getResource(String localFilePath);

		void downloadload(Context mContext, String localFilePath, String downUrl);

		void requestEnglishBookById(Context mContext, EnglishBookListEntity entity, String id, boolean isFree);

		void getSubmitStatus(Context mContext, Bundle bundle);

	}
}
