/*
 * Callback for a student joining, quitting or changing a status string.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.parentaudit;

/**
 * 学生信息监听
 */
public interface OnStudentEventListener {
    void onStudentJoin();

    void onStudentQuit();

    void onStatusChange(String status );
}
