/*
 * Abstract partial IGraffitiView whose adapter, sizing, recycling and scrolling methods do
 * nothing, leaving the remaining methods to subclasses.
 */
package com.evrirex.lib.graffiti.tile;

public abstract class BaseGraffitiView implements IGraffitiView {
    @Override
    public void setAdapter(BaseAdapter adapter) {

    }

    @Override
    public void setCanvasSize(int width, int height) {

    }

    @Override
    public void onSizeChanged(int width, int height) {

    }

    @Override
    public void recyclerChildren(int maxExpandCount, int recyclerCount) {

    }

    @Override
    public void scrollTo(float x, float y) {

    }

    @Override
    public int getScrollY() {
        // Unless a subclass overrides this, the reported scroll offset is always zero.
        return 0;
    }
}
