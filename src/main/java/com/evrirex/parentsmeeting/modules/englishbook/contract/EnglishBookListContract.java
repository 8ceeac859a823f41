/*
 * Declares a contract for a book list screen with two separate requests: catalogs, which also take
 * a DataLoadEntity, and student read info, which takes an Object-valued map. Each request has a
 * success callback with its entity and a failure callback with no arguments.
 */
package com.evrirex.parentsmeeting.modules.englishbook.contract;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.englishbook.entity.PicBookCatEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.StuReadInfoEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.Map;

public class EnglishBookListContract {
    public interface View {
        void getPicBookCatalogSuccess(PicBookCatEntity result);

        void getPicBookCatalogFailure();

        void getStuReadInfoSuccess(StuReadInfoEntity result);

        void getStuReadInfoFailure();
    }

    public interface Presenter {

        void getEnglishBookCatalogs(Context mContext, DataLoadEntity entity);

        void getStuReadInfo(Context mContext, Map<String, Object> map);
    }
}
