/*
 * Layout codes in three groups: layout style, screen position and view kind. Values repeat across
 * groups, so a code has meaning only within its group, as in ChatMessageTriBll's addView(view,
 * kind, position) calls.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.constant;

public interface ViewLayoutType {
    int VIEW_TYPE_THREE = 0;
    int VIEW_TYPE_HALF = 1;


    int POSITION_MESSAGE = 0;
    int POSITION_ALL = 1;
    int POSITION_VIDEO = 2;
    int POSITION_STUDENT_VIEW = 3;


    int INPUT_VIEW = 0;
    int MESSAGE_VIEW = 1;
    int MESSAGE_HINT_VIEW = 2;

}
