/*
 * Level shelf page: it works as CatalogBookListPager does, except that a book tap is reported
 * through EnglishBookBuryUtil.click_08_28_009.
 */
package com.evrirex.parentsmeeting.modules.englishbook.fragment;

import com.evrirex.parentsmeeting.modules.englishbook.activity.BookListActivity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.utils.EnglishBookBuryUtil;

/**
 * Shelf page of one reading level (A to Z).
 */
public class AzBookListPager extends CatalogBookListPager {

    public AzBookListPager(BookListActivity activity) {
        super(activity);
    }

    /**
     * Passes mActivity and the tapped book to that call.
     */
    @Override
    protected void onBookClicked(EnglishBookListEntity entity) {
        EnglishBookBuryUtil.click_08_28_009(mActivity, entity);
    }
}
