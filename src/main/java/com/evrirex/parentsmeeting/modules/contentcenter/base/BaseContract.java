package com.evrirex.parentsmeeting.modules.contentcenter.base;

/**
 * Description: MVP 基础接口
 * <ul>
 * <li>BaseView - View层的标准，可设置Presenter</li>
 * <li>BasePresenter - Presenter层的标准，可设置View</li>
 * </ul>
 */
public interface BaseContract {
    /**
     * A view is paired with its presenter type through the generic bound, so setPresenter accepts
     * only that presenter.
     */
    interface BaseView<T extends BasePresenter> {
        void setPresenter( T presenter );
    }

    /**
     * Mirror of BaseView: a presenter accepts only its matching view type.
     */
    interface BasePresenter<T extends BaseView> {
        void setView( T view );
    }
}
