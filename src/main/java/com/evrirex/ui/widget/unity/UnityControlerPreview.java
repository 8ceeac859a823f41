package com.evrirex.ui.widget.unity;

/**
 * The animated character of the Chinese preview pages: it plays named actions and falls back to
 * its default pose.
 */
public interface UnityControlerPreview {

    /**
     * Plays the action once.
     */
    void playAction(String action);

    /**
     * @param loop whether the action repeats until another is played
     */
    void playAction(String action, boolean loop);

    /**
     * Back to the default (idle) pose.
     */
    void playDefault();
}
