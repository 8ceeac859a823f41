/*
 * Click callback that reports a position index and the chosen answer string.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces;

public interface LightAnswerClickListener {
    void onClick(int pos, String choice);
}
