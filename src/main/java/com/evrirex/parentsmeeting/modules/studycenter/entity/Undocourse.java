package com.evrirex.parentsmeeting.modules.studycenter.entity;

/**
 * Course info of an unfinished-task block; no field of it is read yet.
 */
public class Undocourse {
}
