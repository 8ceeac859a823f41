package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.courseware.view;

import android.view.View;

/**
 * A courseware view held in the bottom layer of the triple screen; scroll values are ratios.
 */
public interface ICourseWareView {
    View getView();

    void cScrollTo(float x, float y);

    void cScrollToTop();
}
