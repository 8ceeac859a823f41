/*
 * Contract for a view hosting the graffiti canvas: attach it, scroll by 0 to 1 ratios, return to
 * the top, expose the host view and reset the canvas ratio.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.graffiti.view;

import android.view.View;
import android.view.ViewGroup;

public interface IGraffitiContainerView {
    void attachCanvasView(View canvasView);

    /**
     * 滚动范围控制在(0～1)
     * @param xRatio
     * @param YRatio
     */
    void scrollToContent(float xRatio, float YRatio);

    void scrollToTop();

    ViewGroup getView();
    void resetCanvasSize(int preWidth, int preHeight);
}
