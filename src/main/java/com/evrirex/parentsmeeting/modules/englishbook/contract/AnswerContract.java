/*
 * Pairs a view, which extends BaseView and gets answer history back as one raw String, with a
 * presenter that prepares pager data, parses resources, saves the book entity and requests that
 * history.
 */
package com.evrirex.parentsmeeting.modules.englishbook.contract;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.englishbook.base.BaseView;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;

import java.util.Map;

public interface AnswerContract {

	interface View extends BaseView {

		void getAnswerHistorySuccess(String result);

	}

	interface Presenter {

		void initPagerData(EnglishBookListEntity entity);

		void parseResource(EnglishBookListEntity entity);

		void saveBookEntity(EnglishBookListEntity entity);

		/**
		 * The request parameters come as a String-to-String map, unlike the Object-valued maps
		 * that other contracts here take.
		 */
		void getAnswerHistroy(Context context, Map<String, String> map);

	}

}
