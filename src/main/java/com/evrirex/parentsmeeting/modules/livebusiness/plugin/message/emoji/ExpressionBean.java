/*
 * Holds the three emoji groups of an expression list (hot words, plain emotions and interact
 * emotions) as EmojiBean lists with plain getters and setters.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji;

import java.util.ArrayList;

public class ExpressionBean {
    ArrayList<EmojiBean> hotwords;
    ArrayList<EmojiBean> emotions;
    /**
     * The underscored field backs the getInteractEmotions and setInteractEmotions pair.
     */
    ArrayList<EmojiBean> interact_emotions;

    public ArrayList<EmojiBean> getHotwords() {
        return hotwords;
    }

    public void setHotwords(ArrayList<EmojiBean> hotwords) {
        this.hotwords = hotwords;
    }

    public ArrayList<EmojiBean> getEmotions() {
        return emotions;
    }

    public void setEmotions(ArrayList<EmojiBean> emotions) {
        this.emotions = emotions;
    }

    public ArrayList<EmojiBean> getInteractEmotions() {
        return interact_emotions;
    }

    public void setInteractEmotions(ArrayList<EmojiBean> interact_emotions) {
        this.interact_emotions = interact_emotions;
    }

}
