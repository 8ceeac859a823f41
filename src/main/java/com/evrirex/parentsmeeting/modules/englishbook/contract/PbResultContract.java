/*
 * Declares a result page with three presenter requests: book results, a local audio check and
 * setCourseId. Book results come back as an entity or as error text, and hasLocalAudio takes an
 * isFree flag under the same name as the check. The view also gets success and failure callbacks
 * for share tips, as a RewardTipsEntity, and for the old-user award.
 */
package com.evrirex.parentsmeeting.modules.englishbook.contract;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.englishbook.base.BaseView;
import com.evrirex.parentsmeeting.modules.englishbook.entity.BookResultEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.OldUserAwardEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.RewardTipsEntity;

import java.util.Map;

public interface PbResultContract {
	interface View extends BaseView {

		void getBookResultsSuccess(BookResultEntity result);

		void getBookResultsFailure(String errorMsg);

		void hasLocalAudio(boolean hasAdio, boolean isFree);

		void whetherShowShareSuccess(RewardTipsEntity result);

		void whetherShowShareFailure();

		void oldUserAwardSuccess(OldUserAwardEntity result);

		void oldUserAwardFailure();
	}

	interface Presenter {

		void getBookResults(Context mContext, Map<String, Object> map, boolean isFree);

		void checkLocalAudio(EnglishBookListEntity mEntity, boolean isFree);

		void setCourseId(EnglishBookListEntity englishBooEntity, String bookPictures, String courseId, String source);

	}
}
