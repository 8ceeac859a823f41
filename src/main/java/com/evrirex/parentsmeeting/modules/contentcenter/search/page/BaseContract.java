package com.evrirex.parentsmeeting.modules.contentcenter.search.page;

/**
 * MVP base of the search pages. A view and its presenter know each other through setPresenter
 * and setView, and both drop their references in destory when the page goes away.
 */
public interface BaseContract {

    interface BaseView<T extends BasePresenter> {
        void setPresenter(T presenter);

        void destory();
    }

    interface BasePresenter<T extends BaseView> {
        void setView(T view);

        void destory();
    }
}
