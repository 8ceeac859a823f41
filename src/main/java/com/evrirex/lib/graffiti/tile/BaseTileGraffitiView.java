/*
 * Abstract IGraffitiView in which frame-rate keeping does nothing.
 */
package com.evrirex.lib.graffiti.tile;

public abstract class BaseTileGraffitiView implements IGraffitiView {

    @Override
    public void setKeepFps(boolean keepFps) {

    }
}
