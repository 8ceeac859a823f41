package com.evrirex.lib.graffiti;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.util.List;

/**
 * The live whiteboard: reads the room's binary whiteboard messages and draws them on its canvas.
 */
public interface WXTGraffitiEngine {

    /** Parses one binary message received under a room key. */
    WXWBAction actionForData(byte[] data, String key) throws IOException;

    /** Draws a message as it arrives. */
    void addAction(WXWBAction action);

    /** Draws a batch (the history of a page) in one pass. */
    void addActions(List<WXWBAction> actions, boolean ignoreHitCallback);

    void clear();

    void clearAndTurnPage();

    EngineViewInterface getEngineView();

    void setListener(Listener listener);

    void setImageLoader(ImageLoader imageLoader);

    /** Told what the whiteboard does not draw itself and how undo/redo stand. */
    interface Listener {
        void onUnSupportActionList(List<WXWBAction> actions, boolean isFirst);

        void onGraffitiStackUpdate(boolean canUndo, boolean canRedo);
    }

    class Setting {
        private boolean touchable;

        public boolean isTouchable() {
            return touchable;
        }

        public void setTouchable(boolean touchable) {
            this.touchable = touchable;
        }
    }

    /** The room's own drawables for the pen tip, the pointer and the shape cursor. */
    class CustomUI {
        public static class DrawableDesc {
            public Drawable drawable;
            public int offsetX;
            public int offsetY;

            public DrawableDesc(Drawable drawable, int offsetX, int offsetY) {
                this.drawable = drawable;
                this.offsetX = offsetX;
                this.offsetY = offsetY;
            }
        }

        private DrawableDesc pointDrawable;
        private DrawableDesc penPointDrawable;
        private DrawableDesc shapeCursorDrawable;

        public DrawableDesc getPointDrawable() {
            return pointDrawable;
        }

        public void setPointDrawable(DrawableDesc pointDrawable) {
            this.pointDrawable = pointDrawable;
        }

        public DrawableDesc getPenPointDrawable() {
            return penPointDrawable;
        }

        public void setPenPointDrawable(DrawableDesc penPointDrawable) {
            this.penPointDrawable = penPointDrawable;
        }

        public DrawableDesc getShapeCursorDrawable() {
            return shapeCursorDrawable;
        }

        public void setShapeCursorDrawable(DrawableDesc shapeCursorDrawable) {
            this.shapeCursorDrawable = shapeCursorDrawable;
        }
    }

    /** Loads the pictures of image shapes for the engine. */
    interface ImageLoader {
        void onLoadImage(String path, ResultHandler resultHandler);

        interface ResultHandler {
            void ready(Drawable drawable);
        }

        class Adapter implements ImageLoader {
            @Override
            public void onLoadImage(String path, ResultHandler resultHandler) {
            }
        }
    }
}
