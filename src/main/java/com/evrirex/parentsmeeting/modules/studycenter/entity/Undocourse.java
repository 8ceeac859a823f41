package com.evrirex.parentsmeeting.modules.studycenter.entity;

import java.io.Serializable;

/**
 * Course of an unfinished-task block: which course the listed lessons belong to.
 */
public class Undocourse implements Serializable {

    public String courseId;
    public String stuCouId;
    public String courseName;
    public String subjectName;
}
