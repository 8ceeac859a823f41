package com.evrirex.parentsmeeting.modules.englishbook.fragment;

import com.evrirex.parentsmeeting.modules.englishbook.activity.BookListActivity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.utils.EnglishBookBuryUtil;

/**
 * Shelf page of one book series.
 */
public class ReBookListPager extends CatalogBookListPager {

    public ReBookListPager(BookListActivity activity) {
        super(activity);
    }

    @Override
    protected void onBookClicked(EnglishBookListEntity entity) {
        EnglishBookBuryUtil.click_08_28_010(mActivity, entity);
    }
}
