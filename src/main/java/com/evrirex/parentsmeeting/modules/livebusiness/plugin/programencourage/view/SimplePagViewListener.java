/*
 * No-op adapter for PAG animation callbacks. All five methods are empty, so a subclass overrides
 * only the events it needs instead of implementing all of them.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.view;

import org.libpag.PAGView;

public class SimplePagViewListener implements PAGView.PAGViewListener{
    @Override
    public void onAnimationStart(PAGView pagView) {

    }

    @Override
    public void onAnimationEnd(PAGView pagView) {

    }

    @Override
    public void onAnimationCancel(PAGView pagView) {

    }

    @Override
    public void onAnimationRepeat(PAGView pagView) {

    }

    @Override
    public void onAnimationUpdate(PAGView pagView) {

    }
}
