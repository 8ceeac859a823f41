/*
 * Callbacks for showing and hiding tip fragments by session id and mention views on anchors, with
 * two tip types.
 */
package com.evrirex.parentsmeeting.home;

import android.app.Fragment;
import android.view.View;

public interface iTipView {

    int TEACHER_NEW_MOMENTS = 1;
    int TEACHER_INTERACTION = 2;

    void showTipFragment(String sessionId, Fragment fragment);

    void hideTipFragment(String sessionId);

    void showMentionView(View anchorView, int tipType, int tabCount);

    void hideMentionView(View anchorView, int tipType);
}
