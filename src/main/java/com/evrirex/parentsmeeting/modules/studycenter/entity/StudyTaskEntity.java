/*
 * Public-field holder for one date: its dates, task counts split into past, now and future, and a
 * task list that starts null.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import java.util.ArrayList;

public class StudyTaskEntity {
    public String date;
    public String dateDisplay;
    public int taskNum;
    public int taskPast;
    public int taskNow;
    public int taskFuture;
    public ArrayList<StudyTaskItemEntity> tasks;
}
