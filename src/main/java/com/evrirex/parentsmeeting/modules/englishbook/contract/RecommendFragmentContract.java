/*
 * Has the same shape as the other catalog contracts but returns a RecommendBookCatEntity. Its
 * nested interfaces are marked public because they sit inside a class rather than an interface.
 */
package com.evrirex.parentsmeeting.modules.englishbook.contract;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.englishbook.entity.RecommendBookCatEntity;

public class RecommendFragmentContract {
    public interface View {
        void getCatalogSuccess(RecommendBookCatEntity result);

        void getCatalogFailure(String errMsg);
    }

    public interface Presenter {

        void getCatalog(Context mContext);

    }
}
