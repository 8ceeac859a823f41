package com.evrirex.parentsmeeting.modules.studycenter.entity;

/**
 * A month of the course calendar; no field of it is read yet.
 */
public class MonthEntity {
}
