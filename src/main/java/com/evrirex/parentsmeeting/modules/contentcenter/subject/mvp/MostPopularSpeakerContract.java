/*
 * MVP contract for the most-popular speaker screen. The view gets loading, network-error and
 * refresh-finish calls plus separate success and failure callbacks. The presenter attaches and
 * detaches a view, supplies page-view parameters and fetches pages.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.mvp;

import com.evrirex.parentsmeeting.modules.contentcenter.subject.model.mostpopu.MostPopularSpeakerEntity;

import java.util.Map;

public class MostPopularSpeakerContract {
    public interface IPopularView extends IView {
        void showLoading();

        void hideLoading();

        void showNetError(String errorMsg);

        /**
         * Gets the parsed entity with an isLoadMore flag; OnDataFail takes no message, unlike
         * showNetError.
         */
        void OnDataSucc(MostPopularSpeakerEntity entity, boolean isLoadMore);

        void finishRefreshLoad();

        void OnDataFail();
    }

    /**
     * No method uses the type parameter T; getView and onAttachView work with IView directly.
     */
    public interface IPresenter<T extends IView> {
        IView getView();

        void onAttachView(IView view);

        void onDetachView();

        Map<String, String> getPvParam();
    }

    public interface IPopularPresenter<T extends IView> extends IPresenter<T> {
        /**
         * Takes a parameter map and paging values, along with flags for whether to show the
         * loading view and whether this is a load-more request.
         */
        void getList(Map<String, String> map, int page, int pageSize, boolean isShowLoadView, boolean isLoadMore);
    }

    public interface IView {

    }

}
