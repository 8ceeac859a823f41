/*
 * Declares the commands a live-room plugin action accepts for the class seating view: loading,
 * showing or hiding it, passing the sign state, time offset, student data and energy, head and
 * seat animations, lifecycle callbacks and messages, and queries for its open or closed state.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass;

import com.evrirex.base.live.framework.pluginaction.IPluginAction;

public interface EntityClassAction extends IPluginAction {

    void loadEntityClassPager();

    void setSign(boolean isSign);

    void startHeadAnim();

    void showClassOverContentView();

    void updateStudentData(String str);

    void hideContentView();

    void showContentView();

    void setSysTimeOffset(long sysTimeOffset);

    void sitDown(int studentId);

    void startSeatedAnim();

    void updateEnergy(int energy, int rank);

    void showIvHead();

    void showCameraHead();

    void onResume();

    void onPause();

    void onDestroy();

    void onMessage(String event,String message);

    void hideIvHead();

    boolean getBeforeClassClose();

    boolean getAfterClassClose();

    boolean getEntityState();
}
