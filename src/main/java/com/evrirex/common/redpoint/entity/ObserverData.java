package com.evrirex.common.redpoint.entity;

/**
 * One red point the server hands out for a function point (a tab, a tool, the message center).
 * How it shows is given by showType: a number ({@link #SHOW_TYPE_NUMBER}, unRead items), a plain
 * dot ({@link #SHOW_TYPE_POINT}), a bubble with text and a jump ({@link #SHOW_TYPE_BUBBLE}) or a
 * shape over the tab icon ({@link #SHOW_TYPE_SHAPE}).
 */
public class ObserverData {

    public static final int SHOW_TYPE_NUMBER = 3;
    public static final int SHOW_TYPE_POINT = 4;
    public static final int SHOW_TYPE_BUBBLE = 6;
    public static final int SHOW_TYPE_SHAPE = 7;

    /**
     * The function point the red point belongs to.
     */
    public String functionId;
    /**
     * The function point this one sits under ("1004" for the tools of the mine tab), empty at the
     * top.
     */
    public String parentId;
    public String msgId;
    public int showType;
    public int unRead;
    public boolean isShow;
    public String txt;
    public String icon;
    public String btnTxt;
    /**
     * Where a click on a bubble or a shape leads.
     */
    public String url;
    /**
     * Seconds a bubble or shape stays; -1 keeps it until it is closed.
     */
    public int showTime;
}
