package com.evrirex.ui.widget.unity;

/**
 * The animated character of a page, as the page drives it: it plays named actions (poses,
 * moves), looping or once.
 */
public interface UnityControler {

    /**
     * @param loop whether the action repeats until another is played
     */
    void playAction(String action, boolean loop);

    /**
     * @param listener told when a non-looping action ends
     */
    void playAction(String action, boolean loop, OnPlayListener listener);
}
