/*
 * MVP contract for the popular-teacher list, the same shape as the speaker contract. The view
 * receives the whole PopularTeacherEntity through showList, and failures reach it only through
 * showNetError. The presenter requests pages with requestList.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.mvp;

import com.evrirex.parentsmeeting.modules.contentcenter.subject.model.PopularTeacherEntity;

import java.util.Map;

public class PopularTeacherContact {
    public interface IPopularView extends IView {
        void showLoading();

        void hideLoading();

        void showNetError(String errorMsg);

        void showList(PopularTeacherEntity entity, boolean isLoadMore);

        void finishRefreshLoad();
    }

    public interface IPresenter<T extends IView> {
        IView getView();

        void onAttachView(IView view);

        void onDetachView();

        Map<String, String> getPvParam();
    }

    public interface IPopularPresenter<T extends IView> extends IPresenter<T> {
        /**
         * Uses the same parameters as the speaker presenter's getList: a parameter map, page, page
         * size, and the loading and load-more flags.
         */
        void requestList(Map<String, String> map, int page, int pageSize, boolean isShowLoadView, boolean isLoadMore);
    }

    public interface IView {

    }
}
