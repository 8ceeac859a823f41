/*
 * Plain holder for one emoji's image URLs, text, name and numeric ids.
 */
package com.evrirex.contentcommon.entity;

public class EmojiBean {

    public String dynamicUrl;
    public String staticUrl;
    public String text;
    public String name;
    public String pic;
    public int memeId;
    public int faceId;




}
