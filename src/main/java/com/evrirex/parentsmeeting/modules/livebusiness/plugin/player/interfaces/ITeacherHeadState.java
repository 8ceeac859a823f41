/*
 * Receives the teacher head area state, limited by annotation to TeacherHeadState values.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.interfaces;

public interface ITeacherHeadState {
    void setTeacherHeadState(@TeacherHeadState int state);
}
