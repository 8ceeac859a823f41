package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

import java.io.Serializable;

/**
 * A teacher of a course (the class counsellor, or a main or assistant teacher of an operation
 * card). Only the type is read so far; the course cards use com.evrirex.ui.entity.coursecard.TeacherEntity.
 */
public class TeacherEntity implements Serializable {
}
