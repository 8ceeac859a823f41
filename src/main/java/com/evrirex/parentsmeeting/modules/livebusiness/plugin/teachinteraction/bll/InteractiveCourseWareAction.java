package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teachinteraction.bll;

import java.util.List;

/**
 * What an interactive courseware asks of the group-class frame: show the students' video row
 * (the online ones, or one student alone), hide it, pass a remote volume, and tear down.
 */
public interface InteractiveCourseWareAction {
    void showInteractivePager(List<Integer> onlineUsers, boolean singleMode);

    void hideInteractivePager();

    void setRemoteVolume(int uid, int volume);

    void destroy();
}
