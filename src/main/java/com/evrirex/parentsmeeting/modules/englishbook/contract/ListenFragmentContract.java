/*
 * Declares a listening screen whose view adds nothing to BaseView. Its presenter sets up pager
 * data, parses resources and saves the book entity, which are the same three calls that
 * AnswerContract's presenter starts with.
 */
package com.evrirex.parentsmeeting.modules.englishbook.contract;

import com.evrirex.parentsmeeting.modules.englishbook.base.BaseView;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;

public interface ListenFragmentContract {
	interface View extends BaseView {


	}

	interface Presenter {

		void initPagerData(EnglishBookListEntity entity);

		void parseResource(EnglishBookListEntity entity);

		void saveBookEntity(EnglishBookListEntity mEntity);

	}
}
