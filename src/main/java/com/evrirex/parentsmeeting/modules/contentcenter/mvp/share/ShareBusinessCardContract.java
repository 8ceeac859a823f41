/*
 * Groups the presenter and view contracts for fetching a share card by business type. The views
 * show loading, a loaded value of generic type B, or a load error.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.mvp.share;

import com.evrirex.parentsmeeting.modules.contentcenter.base.BaseContract;

public interface ShareBusinessCardContract {

    interface IShareBusinessCardPresenter extends BaseContract.BasePresenter<IShareBusinessCardView> {
        /**
         * 获取分享名片
         */
        void getBusinessCard(String businessType);

    }

    interface IShareBusinessCardView<B> extends BaseContract.BaseView<IShareBusinessCardPresenter> {

        void showLoading();

        void hideLoading();

        void showView(B b);

        void showLoadError();

    }

    /**
     * Has the same callbacks as IShareBusinessCardView, but without the BaseView presenter
     * binding.
     */
    interface IActivityBusinessCardView<B> {

        void showLoading();

        void hideLoading();

        void showView(B b);

        void showLoadError();

    }
}
