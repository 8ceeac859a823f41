/*
 * Declares a catalog request that takes a Context, paired with view callbacks for a
 * PicBookCatEntity or an error message string.
 */
package com.evrirex.parentsmeeting.modules.englishbook.contract;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.englishbook.entity.PicBookCatEntity;

public interface ReFragmentContract {
	interface View {

		void getCatalogSuccess(PicBookCatEntity result);

		void getCatalogFailure(String errMsg);
	}

	interface Presenter {

		void getCatalog(Context mContext);

	}
}
