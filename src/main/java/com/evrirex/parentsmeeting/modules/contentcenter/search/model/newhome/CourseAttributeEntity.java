package com.evrirex.parentsmeeting.modules.contentcenter.search.model.newhome;

import java.io.Serializable;

/**
 * One course attribute (grade, subject, term, sale label and so on) of an operation card.
 */
public class CourseAttributeEntity implements Serializable {
}
