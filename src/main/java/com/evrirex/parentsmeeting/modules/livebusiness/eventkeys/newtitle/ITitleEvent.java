/*
 * TITLE_ACTION names the title event; TITLE_ID names its id field.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.newtitle;

public interface ITitleEvent {
    String TITLE_ACTION = "Title_action";//事件key
    String TITLE_ID="title_id";
}
