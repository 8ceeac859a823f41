/*
 * Declares a book status check. The presenter takes a parameter map, a free flag, the entity and
 * an android View.
 */
package com.evrirex.parentsmeeting.modules.englishbook.contract;

import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;

import java.util.Map;

public interface EnglishBookContract {
	interface View {

		/**
		 * The type is written fully qualified because the nested View interface hides the simple
		 * name android View inside this contract.
		 */
		void getBookStatusSuccess(boolean isFree, EnglishBookListEntity entity, android.view.View view);

		void getBookStatusFailure(android.view.View view);
	}

	interface Presenter {

		void getBookStatus(Map<String, Object> map, boolean isFree, EnglishBookListEntity entity, android.view.View view);

	}
}
