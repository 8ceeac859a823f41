/*
 * Plain data holder for one emoji or hot-word entry read from the configuration JSON.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji;

public class EmojiBean {

    public String name;
    public String text;
    public String repeatCount;

}
