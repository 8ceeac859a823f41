/*
 * Declares paged book list loading: the presenter takes a page number and a page size together
 * with a PageDataLoadEntity. The view gets either an EnglishBookTotalListEntity or an error
 * message string.
 */
package com.evrirex.parentsmeeting.modules.englishbook.contract;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookTotalListEntity;
import com.evrirex.ui.dataload.PageDataLoadEntity;

public interface EnglishBookListPagerContract {
    interface View {
        void getEnglishBookListsSuccess(EnglishBookTotalListEntity result);

        void getEnglishBookListsFailure(String errorMsg);
    }

    interface Presenter {

        void getEnglishBookLists(Context mContext, int page, int pageSize, PageDataLoadEntity entity);

    }
}
