/*
 * Contract between a paged feed screen and its presenter. The view calls fetchList with category
 * ids, the page and flags. The presenters in this package answer with onLoadDataSucceed,
 * onDataEmpty or onLoadDataFailure, and each answer echoes secondId and loadMore so the view can
 * match the result to its tab and mode. getTraceId exposes the id from the latest parsed response.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.mvp;

import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;
import java.util.Map;

public class RecommendationListContact {

    public interface View {
        void showLoading();

        void hideLoading();

        void onLoadDataSucceed(List<TemplateEntity> templateEntityList, int categorySecondId, boolean loadMore,
                               boolean isBottom, boolean hasNewData, Map<String, Object> extraParams);

        void onDataEmpty(String emptyTips, boolean needLogin, int secondId, boolean loadMore);

        void onLoadDataFailure(String errorMessage, int secondId, boolean loadMore);

        /**
         * The presenters in this package call this right after a non-empty successful load.
         */
        void endTimeBury();
    }

    public interface Presenter {
        void attachView(RecommendationListContact.View newView);

        void detachView();

        void onDestroy();

        View getView();

        String getTraceId();

        void fetchList(
                int categoryFirstId, int secondId, int pageNum, int pageSize, boolean loadMore,
                boolean needLoading, String categoryName, String spaceId
        );
    }

}
