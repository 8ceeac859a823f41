/*
 * Holds a comment's show type and show time strings, plus a serializable showAnim flag that starts
 * as true.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.lecchatinteract.entity;

import java.io.Serializable;

public class ChatInteractBean implements Serializable {

    public String commentShowType, commentShowTime;

    public boolean showAnim = true;

    public ChatInteractBean(String commentShowType, String commentShowTime) {
        this.commentShowType = commentShowType;
        this.commentShowTime = commentShowTime;
    }
}
