package com.evrirex.parentsmeeting.modules.studycenter.entity;

/**
 * A day cell of the course calendar; no field of it is read yet.
 */
public class DayEntity {
}
