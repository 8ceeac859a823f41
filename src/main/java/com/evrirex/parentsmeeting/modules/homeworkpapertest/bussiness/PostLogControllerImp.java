/*
 * Single-method interface taking an int layout state and any message object.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.bussiness;

public interface PostLogControllerImp {

    void postLogController(int layoutState, Object msg);

}
