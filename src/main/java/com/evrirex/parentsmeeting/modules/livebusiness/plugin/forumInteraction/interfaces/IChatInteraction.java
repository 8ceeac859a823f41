/*
 * Callback through which ChatInteractionPager relays notifyNext to whoever created it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.interfaces;

public interface IChatInteraction {
    void notifyNext();
}
