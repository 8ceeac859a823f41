/*
 * Holds one canvas width and height shared by the whole process through a lazily created
 * singleton. setCanvasSize changes nothing when the given size equals the stored one.
 */
package com.evrirex.lib.graffiti.tile;

@Deprecated
public class TileCanvasSize {

    private int mCanvasWidth;
    private int mCanvasHeight;

    private static volatile TileCanvasSize mInstance;

    @Deprecated
    public static TileCanvasSize getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the second null check inside the lock stops two threads from each creating
        // one.
        if (mInstance == null) {
            synchronized (TileCanvasSize.class) {
                if (mInstance == null) {
                    mInstance = new TileCanvasSize();
                }
            }
        }
        return mInstance;
    }

    private TileCanvasSize() {
    }

    @Deprecated
    public void setCanvasSize(int canvasWidth, int canvasHeight) {
        if (this.mCanvasWidth == canvasWidth && this.mCanvasHeight == canvasHeight) {
            return;
        }
        this.mCanvasWidth = canvasWidth;
        this.mCanvasHeight = canvasHeight;
    }

    @Deprecated
    public int getCanvasWidth() {
        return mCanvasWidth;
    }

    @Deprecated
    public int getCanvasHeight() {
        return mCanvasHeight;
    }
}
