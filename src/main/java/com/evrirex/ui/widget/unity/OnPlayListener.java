package com.evrirex.ui.widget.unity;

/**
 * Told when an animated character has played an action to its end.
 */
public abstract class OnPlayListener {

    /**
     * @param action the action that ended
     */
    public abstract void onFinish(String action);
}
