/*
 * Callback pair that reports when an animation of a given Type begins and when it ends.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener;

public interface AnimatorListener {
    public enum Type{
        COMPLETE,
        HOTWORD
    }
    void onAnimationStart(Type type);

    void onAnimationEnd(Type type);
}
