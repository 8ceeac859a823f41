package com.evrirex.parentsmeeting.modules.studycenter.entity;

/**
 * A teacher of a plan panel; no field of it is read yet.
 */
public class TechInfo {
}
