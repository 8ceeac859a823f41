/*
 * Operations a group read-together controller offers: starting a session with course and mode
 * settings, plus lifecycle, group expansion, tips, closing and finish reporting.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.bll;

public interface GroupReadTogetherAction {
    void start(String courseId, boolean isOpenTeCher, String vCourseId,int readMode, int componentNum,int readNum, String cutStage);

    void expandGroup(boolean isFocusGroup);

    void onDestroy();

    void onResume();

    void onModeChange();

    void reportFinish();

    void setTipsVisible(boolean isVisible);

    void close(boolean isTips);

    void viewOnResume();

    void viewOnPause();

    void closeCallback();

    void showFloatButton();
}
