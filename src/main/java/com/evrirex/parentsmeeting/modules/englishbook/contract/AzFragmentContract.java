/*
 * Declares a catalog request that takes only a Context, with view callbacks for a PicBookCatEntity
 * or for a failure that carries no detail.
 */
package com.evrirex.parentsmeeting.modules.englishbook.contract;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.englishbook.entity.PicBookCatEntity;

public interface AzFragmentContract {
	interface View {

		void getPicBookCatalogFailure();

		void getPicBookCatalogSuccess(PicBookCatEntity result);

	}

	interface Presenter {

		void getEnglishBookCatalogs(Context mContext);

	}
}
