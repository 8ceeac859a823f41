package com.evrirex.ui.widget.helper;

/**
 * A footer child of {@link com.evrirex.ui.widget.EasyScrollLayout}: it measures and places itself and
 * may take over the layout's slides, flings and scrolls (a catch method returning true or a consumed
 * distance keeps them from the content).
 */
public interface SpecialFooter {
    void onMeasureDimen(int widthMeasureSpec, int heightMeasureSpec);

    /** Fills location[0..1] with the footer's left and top for the content offset offsetY. */
    void onFillLocation(int offsetY, int[] location);

    boolean catchUserFling(int velocityY);

    boolean catchNestFling(int velocityY);

    boolean catchUserSlide(int dy);

    boolean catchNestSlide(int dy);

    /** Returns the part of dy the footer consumes before the content scrolls. */
    int catchPreScroll(int dy, int consumedY);

    /** Returns the part of dy the footer consumes once the content can't scroll further. */
    int catchEndScroll(int velocityY, int dy);

    void onSlideStarted();
}
