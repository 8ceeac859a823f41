/*
 * Contract between the driver and the like view's side: open or close the like view, show or hide
 * the timed hint, react to a click, and accept the listener that reports clicks back to the
 * driver.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.driver;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.entity.PlayTheVideoEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.listener.IPlayTheVideoListener;

public interface IPlayTheVideoAction {
    void showPraiseView();

    void closePraiseView();

    void showPraiseTips();

    void hidePraiseTips();
    void clickPraise(PlayTheVideoEntity playTheVideoEntity,boolean close);

    void bindPlayTheVideoListener(IPlayTheVideoListener iPlayTheVideoListener);
}
