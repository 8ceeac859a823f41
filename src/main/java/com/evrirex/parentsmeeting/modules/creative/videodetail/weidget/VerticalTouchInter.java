package com.evrirex.parentsmeeting.modules.creative.videodetail.weidget;

/**
 * Gets the vertical slides on the player before the player turns them into brightness or volume.
 */
public interface VerticalTouchInter {

    /** A slide begins. */
    void onStart();

    /**
     * @param percent how far the finger moved, as a share of the player's height
     * @return true when the slide was used here, so the player does not change brightness or
     * volume for it
     */
    boolean onChange(float percent);
}
