package com.evrirex.parentsmeeting.modules.creative.common.widget.pageState;

/**
 * Switches a page between content, error, empty and loading views.
 */
public interface CtPageStateChange {

    /**
     * show page content view
     */
    void showContent();

    /**
     * show network / sever error view
     *
     * @param ctPageError
     */
    void showError(CtPageError ctPageError);

    /**
     * show data empty view
     */
    void showEmpty();

    /**
     * show loading view
     *
     * @param loadingStyle
     * @param loadingType
     */
    void showLoading(int loadingStyle, int loadingType);

}
